/*
 * Builds two-colour "user:content" text for comment and consult entries and opens the matching
 * screen from a view's context. The helpers share no state.
 */
package com.zenvalor.live.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.model.live.ASConsultModel;
import com.zenvalor.live.model.live.CommentModel;
import com.zenvalor.live.ui.activity.FeedDetailActivity;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.activity.topic.introduce.NewIntroduceActivity;
import com.zenvalor.live.util.TimeUtil;

/**
 * @desc: 评论样式相关
 */

public class CommentFormatPresenter {

    public String formatTime(long preTimestamp, long timestamp) {
        // The relative time text comes from TimeUtil applied to timestamp.
        return TimeUtil.getDescriptionTimeFromTimestamp(timestamp);
    }


    /**
     * 构造评论
     */
    public SpannableStringBuilder buildCommentSpan(CommentModel commentModel) {
        // The name keeps its trailing colon. For user "Ann" and content "hi" the text is "Ann:hi",
        // the name span runs from 0 to 4 and the content span from 3 to 6, so both ranges include
        // the colon.
        String name = commentModel.getUserName() + ":";
        String content = name + commentModel.getContent();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // A failure while reading the colours is printed, and the text is returned without the
        // spans not yet set.
        try {
            builder.setSpan(
                    new ForegroundColorSpan(MyApplication.getInstance().context.getResources().getColor(R.color.color_999090)),
                    0,
                    name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(
                    new ForegroundColorSpan(MyApplication.getInstance().context.getResources().getColor(R.color.color_424242)),
                    name.length() - 1,
                    content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }


    /**
     * Same layout and colours as buildCommentSpan, used for a consult entry.
     */
    public SpannableStringBuilder buildConsultSpan(ASConsultModel actorInfoModel) {
        String name = actorInfoModel.getUserName() + ":";
        String content = name + actorInfoModel.getContent();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        try {
            builder.setSpan(
                    new ForegroundColorSpan(MyApplication.getInstance().context.getResources().getColor(R.color.color_999090)),
                    0,
                    name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(
                    new ForegroundColorSpan(MyApplication.getInstance().context.getResources().getColor(R.color.color_424242)),
                    name.length() - 1,
                    content.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }


    public void navigateToBusiness(ASConsultModel helpInfoBean, View view) {
        Intent intent;
        // Only business type "channel" opens the channel home. Any other value, including null,
        // opens the introduce page; both use the business id.
        if ("channel".equals(helpInfoBean.getBusinessType())) {
            intent = NewChannelHomeActivity.newIntent(view.getContext(), helpInfoBean.getBusinessId());
        } else {
            intent = NewIntroduceActivity.newIntent(view.getContext(), helpInfoBean.getBusinessId());
        }
        view.getContext().startActivity(intent);
    }

    /**
     * 跳转到动态详情
     */
    public void openFeedDetail(String timetableId, View view) {
        // The view must sit in an Activity for the cast, and timetableId must be a decimal number
        // or Long.valueOf throws NumberFormatException.
        FeedDetailActivity.startThis((Activity) view.getContext(), Long.valueOf(timetableId));
    }

}
