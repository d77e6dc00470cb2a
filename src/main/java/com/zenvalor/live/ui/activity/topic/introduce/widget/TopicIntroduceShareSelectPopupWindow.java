/*
 * A PopupWindow subclass that never shows itself as a popup. It builds a Dialog holding the share
 * sheet and routes show, showAtLocation and dismiss to that dialog. The three share buttons and
 * the invitation-card button all report to the single click listener passed to the constructor,
 * which must tell them apart by view id. The cancel button only dismisses. The setters change the
 * invitation card and hint views inside that dialog.
 */
package com.zenvalor.live.ui.activity.topic.introduce.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvalor.live.R;

/**
 * 版本功能：课程面介绍页，分享的popwindow
 */
public class TopicIntroduceShareSelectPopupWindow extends PopupWindow {

    private TextView mInvitationCard;

    /**
     * The dialog actually shown; the PopupWindow's own content view is never set in this class.
     */
    private Dialog dialog;
    private TextView mHint;

    public TopicIntroduceShareSelectPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        dialog = new Dialog(context, R.style.share_popup_window);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_topic_introduce_popup_window, null);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = context.getWindowManager().getDefaultDisplay().getHeight();
        // 设置按钮悬浮窗口宽满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);

        // Calls this class's dismiss, which closes the dialog rather than a popup.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        dialog.findViewById(R.id.share_wei_xin).setOnClickListener(itemsOnClick);
        dialog.findViewById(R.id.share_wei_xin_circle).setOnClickListener(itemsOnClick);
        dialog.findViewById(R.id.share_weibo).setOnClickListener(itemsOnClick);
        mInvitationCard = (TextView) dialog.findViewById(R.id.create_invitation_card);
        mInvitationCard.setOnClickListener(itemsOnClick);

        mHint = (TextView) dialog.findViewById(R.id.tv_hint);
    }

    public void setInvitationCardVisible(int visible) {
        mInvitationCard.setVisibility(visible);
    }

    public void setHint(String msg) {
        // Null or empty messages are ignored, so the hint keeps its previous text instead of being
        // cleared.
        if (!TextUtils.isEmpty(msg)) {
            mHint.setText(msg);
        }
    }

    public void hintVisible(int visible) {
        mHint.setVisibility(visible);
    }

    public void show() {
        dialog.show();
    }

    /** The oldest version's topic intro shows the sheet this way. */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Parent, gravity and offsets are ignored; the window attributes set in the constructor
        // decide placement.
        show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }
}
