/*
 * A LinearLayout that inflates a chat input row with a send button and an emoticon-capable text
 * field. A TextWatcher on the field makes the send button clickable and blue only while the field
 * holds at least one character, and turns it back to the default style when the field is emptied.
 * A TopicDetailTextCallback can be stored through the setter.
 */
package com.zenvalor.live.ui.activity.topic;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.EmoticonsEditText;

public class TopicDetailTextView extends LinearLayout implements View.OnClickListener {

    Button mWriteSendView;
    EmoticonsEditText mWriteContentView;//聊天内容输入框

    /**
     * Set through setTopicDetailTextCallback; it stays null until a caller sets it.
     */
    TopicDetailTextCallback mTopicDetailTextCallback;

    public TopicDetailTextView(Context context) {
        super(context);
        // Inflating with this view as the root attaches the layout's children directly, so the
        // findViewById calls in initUI can find them.
        LayoutInflater.from(context).inflate(R.layout.include_chat_bottom_write, this);
        initUI();
    }

    //初始化
    private void initUI() {
        mWriteSendView = (Button) findViewById(R.id.btn_chat_send);
        mWriteSendView.setOnClickListener(this);
        // This must come after setOnClickListener, because Android makes a view clickable when a
        // click listener is set.
        mWriteSendView.setClickable(false);
        mWriteContentView = (EmoticonsEditText) findViewById(R.id.edit_user_comment);
        TextWatcher mWriteTextWatcher = new TextWatcher() {
            // Keeps the latest text passed to onTextChanged, so afterTextChanged can read its
            // length.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "a" gives length 1, so the button becomes clickable with the normal blue
                // shape; deleting back to "" gives 0 and restores the default shape.
                if (temp.length() > 0) {
                    mWriteSendView.setClickable(true);
                    mWriteSendView.setBackgroundResource(R.drawable.btn_blue_normal_shape);
                } else {
                    mWriteSendView.setClickable(false);
                    mWriteSendView.setBackgroundResource(R.drawable.btn_blue_default_shape);
                }
            }
        };
        mWriteContentView.addTextChangedListener(mWriteTextWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Replaces any callback stored earlier.
     */
    public void setTopicDetailTextCallback(TopicDetailTextCallback mTopicDetailTextCallback) {
        this.mTopicDetailTextCallback = mTopicDetailTextCallback;
    }

    /**
     * Receives the text content to be sent as a String.
     */
    public interface TopicDetailTextCallback {
        void onSendTextContent(String content);
    }
}
