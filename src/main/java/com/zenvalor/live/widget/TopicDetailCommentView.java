/*
 * Holds one chat message's avatar URL, text and question flag, set through setters, and inflates a
 * message view from them in createStudioCommentView. Each call inflates a new view with no parent
 * that the caller must attach.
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
 * 功能描述:聊天界面聊天消息显示模块
 */

public class TopicDetailCommentView {

    private String headUrl;//头像地址
    private String content;//聊天内容
    private String isQuestion;//是否为问题 Y为问题，N为非问题

    private final LayoutInflater mLayoutInflater;

    public TopicDetailCommentView(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public ViewGroup createStudioCommentView() {
        ViewGroup viewGroup = (ViewGroup) mLayoutInflater.inflate(R.layout.item_chat_comment_message_mid, null);
        SimpleDraweeView headView = (SimpleDraweeView) viewGroup.findViewById(R.id.sv_head);
        TextView contentView = (TextView) viewGroup.findViewById(R.id.text_comment);
        ImageView questionMark = (ImageView) viewGroup.findViewById(R.id.image_question);

        String headImageUrl = getHeadUrl();
        // A blank avatar URL skips setImageURI and leaves whatever image the layout defines.
        if(!StringUtils.isBlank(headImageUrl)){
            headView.setImageURI(Uri.parse(headImageUrl));
        }
        String isQuestion = getIsQuestion();
        if(!StringUtils.isBlank(isQuestion)){
            // The question mark shows only for exactly "Y"; null, blank, "N" or any other value
            // hides it.
            if("Y".equals(isQuestion)){
                questionMark.setVisibility(View.VISIBLE);
            } else {
                questionMark.setVisibility(View.GONE);
            }
        } else {
            questionMark.setVisibility(View.GONE);
        }
        String content = getContent();
        // Blank content leaves the text view as inflated instead of setting an empty string.
        if(!StringUtils.isBlank(content)){
            contentView.setText(content);
        }
        return viewGroup;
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
