/*
 * Binds a list of topic member records to rows that show an avatar, a name and a role, reusing
 * recycled row views through a holder stored in each view's tag. Records whose id equals MORE_ID
 * are drawn as a placeholder entry. Every other record shows its image URL, or a fixed local image
 * when that URL is blank.
 */
package com.zenvalor.live.activity.studio.setting;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.util.StringUtils;

import java.util.List;

public class TopicMemberAdapter extends BaseAdapter {
    /**
     * Compared with equals against each record's id as a string, so only an id of exactly "-1"
     * marks the placeholder.
     */
    public static final String MORE_ID = "-1";
    private Context mContext;
    private List<TopicMemberInfo> mMemberList;

    public TopicMemberAdapter(Context context, List<TopicMemberInfo> memberList) {
        this.mContext = context;
        this.mMemberList = memberList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mMemberList == null ? 0 : mMemberList.size();
    }

    @Override
    public Object getItem(int i) {
        return mMemberList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The holder is built only when no recycled view arrives, so findViewById runs once per
        // row view rather than on every bind.
        if(convertView == null){
            convertView = View.inflate(mContext,R.layout.item_topic_member_layout,null);

            viewHolder = new ViewHolder();
            viewHolder.memberImage = (SimpleDraweeView) convertView.findViewById(R.id.member_head);
            viewHolder.memberName = (TextView) convertView.findViewById(R.id.member_name);
            viewHolder.memberRole = (TextView) convertView.findViewById(R.id.member_role);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TopicMemberInfo topicMemberInfo = mMemberList.get(i);

        String userBackgroundImgUrl = topicMemberInfo.getUserBackgroundImgUrl();
        // The placeholder gets a fixed image and an empty name and role.
        if(MORE_ID.equals(topicMemberInfo.getId())){
            Uri uri = Uri.parse("res:///2130837896");
            viewHolder.memberImage.setImageURI(uri);
            // Clearing is needed because a recycled view may still hold a previous member's name
            // and role.
            viewHolder.memberName.setText("");
            viewHolder.memberRole.setText("");
        } else {
            // An image is set in both branches, so a recycled row never keeps the picture of the
            // member it showed before.
            if(StringUtils.isBlank(userBackgroundImgUrl)){
                Uri uri = Uri.parse("res:///2130837776");
                viewHolder.memberImage.setImageURI(uri);
            } else{
                viewHolder.memberImage.setImageURI(userBackgroundImgUrl);
            }

            viewHolder.memberName.setText(topicMemberInfo.getName());
            viewHolder.memberRole.setText(topicMemberInfo.getTitle());
        }


        return convertView;
    }

    private class ViewHolder{
        SimpleDraweeView memberImage;
        TextView memberName;
        TextView memberRole;
    }
}
