/*
 * Shows the remaining push count with the number highlighted, plus an explanation text. A tap on
 * the issue button goes to the caller's listener, and the cancel button closes the dialog. The
 * constructor builds the view, so the setters can be used before show.
 */
package com.zenvalor.live.ui.activity.topic.introduce.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.util.ResourceHelper;

public class TopicPushDialog extends Dialog {

    private TextView mTitle;
    private TextView mContent;
    private ClickListener mListener;

    public interface ClickListener {
        void onIssueClick();
    }

    public TopicPushDialog(Context context,ClickListener listener) {
        super(context, R.style.MyAlertDialog);
        mListener = listener;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_topic_push);
        mTitle = (TextView) findViewById(R.id.push_time);
        mContent = (TextView) findViewById(R.id.content);
        findViewById(R.id.btn_issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the one given to the constructor
                // must be non-null; the dialog is not dismissed here, leaving that to the
                // listener.
                mListener.onIssueClick();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicPushDialog.this.dismiss();
            }
        });
    }

    public void setPushTimes(int times) {
        SpannableStringBuilder builder = new SpannableStringBuilder("还剩" + times + "次推送机会");
        ForegroundColorSpan grayForegroundColorSpan = new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_45484c));
        ForegroundColorSpan lightRedForegroundColorSpan = new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_f09534));
        ForegroundColorSpan grayForegroundColorSpan2 = new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_45484c));
        // Offsets follow the length of the number. times = 5 gives "还剩5次推送机会" (8 chars), with
        // "5次" in the highlight color.
        int highlightEnd = 3 + String.valueOf(times).length();
        builder.setSpan(grayForegroundColorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(lightRedForegroundColorSpan, 2, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The gray tail runs from highlightEnd to the builder's full length, so it covers "推送机会"
        // whatever the width of the number.
        builder.setSpan(grayForegroundColorSpan2, highlightEnd, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(builder);
    }

    public void setContent(int contentID) {
        // Zero or negative ids are ignored and leave the current text unchanged.
        if (contentID > 0) {
            setContent(ResourceHelper.getString(contentID));
        }
    }

    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            mContent.setText(content);
        } else {
            // Empty or null content falls back to the course explanation string.
            mContent.setText(ResourceHelper.getString(R.string.push_course_explain));
        }
    }

    /** The pushes left, as the old topic screens pass it (a number in text). */
    public void setSurplusPushNumber(String times) {
        // The text must be a plain integer; anything else, including null, makes Integer.parseInt
        // throw NumberFormatException before the title changes.
        setPushTimes(Integer.parseInt(times));
    }
}
