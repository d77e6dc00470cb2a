/*
 * Shows how many pushes remain and, on confirm, opens the push publishing screen with the feed
 * type, the count model and whether the sync checkbox was ticked. The constructor stores both
 * models and builds the view at once. The count model must therefore be non-null before
 * setPushTimes reads it. Callers then set the explanation text through setContent or setType. The
 * help button opens a web page and leaves the dialog open, while the confirm and cancel buttons
 * close it.
 */
package com.zenvalor.live.ui.activity.topic.introduce.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.PublishLessCountModel;
import com.zenvalor.live.model.live.LiveFeedTypeModel;
import com.zenvalor.live.ui.activity.live.PublishPushActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.ResourceHelper;

/**
 * Topic推送dialog
 */

public class PushDialog extends Dialog implements View.OnClickListener {

    private TextView mTitle;
    private TextView mContent;
    private Context mContext;
    private PublishLessCountModel mModel;
    private LiveFeedTypeModel mLiveFeedTypeModel;

    public PushDialog(Context context, LiveFeedTypeModel liveFeedTypeModel, PublishLessCountModel mode) {
        super(context, R.style.AppTheme_Dialog_FullScreen_Translucent);

        mContext = context;
        mModel = mode;
        mLiveFeedTypeModel = liveFeedTypeModel;

        init();
    }

    private void init() {
        setContentView(R.layout.new_dialog_topic_push);
        mTitle = (TextView) findViewById(R.id.push_time);
        mContent = (TextView) findViewById(R.id.content);

        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.help).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

        setPushTimes();
    }

    private void setPushTimes() {

        // The sync row is hidden when either the overall or the feed push count is zero; with
        // counts of 3 and 0 the row is gone.
        if (mModel.getLeftPushNum() == 0 || mModel.getLeftFeedPushNum() == 0) {
            findViewById(R.id.layout_sync).setVisibility(View.GONE);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder("还剩" + mModel.getLeftPushNum() + "次推送机会");
        ForegroundColorSpan grayForegroundColorSpan = new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_45484c));
        ForegroundColorSpan lightRedForegroundColorSpan = new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_f73657));
        ForegroundColorSpan grayForegroundColorSpan2 = new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_45484c));
        // 0..2 is "还剩" and the number with "次" is red. With 5 the text is "还剩5次推送机会" (8
        // chars), so red covers "5次"; with 12 it covers "12次".
        int highlightEnd = 3 + String.valueOf(mModel.getLeftPushNum()).length();
        builder.setSpan(grayForegroundColorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(lightRedForegroundColorSpan, 2, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(grayForegroundColorSpan2, highlightEnd, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitle.setText(builder);
    }

    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            mContent.setText(content);
        } else {
            // Empty or null content falls back to the course explanation, formatted with the
            // model's maximum push count as text.
            mContent.setText(mContext.getResources().getString(R.string.push_course_explain, mModel.getMaxPushNum() + ""));
        }
    }

    public void setType(int type) {
        // Type 1 picks the course wording and every other value picks the channel wording; both
        // are filled with the maximum push count.
        if (type == 1) {
            mContent.setText(mContext.getResources().getString(R.string.push_course_explain, mModel.getMaxPushNum() + ""));
        } else {
            mContent.setText(mContext.getResources().getString(R.string.push_channel_explain, mModel.getMaxPushNum() + ""));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel:
                dismiss();

                break;
            case R.id.ok:
                // The checkbox is read at click time; its state is passed to the publishing
                // screen, and the dialog closes after starting it.
                CheckBox mCheckBox = (CheckBox) findViewById(R.id.checkbox);
                PublishPushActivity.startThis(mContext, mLiveFeedTypeModel, mModel, mCheckBox.isChecked());
                dismiss();
                break;
            case R.id.help:
                // The dialog stays open while the help page is shown.
                WebViewBrowser.startWebView(mContext,"https://help.example/topic-push");
                break;
        }
    }
}
