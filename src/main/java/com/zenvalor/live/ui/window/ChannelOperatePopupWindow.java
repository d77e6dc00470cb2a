/*
 * Presents a bottom sheet of channel actions (classify, delete, sort) for one channel at a time.
 * Although the class extends PopupWindow, showing and hiding go through an internal Dialog built
 * in the constructor. show records the channel id that each action button later passes to the
 * listener. Every button closes the sheet after its callback runs, and tapping outside the sheet
 * also cancels it.
 */
package com.zenvalor.live.ui.window;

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

public class ChannelOperatePopupWindow extends PopupWindow {

    /**
     * Holds the actual on-screen sheet; show and dismiss act on it, not on the PopupWindow base.
     */
    private Dialog dialog;

    private TextView mLiveName;

    /**
     * Set by each show call and read when a button is pressed, so callbacks receive the id from
     * the most recent show.
     */
    private String mChannelId;

    public interface ClickListener {
        void onClassify(String channelId);

        void onDelete(String channelId);

        void onSort(String channelId);
    }

    public void show(String channelId) {
        mChannelId = channelId;
        dialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    public void setLiveName(String liveName) {
        // A null or empty name leaves whatever text the view already holds.
        if (!TextUtils.isEmpty(liveName)) {
            mLiveName.setText(liveName);
        }
    }


    public ChannelOperatePopupWindow(Activity context, final ClickListener itemsOnClick) {
        super(context);

        dialog = new Dialog(context, R.style.share_popup_window);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.layout_channel_operate_popup_window, null, false), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = context.getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        // With y set to the display height, the sheet sits at the bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // Applies the changed attributes to the dialog window so that the position and size take
        // effect.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);

        //取消按钮
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //设置按钮监听
        dialog.findViewById(R.id.btn_classify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, the buttons still close the sheet.
                if (itemsOnClick != null) {
                    itemsOnClick.onClassify(mChannelId);
                }
                dismiss();
            }
        });

        //设置按钮监听
        dialog.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsOnClick != null) {
                    itemsOnClick.onDelete(mChannelId);
                }
                dismiss();
            }
        });


        //设置按钮监听
        dialog.findViewById(R.id.btn_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsOnClick != null) {
                    itemsOnClick.onSort(mChannelId);
                }
                dismiss();
            }
        });

        // Looked up after setContentView, because the view exists only once the layout has been
        // inflated into the dialog.
        mLiveName = (TextView) dialog.findViewById(R.id.live_name);


    }

}
