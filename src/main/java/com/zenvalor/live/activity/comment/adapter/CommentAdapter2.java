/*
 * Binds each CommentModel of a caller-owned list to an item_old_comment row, reusing recycled rows
 * and refilling every view on each call so no value leaks from a previous comment.
 */
package com.zenvalor.live.activity.comment.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.model.comment.CommentModel;

import java.util.List;

/**
 * The comments beside a topic's chat room (PersonDetailActivity, PersonDetailHistoryAct): the
 * commenter's avatar and name, the comment, and its time; a question is marked as such.
 */
public class CommentAdapter2 extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<CommentModel> mList;

    public CommentAdapter2(Activity activity, List<CommentModel> list) {
        mInflater = LayoutInflater.from(activity);
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CommentModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; otherwise the old row is refilled below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_old_comment, parent, false);
        }
        CommentModel comment = mList.get(position);
        // A comment without an avatar URL clears the image, so a recycled row does not keep the
        // previous commenter's picture.
        if (comment.getCreateByHeadImgUrl() != null) {
            ((SimpleDraweeView) convertView.findViewById(R.id.comment_avatar))
                    .setImageURI(Uri.parse(comment.getCreateByHeadImgUrl()));
        } else {
            ((SimpleDraweeView) convertView.findViewById(R.id.comment_avatar)).setImageURI((Uri) null);
        }
        // Only the exact value "Y" marks a question: content "why?" becomes "[提问] why?", while
        // null, "N" or "y" give no prefix.
        String question = "Y".equals(comment.getIsQuestion()) ? "[提问] " : "";
        ((TextView) convertView.findViewById(R.id.comment_name)).setText(comment.getCreateByName());
        ((TextView) convertView.findViewById(R.id.comment_content)).setText(question + comment.getContent());
        ((TextView) convertView.findViewById(R.id.comment_time)).setText(comment.getCreateTimeView());
        return convertView;
    }
}
