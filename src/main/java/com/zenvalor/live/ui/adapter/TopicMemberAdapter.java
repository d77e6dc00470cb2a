/*
 * Fills an AdapterView with topic members, each showing an avatar, a name and a title, and keeps a
 * ViewHolder in each recycled view's tag. A member whose id equals MORE_ID is drawn as a "more"
 * entry with a fixed icon and no role text. Other members get their avatar from a compressed image
 * URL, or a default icon when the URL is blank.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.model.TopicMemberInfo;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class TopicMemberAdapter extends BaseAdapter {

    // “更多”条目的 id
    public static final String MORE_ID = "-1";
    private List<TopicMemberInfo> mMemberList;
    private Context mContext;

    public TopicMemberAdapter(Context context, List<TopicMemberInfo> list) {
        mContext = context;
        mMemberList = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so getView is never asked for a row.
        return null == mMemberList ? 0 : mMemberList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMemberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder is stored as the view's tag so a recycled
            // convertView skips the findViewById lookups.
            convertView = View.inflate(mContext, R.layout.item_topic_member_layout, null);
            holder = new ViewHolder();
            holder.memberImage = (RoundImageView) convertView.findViewById(R.id.member_head);
            holder.memberName = (TextView) convertView.findViewById(R.id.member_name);
            holder.memberRole = (TextView) convertView.findViewById(R.id.member_role);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicMemberInfo topicMemberInfo = mMemberList.get(position);

        String url = topicMemberInfo.getUserBackgroundImgUrl();

        // Comparing constant-first keeps a null id from throwing and sends that member down the
        // normal branch.
        if (MORE_ID.equals(topicMemberInfo.getId())) {
            Glide.with(mContext).load(R.mipmap.icon_member_more).into(holder.memberImage);
            holder.memberName.setText(topicMemberInfo.getName());
            // Role text is cleared explicitly because a recycled view may still hold a previous
            // member's title.
            holder.memberRole.setText("");
        } else {
            // A blank URL loads the bundled default icon, so a reused view never keeps the
            // previous member's avatar.
            if (StringUtils.isBlank(url)) {
                Glide.with(mContext)
                        .load(R.mipmap.icon_user_default)
                        .into(holder.memberImage);
            } else {
                Glide.with(mContext)
                        .load(Utils.compressOSSImageUrl(url))
                        .into(holder.memberImage);
            }
            holder.memberName.setText(topicMemberInfo.getName());
            holder.memberRole.setText(topicMemberInfo.getTitle());
        }
        return convertView;
    }


    private class ViewHolder {
        RoundImageView memberImage;
        TextView memberName;
        TextView memberRole;
    }
}
