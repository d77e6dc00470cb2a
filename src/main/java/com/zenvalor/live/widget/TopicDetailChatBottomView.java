/*
 * Bottom input bar for topic listeners, with a text field, a question checkbox, a record toggle
 * and a right-side action area. While the field has text, the text watcher shows the send button
 * in place of the right area, except in media mode. Send checks the network, emptiness and length,
 * then passes the trimmed text and a question flag to OnSendMessageListener. The embedded recorder
 * is toggled by the record button and closed by taps on the click area or by hide.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.util.InputMethodUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;

/**
 * 听众聊天的底部输入框
 */
public class TopicDetailChatBottomView extends RelativeLayout {
    EmoticonsEditText edit_listener_comment;

    CheckBox cb_question;
    View llRightArea;
    View ivBottomComment;
    View ivBottomBarrage;
    View llBottomQuestion;
    View ivChatRecord;
    View ivSend;
    View llClickArea;

    private InputMethodManager imm;
    private TopicDetailRecordView recordView;

    /**
     * In media mode neither the watcher nor send changes the right area's visibility.
     */
    boolean isMedia = false;
    /**
     * Whether the right area should show while the field is empty; setIsShowRight stores it and
     * applies it at once.
     */
    boolean isShowRight = false;
    private OnSendMessageListener messageListener;

    public void setOnSendMessageListener(OnSendMessageListener listener) {
        this.messageListener = listener;
    }

    public TopicDetailChatBottomView(Context context) {
        this(context, null);
    }

    public TopicDetailChatBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicDetailChatBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView can use mTextWatcher here because field initializers run after super returns
        // and before the rest of the constructor body.
        initView(context);
    }

    public void setIsMedia(boolean isMedia) {
        this.isMedia = isMedia;
    }

    public void recordError() {
        recordView.recordError();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.listener_chat_bottom_write, this);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        edit_listener_comment = (EmoticonsEditText) findViewById(R.id.edit_listener_comment);
        cb_question = (CheckBox) findViewById(R.id.cb_question);
        llRightArea = findViewById(R.id.llRightArea);
        ivBottomBarrage = findViewById(R.id.ivBottomBarrage);  //弹幕
        ivBottomComment = findViewById(R.id.ivBottomComment);//评论
        llBottomQuestion = findViewById(R.id.llBottomQuestion); //提问
        ivChatRecord = findViewById(R.id.ivChatRecord);  //录音
        ivSend = findViewById(R.id.ivSend);
        llClickArea = findViewById(R.id.llClickArea);

        recordView = (TopicDetailRecordView) findViewById(R.id.recordView);
        // The recorder is switched to its other mode and the student-client setting before any
        // control callback is attached.
        recordView.setOtherMode();
        recordView.setStudentClient(true);
        edit_listener_comment.addTextChangedListener(mTextWatcher);

        ivBottomBarrage.setSelected(true);

        ivSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        ivChatRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dealRecordView();
            }
        });

        llClickArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the click area only closes an open recorder and never opens it.
                if (recordView.getVisibility() == VISIBLE) {
                    recordView.setVisibility(GONE);
                }
            }
        });
    }

    public CheckBox getCheckbox() {
        return cb_question;
    }

    private void dealRecordView() {
        if (recordView.getVisibility() == GONE) {
            // The keyboard is dismissed before the recorder is shown; a second tap only hides the
            // recorder and leaves the keyboard alone.
            imm.hideSoftInputFromWindow(ivChatRecord.getWindowToken(), 0);
            recordView.setVisibility(View.VISIBLE);
        } else {
            recordView.setVisibility(View.GONE);
        }
    }

    public View getBottomFloatView() {
        return llRightArea;
    }

    public View getBottomQuestion() {
        return llBottomQuestion;
    }

    public View getBottomBarrage() {
        return ivBottomBarrage;
    }

    public View getBottomComment() {
        return ivBottomComment;
    }

    public void setIsShowRecord(boolean isShowRecord) {
        ivChatRecord.setVisibility(isShowRecord ? VISIBLE : GONE);
    }

    public void setRecordControlCallback(TopicDetailRecordView.onRecordControlCallback callback) {
        recordView.setRecordControlCallback(callback);
    }

    private void send() {
        // The checks run in order (network, then empty, then length); each shows a toast and
        // returns without touching the field.
        if (!Utils.isNetworkAvailable(MyApplication.getInstance().context)) {
            ToastUtil.shortShow("请检查网络！");
            return;
        }
        // Because of the trim, text of only spaces counts as empty, and the limit applies to the
        // trimmed length: 2000 characters pass and 2001 are rejected.
        String comment = edit_listener_comment.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.shortShow("请输入消息!");
            return;
        }
        if (comment.length() > 2000) {
            ToastUtil.shortShow("最多可以输入2000字!");
            return;
        }
        String question = cb_question.isChecked() ? "Y" : "N";
        // With no listener, the text and checkbox are kept and the keyboard stays open.
        if (messageListener != null) {
            messageListener.onSendMessage(comment, question);
            // Clearing the field fires afterTextChanged with empty text, which hides the send
            // button and, outside media mode, restores the right area when isShowRight is set.
            edit_listener_comment.setText("");
            cb_question.setChecked(false);

            if (!isMedia && isShowRight) {
                llRightArea.setVisibility(View.VISIBLE);
            }
            InputMethodUtils.closeKeybord(edit_listener_comment, getContext());
        }
    }

    public void setIsShowRight(boolean isShowRight) {
        this.isShowRight = isShowRight;
        llRightArea.setVisibility(isShowRight ? VISIBLE : GONE);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any text length above zero, spaces included, shows the send button.
            if (s.length() > 0) {
                if (!isMedia) {
                    llRightArea.setVisibility(GONE);
                }
                ivSend.setVisibility(View.VISIBLE);
            } else {
                if (!isMedia && isShowRight) {
                    llRightArea.setVisibility(View.VISIBLE);
                }
                ivSend.setVisibility(GONE);
            }
        }
    };

    /**
     * Changing the enabled state and hint leaves the current text, the send button and the right
     * area as they are.
     */
    public void setEditText(boolean enabled, String hint) {
        edit_listener_comment.setEnabled(enabled);
        edit_listener_comment.setHint(hint);
    }

    public void destroy() {
        edit_listener_comment.removeTextChangedListener(mTextWatcher);
    }

    public void hide() {
        if (recordView.getVisibility() == View.VISIBLE) {
            recordView.setVisibility(View.GONE);
        }
    }

    /**
     * Gets the trimmed comment, plus "Y" if the question checkbox was checked or "N" if not.
     */
    public interface OnSendMessageListener {
        public void onSendMessage(String content, String question);
    }
}
