/*
 * Shows a bottom share menu inside a private Dialog, although the class extends PopupWindow. The
 * constructor builds and styles the dialog and wires its buttons, and show and dismiss act on that
 * dialog. The caller's listener receives taps on all three share buttons.
 */
package com.zenvalor.live.ui.activity.web.sharewindow;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvalor.live.R;

/**
 * 分享弹窗
 */
public class ShareSelectPopupWindow extends PopupWindow
{
    /**
     * Holds the whole visible menu; the PopupWindow superclass is never given content or shown.
     */
    private Dialog dialog;
    private TextView mWeibo;

    public ShareSelectPopupWindow( Activity context, View.OnClickListener itemsOnClick)
    {
        super(context);

        dialog = new Dialog(context, R.style.share_popup_window);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_web_view_popup_window, null);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                               ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The vertical offset is the full display height, which moves the dialog to the lower edge
        // of the screen.
        wl.y = context.getWindowManager()
                .getDefaultDisplay()
                .getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The edited attributes only take effect once they are handed back to the dialog here.
        dialog.onWindowAttributesChanged(wl);
        //设置点击外围消失
        dialog.setCanceledOnTouchOutside(true);

        //取消按钮
        dialog.findViewById(R.id.cancel)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Calls this class's overridden dismiss, so the cancel button closes the
                        // dialog.
                        dismiss();
                    }
                });

        //设置按钮监听
        dialog.findViewById(R.id.share_wei_xin)
                .setOnClickListener(itemsOnClick);

        //设置按钮监听
        dialog.findViewById(R.id.share_wei_xin_circle)
                .setOnClickListener(itemsOnClick);

        //设置按钮监听
        mWeibo = dialog.findViewById(R.id.share_weibo);
        // The same listener serves every share button, so it must tell them apart by view id.
        mWeibo.setOnClickListener(itemsOnClick);
    }

    /**
     * 设置微博否可见
     */
    public void setWeiboShareVisible( int visible)
    {
        // Expects a View visibility constant such as VISIBLE or GONE.
        mWeibo.setVisibility(visible);
    }

    //显示窗口
    public void show()
    {
        dialog.show();

    }

    @Override
    public void dismiss()
    {
        // Closes only the dialog; the PopupWindow superclass dismiss is not called.
        dialog.dismiss();
    }
}
