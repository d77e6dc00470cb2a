/*
 * Shows a non-cancelable text entry dialog. Its issue button hands the trimmed text to the
 * caller's listener, and its cancel button dismisses it. The constructor inflates the layout and
 * wires both buttons, so the setters can fill in title, text, hint, length limit and input type
 * any time after construction.
 */
package com.zenvalor.live.ui.activity.topic.introduce.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvalor.live.R;

public class EditTopicIntroduceDialog extends Dialog {
    private EditText mEditText;
    private TextView mTitle;

    public interface OnIssueClickListener {
        void onIssueClick(String text);
    }

    private OnIssueClickListener mListener;

    public EditTopicIntroduceDialog(Context context, OnIssueClickListener listener) {
        super(context, R.style.MyAlertDialog);
        // Back-key presses and outside taps do not close the dialog; it closes through the cancel
        // button or a dismiss call from the caller.
        this.setCancelable(false);
        mListener = listener;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_edit_topic);
        mEditText = (EditText)findViewById(R.id.edit);
        mTitle = (TextView) findViewById(R.id.title);
        findViewById(R.id.btn_issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The issue button does not dismiss the dialog, so the listener decides whether to
                // close it; with a null listener the click does nothing.
                if (null != mListener) {
                    mListener.onIssueClick(mEditText.getText().toString().trim());
                }
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTopicIntroduceDialog.this.dismiss();
            }
        });
    }

    public void setTitle(String title){
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
    }

    public void setEditText(String text) {
        // Empty or null text is ignored, so this cannot clear the field; the cursor moves to the
        // end of the new text.
        if (!TextUtils.isEmpty(text)) {
            mEditText.setText(text);
            mEditText.setSelection(text.length());
        }
    }

    public void setEditTextHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            mEditText.setHint(hint);
        }
    }

    /**
     * 设置最大长度
     * @param length
     */
    public void setEditTextMaxLength(int length) {
        // Replaces every filter already on the field, so a limit set here drops any earlier
        // filters.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setEditTextValueType(int inputType){
        mEditText.setInputType(inputType);
    }
}
