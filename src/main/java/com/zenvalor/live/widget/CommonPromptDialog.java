/*
 * A one-button message dialog: setPromptText fills the message, show opens it and the yes button
 * simply dismisses it. It starts with back swallowed and outside touches closing it; setCancelable
 * switches the dialog's cancelable flag and the back-key handling together.
 */
package com.zenvalor.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvalor.live.R;

public class CommonPromptDialog {
    private Context mContext;
    private Dialog dialog;
    private TextView tvMsg;
    private Button btnYes;
    /**
     * Defaults to false, so the back key is swallowed until setCancelable(true) is called.
     */
    private boolean mBackCancelable;

    public CommonPromptDialog(Context context) {
        mContext = context;
        initDialog(mContext);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        dialog.show();
    }

    private void initDialog(Context context) {
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Consumes back only while not cancelable; otherwise it returns false and the
                // dialog's own back handling runs.
                return keyCode == KeyEvent.KEYCODE_BACK && !mBackCancelable;
            }
        });
        dialog.setContentView(R.layout.view_prompt_dialog);
        tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
        btnYes = (Button) dialog.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setPromptText(String msg) {
        tvMsg.setText(msg);
    }

    /**
     * Keeps the key listener's flag in step with the dialog, since the listener decides back-key
     * handling before the dialog sees it.
     */
    public void setCancelable(boolean cancelable){
        dialog.setCancelable(cancelable);
        mBackCancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside){
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
}
