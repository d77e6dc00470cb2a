package com.zenvalor.live.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The hint bubble under the "new live room" entry of the studio page, shown while the room has
 * no course yet. A tap anywhere closes it; it closes by itself after a few seconds.
 */
public class NewLiveRoomPopUtils {

    private static final long AUTO_DISMISS_MS = 5000;

    private final Context mContext;
    private PopupWindow mPopupWindow;

    public NewLiveRoomPopUtils(Context context) {
        mContext = context;
    }

    /**
     * Shows the bubble below the anchor, unless it is already showing or the anchor's window is
     * gone.
     */
    public void show(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mPopupWindow == null) {
            mPopupWindow = createPopup();
        }
        if (mPopupWindow.isShowing()) {
            return;
        }
        mPopupWindow.showAsDropDown(anchor, 0, DensityUtil.dip2px(mContext, 4));
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, AUTO_DISMISS_MS);
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            try {
                mPopupWindow.dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already detached together with its activity
                LogUtil.w("NewLiveRoomPopUtils", e.getMessage());
            }
        }
    }

    private PopupWindow createPopup() {
        TextView hint = new TextView(mContext);
        hint.setText("点击这里，可以新建直播间");
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padH = DensityUtil.dip2px(mContext, 12);
        int padV = DensityUtil.dip2px(mContext, 8);
        hint.setPadding(padH, padV, padH, padV);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(0xcc000000);
        bubble.setCornerRadius(DensityUtil.dip2px(mContext, 4));
        hint.setBackground(bubble);
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        PopupWindow popupWindow = new PopupWindow(hint, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        return popupWindow;
    }
}
