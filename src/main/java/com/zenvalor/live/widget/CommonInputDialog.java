/*
 * Wraps a plain Dialog around the shared confirm card with its input box shown and OK relabelled;
 * the send button trims the text before passing it on and leaves the dialog open, while cancel
 * always dismisses. Set the listener with setYesOnClickListener, otherwise a tap on send does
 * nothing.
 */
package com.zenvalor.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Text input dialog. "发送" hands the text to the OnPostTxtListener; the listener dismisses the
 * dialog when it accepts the text.
 */
public class CommonInputDialog {

    public interface OnPostTxtListener {
        void onPost(String text);
    }

    private final Dialog mDialog;
    protected final EditText mEditText;
    protected final TextView mSubmitView;
    private OnPostTxtListener mOnPostTxtListener;

    public CommonInputDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogViews.Confirm views = new DialogViews.Confirm(context);
        mDialog.setContentView(views.root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Asks for the soft keyboard to open with the dialog so typing can start right away.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        mEditText = views.input;
        mEditText.setVisibility(View.VISIBLE);
        mSubmitView = views.ok;
        mSubmitView.setText("发送");
        mSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPostTxtListener != null) {
                    // Because of the trim, an entry of only spaces arrives as an empty string, and
                    // the listener decides what to do with it.
                    mOnPostTxtListener.onPost(mEditText.getText().toString().trim());
                }
            }
        });
        views.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setYesOnClickListener(OnPostTxtListener listener) {
        mOnPostTxtListener = listener;
    }

    public void setEditTextHind(String hint) {
        mEditText.setHint(hint);
    }

    public void setMaxLength(int maxLength) {
        // Replaces any earlier filters on the box, so only this length limit applies.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setSubmitEnable(boolean enable) {
        mSubmitView.setEnabled(enable);
        // Dims to 40% opacity so a disabled send button looks inactive, while setEnabled stops its
        // clicks.
        mSubmitView.setAlpha(enable ? 1f : 0.4f);
    }

    public void show() {
        show("");
    }

    /**
     * Opens the dialog with the given text in the box (null for empty).
     */
    public void show(String text) {
        mEditText.setText(text);
        // text.length() would throw on null, so the caret is moved to the end only when there is
        // text.
        if (text != null) {
            mEditText.setSelection(text.length());
        }
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
