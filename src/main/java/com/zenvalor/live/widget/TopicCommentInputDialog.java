/*
 * Wraps a plain Dialog in which the user types a comment and can mark it as a question. The
 * constructor builds and wires the dialog at once; callers register a callback with
 * setOnFinishCallback and then call show. The finish button passes the trimmed text and a "Y" or
 * "N" flag to the callback without closing the dialog, so closing is up to the caller. On dismiss
 * the text is cleared and the keyboard is toggled off if the input method is active.
 */
package com.zenvalor.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.util.ToastUtil;

/**
 * 话题的评论对话框
 */
public class TopicCommentInputDialog {
    private Context mContext;
    TextView text_cancel;
    TextView text_finish;
    EditText edit_comment;
    InputMethodManager imm;
    LinearLayout ll_question;
    ImageView image_question;
    /**
     * Question flag passed to the callback: "N" unless the user toggles it to "Y".
     */
    private String mIsQuestion = "N";
    private Dialog mDialog;
    TopicCommentInputDialog.OnFinishCallback mCallback;

    public interface OnFinishCallback {
        void onFinish(String comment, String isQuestion);
    }

    public TopicCommentInputDialog(Context context) {
        mContext = context;
        initDialog(context);
    }

    public void setOnFinishCallback(TopicCommentInputDialog.OnFinishCallback callback) {
        mCallback = callback;
    }

    private void initDialog(Context context) {
        mDialog = new Dialog(context, R.style.CustomDialog);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes every back-key event, so the back key does not close the dialog; the
                // cancel button or dismiss() closes it.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        mDialog.setContentView(R.layout.dialog_comment);
        text_cancel = (TextView) mDialog.findViewById(R.id.text_cancel);
        edit_comment = (EditText) mDialog.findViewById(R.id.edit_comment);
        text_finish = (TextView) mDialog.findViewById(R.id.text_finish);
        ll_question = (LinearLayout) mDialog.findViewById(R.id.ll_question);
        image_question = (ImageView) mDialog.findViewById(R.id.image_question);
        ll_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and its icon: "N" becomes "Y" with the selected icon,
                // and a second tap switches back.
                if ("N".equals(mIsQuestion)) {
                    image_question.setImageResource(R.mipmap.icon_select_bt);
                    mIsQuestion = "Y";
                } else {
                    image_question.setImageResource(R.mipmap.icon_check_bt_bg);
                    mIsQuestion = "N";
                }
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mIsQuestion="N";
                edit_comment.setText("");
            }
        });
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        text_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty, which shows the prompt
                // toast instead of calling the callback.
                String content = edit_comment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.shortShow("请输入评论内容");
                } else {
                    if (mCallback != null)
                        mCallback.onFinish(content, mIsQuestion);
                }
            }
        });
        // On dismiss, toggles the keyboard when the input method is active and empties the field
        // for the next show.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (imm.isActive()) {
                    imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                }
                edit_comment.setText("");
            }
        });

    }

    public void dismiss() {
        if (mDialog != null)
            mDialog.dismiss();
    }

    public void show() {
        if (mDialog != null) {
            // Toggles the soft keyboard before showing, which opens it if it was hidden.
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            mDialog.show();
        }
    }

}
