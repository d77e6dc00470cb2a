/*
 * Builds one comment row for the recording screen from three values set beforehand: head image
 * URL, text and a question flag. Callers fill the fields through the setters and then call
 * createStudioCommentView, which inflates a fresh layout on every call and fills it from those
 * fields. Each call therefore returns a new, independent view, and a field changed later does not
 * update rows already built.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.util.StringUtils;

/**
 * desc:录音页面，评论消息布局
 */
public class StudioCommentView {

    /**
     * Kept from construction and used only to inflate rows.
     */
    private final LayoutInflater mLayoutInflater;

    public StudioCommentView(final Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    private String headUrl;
    private String content;
    private String isQuestion;

    public ViewGroup createStudioCommentView() {
        // Inflated with a null parent, so the layout_ attributes on the XML root are not applied
        // here.
        ViewGroup layout = (ViewGroup) mLayoutInflater.inflate(
                R.layout.old_item_chat_comment_message, null);
        SimpleDraweeView headView = (SimpleDraweeView) layout
                .findViewById(R.id.sv_head);
        TextView contentView = (TextView) layout.findViewById(R.id.text_comment);
        ImageView questionMark = (ImageView) layout.findViewById(R.id.image_question);
        String headImageUrl = getHeadUrl();
        // A blank URL leaves the image that the layout defines.
        if (!StringUtils.isBlank(headImageUrl)) {
            headView.setImageURI(Uri.parse(headImageUrl));
        }
        String isQuestion = getIsQuestion();
        if (!StringUtils.isBlank(isQuestion)) {
            // Only the exact string Y shows the mark; null, blank, lowercase y or any other value
            // hides it.
            if ("Y".equals(isQuestion)) {
                questionMark.setVisibility(View.VISIBLE);
            } else {
                questionMark.setVisibility(View.GONE);
            }
        } else {
            questionMark.setVisibility(View.GONE);
        }
        String content = getContent();
        // Blank content leaves the text from the layout unchanged.
        if (!StringUtils.isBlank(content)) {
            contentView.setText(content);
        }
        return layout;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsQuestion() {
        return isQuestion;
    }

    public void setIsQuestion(String isQuestion) {
        this.isQuestion = isQuestion;
    }
}
