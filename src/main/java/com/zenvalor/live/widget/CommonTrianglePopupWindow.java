/*
 * A popup with a small triangle pointer that drops below an anchor view and dims the host activity
 * while open. showOnBottom moves the triangle's left margin so it points at the anchor's centre,
 * shows the popup and sets the activity window alpha to 0.5; the dismiss listener sets it back to
 * 1. Content goes into the llPopupContent group through AddContent, and setTopicDetail uses it to
 * add entries that open a live room or a channel. The context must be an Activity, because
 * backgroundAlpha casts it.
 */
package com.zenvalor.live.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zenvalor.live.R;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;

public class CommonTrianglePopupWindow extends PopupWindow {
    private Context mContext;
    private float default_transparency = 0.5f;
    boolean isCalculate = false;
    private View mRootView;
    private View mTriangle;
    private ViewGroup mViewGroup;

    public CommonTrianglePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CommonTrianglePopupWindow(Context context, int weight, int height) {
        isCalculate = false;
        mContext = context;
        this.setWidth(weight);
        this.setHeight(height);
        // A transparent drawable, so only the inflated layout with its triangle is visible.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setOnDismissListener(new PopupDismissListener());
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_popup_triangle, null);
        mTriangle = rootView.findViewById(R.id.vTriangle);
        mViewGroup = (ViewGroup) rootView.findViewById(R.id.llPopupContent);
        this.setContentView(rootView);
    }

    public void AddContent(View view) {
        mViewGroup.addView(view);
    }

    public void showOnBottom(View view) {
        int location[] = new int[2];
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //修改箭头的距离
        view.getLocationOnScreen(location);
        // Both the anchor's and the triangle's layout params must be MarginLayoutParams or the
        // casts throw. Example: anchor width 100, triangle width 20, anchor left margin 10 gives
        // (100 - 20) / 2 - 10 = 30, so the triangle's left margin becomes the anchor's screen x
        // plus 30.
        int offset = (view.getWidth() - mTriangle.getWidth()) / 2 - ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mTriangle.getLayoutParams();
        marginLayoutParams.setMargins(location[0] + offset, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        mTriangle.setLayoutParams(marginLayoutParams);
        isCalculate = true;
        super.showAsDropDown(view);
        // Dims only after the popup is shown; the dismiss listener undoes it.
        backgroundAlpha(default_transparency);
    }

    /**
     * Alpha applies to the whole activity window: 1 is fully opaque, 0.5 is the dimmed state used
     * while the popup is open.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Runs on every dismissal, whether from an outside touch, back or a dismiss() call in
            // a click handler, so the activity never stays dimmed.
            backgroundAlpha(1f);
        }

    }

    /**
     * 添加跳转直播间和频道的入口，id为空时隐藏对应入口
     */
    public void setTopicDetail(final String liveId, final String channelId) {
        // Each call inflates and appends a new row, so calling it twice shows two sets of entries.
        // A null or empty id hides that entry; otherwise a click opens the target screen and then
        // dismisses the popup.
        View viewTopic = LayoutInflater.from(mContext).inflate(R.layout.view_popup_topic_detail, null);
        View llJumpLive = viewTopic.findViewById(R.id.llJumpLive);
        View llJumpChannel = viewTopic.findViewById(R.id.llJumpChannel);
        if (!TextUtils.isEmpty(liveId)) {
            llJumpLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveHomeActivity.start(mContext, liveId);
                    dismiss();
                }
            });
        } else {
            llJumpLive.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(channelId)) {
            llJumpChannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = NewChannelHomeActivity.newIntent(mContext, channelId);
                    mContext.startActivity(intent);
                    dismiss();
                }
            });
        } else {
            llJumpChannel.setVisibility(View.GONE);
        }
        AddContent(viewTopic);
    }
}
