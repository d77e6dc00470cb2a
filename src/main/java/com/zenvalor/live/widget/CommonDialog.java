package com.zenvalor.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * Yes/no question dialog. Cancel closes it unless a cancel listener is set; the yes listener
 * decides itself when to dismiss.
 */
public class CommonDialog {

    private final Dialog mDialog;
    private final DialogViews.Confirm mViews;
    private View.OnClickListener mCancelListener;

    public CommonDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mViews = new DialogViews.Confirm(context);
        mDialog.setContentView(mViews.root);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        DialogViews.Confirm.show(mViews.content, "确定要删除吗？");
        mViews.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setMsg(String msg) {
        DialogViews.Confirm.show(mViews.content, msg);
    }

    public void setYesText(String text) {
        mViews.ok.setText(text);
    }

    public void setNoText(String text) {
        mViews.cancel.setText(text);
    }

    public void setOnClickYesListener(View.OnClickListener listener) {
        mViews.ok.setOnClickListener(listener);
    }

    public void setOnClickCancelListener(View.OnClickListener listener) {
        mCancelListener = listener;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /** The dialog itself, e.g. to look up the views of a content view set with setContentView. */
    public Dialog getDialog() {
        return mDialog;
    }

    /** Shows the given view in place of the confirm box. */
    public void setContentView(View view) {
        mDialog.setContentView(view);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }
}
