/*
 * Binds TopicMemberInfo rows into the member list, showing an avatar, a name and a title, plus a
 * setting button only when the viewer's role allows it. The list passed to the constructor is used
 * directly, so the owning screen changes it and then calls notifyDataSetChanged. setLiveRole
 * supplies the viewer's role for the permission check; until it is called, RoleUtils.canSetCompere
 * receives null. Taps on the setting button go to the ClickListener with the position captured at
 * bind time.
 */
package com.zenvalor.live.activity.studio.member;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.model.TopicMemberInfo;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.StringUtils;

import java.util.List;

public class TopicMemberListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<TopicMemberInfo> mMemberInfoList;
    private ClickListener mListener;
    /**
     * The viewer's role in the topic, checked against RoleUtils.canSetCompere on every bind.
     */
    private String mLiveRole;
    private String mTopicStatus;

    public TopicMemberListAdapter(Context context, List<TopicMemberInfo> memberInfoList) {
        mContext = context;
        mMemberInfoList = memberInfoList;
    }

    public void setLiveRole(String liveRole, String topicStatus) {
        mLiveRole = liveRole;
        mTopicStatus = topicStatus;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mMemberInfoList == null ? 0 : mMemberInfoList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_topic_member_list_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TopicMemberInfo topicMemberInfo = mMemberInfoList.get(position);
        String userBackgroundImgUrl = topicMemberInfo.getUserBackgroundImgUrl();
        // A blank avatar URL falls back to a fixed res URI.
        if (StringUtils.isBlank(userBackgroundImgUrl)) {
            Uri uri = Uri.parse("res:///2130837776");
            viewHolder.memberImage.setImageURI(uri);
        } else {
            viewHolder.memberImage.setImageURI(userBackgroundImgUrl);
        }
        viewHolder.memberName.setText(topicMemberInfo.getName());
        viewHolder.memberRole.setText(topicMemberInfo.getTitle());

        // 判断是否有设置, 主播只对其他角色设置
        String role = topicMemberInfo.getRole();
        // The button shows only when the viewer may set titles and the row's member is not the
        // topic creator according to RoleUtils.
        boolean canSetCompere = RoleUtils.canSetCompere(mLiveRole);
        if (canSetCompere && !RoleUtils.isTopicCreater(role)) {
            viewHolder.settingView.setVisibility(View.VISIBLE);
            // The listener is attached again on each bind because holders are recycled, so it
            // always carries the current row's position.
            viewHolder.settingView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no listener set, the tap does nothing.
                    if (mListener != null) {
                        mListener.onSettingClick(v, position);
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so rows stay aligned.
            viewHolder.settingView.setVisibility(View.INVISIBLE);
        }
    }

    public void setClickListener(ClickListener listener) {
        mListener = listener;
    }

    public interface ClickListener {

        void onSettingClick(View view, int position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView memberName;
        private TextView memberRole;
        private SimpleDraweeView memberImage;
        private TextView settingView;

        public ViewHolder(View itemView) {
            super(itemView);
            memberImage = (SimpleDraweeView) itemView.findViewById(R.id.member_head);
            memberName = (TextView) itemView.findViewById(R.id.member_name);
            memberRole = (TextView) itemView.findViewById(R.id.member_role);
            settingView = (TextView) itemView.findViewById(R.id.text_set);
        }
    }
}
