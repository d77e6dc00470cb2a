/*
 * Lists a topic's members in a RecyclerView with three row kinds, chosen by each TopicMemberInfo's
 * view type: an invite button, a section title and a member row. Member rows show an avatar, a
 * name and a title. Their trailing control depends on the current user's role, set through
 * setLiveRole, and on which of two extra lists holds the member: the guest list gives a settings
 * control and the history list gives an invite button. Clicks go out through the ClickListener
 * registered with setClickListener. The adapter's Context is taken from the member row holder when
 * it is created, before any member row is bound.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.TopicMemberInfo;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;

import java.util.List;

public class TopicMemberListAdapter extends RecyclerView.Adapter {
    /**
     * These must match the values returned by TopicMemberInfo.getViewType; any other value is
     * drawn as a member row.
     */
    public static final int VIEW_TYPE_INVITE = 1;
    public static final int VIEW_TYPE_TITLE = 2;

    private List<TopicMemberInfo> mMemberInfoList;
    /**
     * The guest and history lists are only queried with contains, so membership depends on how
     * TopicMemberInfo defines equals.
     */
    private List<TopicMemberInfo> mGuestList;
    private List<TopicMemberInfo> mHistoryList;
    private ClickListener mListener;
    private Context mContext;
    /**
     * Read on every bind, so a new role reaches rows already on screen only after the adapter is
     * notified.
     */
    private String mLiveRole;

    public TopicMemberListAdapter(List<TopicMemberInfo> list, List<TopicMemberInfo> guestList, List<TopicMemberInfo> oldList) {
        mMemberInfoList = list;
        mGuestList = guestList;
        mHistoryList = oldList;
    }

    /**
     * 设置当前登录用户的Role
     */
    public void setLiveRole(String liveRole) {
        mLiveRole = liveRole;
    }

    @Override
    public int getItemCount() {
        // Only mMemberInfoList sets the row count; the guest and history lists only decide how
        // member rows are drawn.
        return mMemberInfoList == null ? 0 : mMemberInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mMemberInfoList.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1 maps to the invite layout, 2 to the title layout and any other value to the member
        // layout.
        return (VIEW_TYPE_INVITE == viewType) ?
                new InviteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_member_invite, parent, false))
                : (VIEW_TYPE_TITLE == viewType) ?
                new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_member_title, parent, false))
                : new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_member_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final TopicMemberInfo topicMemberInfo = mMemberInfoList.get(position);
        if (VIEW_TYPE_INVITE == getItemViewType(position)) {
            InviteViewHolder holder = (InviteViewHolder) holder1;
            holder.btnInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onInviteGuest();
                    }
                }
            });
        } else if (VIEW_TYPE_TITLE == getItemViewType(position)) {
            TitleViewHolder holder = (TitleViewHolder) holder1;
            holder.title.setText(topicMemberInfo.getTitle());
        } else {
            ViewHolder holder = (ViewHolder) holder1;
            String url = topicMemberInfo.getUserBackgroundImgUrl();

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
            String topicRole = topicMemberInfo.getRoleEntity().getTopicRole();
            // Controls are hidden when the current role cannot set a compere or when the member is
            // the topic's creator. The settings view becomes INVISIBLE, keeping its space, while
            // the invite button becomes GONE.
            if (!RoleUtils.canSetCompere(mLiveRole) || RoleUtils.isTopicCreater(topicRole)) {
                holder.settingView.setVisibility(View.INVISIBLE);
                holder.btnInvite.setVisibility(View.GONE);
            } else {
                // 已邀请并已成为嘉宾
                if (mGuestList.contains(topicMemberInfo)) {
                    holder.settingView.setVisibility(View.VISIBLE);
                    holder.btnInvite.setVisibility(View.GONE);
                    holder.settingView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                // Reports the position captured when this row was bound.
                                mListener.onSettingClick(v, position);
                            }
                        }
                    });
                }
                // 被邀请过，但未成为嘉宾
                else if (mHistoryList.contains(topicMemberInfo)) {
                    holder.settingView.setVisibility(View.GONE);
                    holder.btnInvite.setVisibility(View.VISIBLE);
                    holder.btnInvite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mListener) {
                                mListener.onInviteHistoryGuest(topicMemberInfo);
                            }
                        }
                    });
                } else {
                    // Listeners are cleared here so a recycled row cannot fire a callback meant
                    // for the member it showed before.
                    holder.settingView.setVisibility(View.INVISIBLE);
                    holder.btnInvite.setVisibility(View.GONE);
                    holder.settingView.setOnClickListener(null);
                    holder.btnInvite.setOnClickListener(null);
                }
            }
        }
    }

    public void setClickListener(ClickListener clickListener) {
        mListener = clickListener;
    }

    public interface ClickListener {
        void onSettingClick(View v, int position);

        void onInviteGuest();

        void onInviteHistoryGuest(TopicMemberInfo topicMemberInfo);
    }

    private class InviteViewHolder extends RecyclerView.ViewHolder {
        private View btnInvite;

        public InviteViewHolder(View itemView) {
            super(itemView);
            btnInvite = itemView.findViewById(R.id.btn_invite);
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView memberImage;
        private TextView memberName;
        private TextView memberRole;
        private TextView settingView;
        private TextView btnInvite;

        public ViewHolder(View itemView) {
            super(itemView);
            // Assigns the outer adapter's mContext, which the Glide calls in onBindViewHolder rely
            // on; a member row is always created before it is bound, so the field is set by then.
            mContext = itemView.getContext();
            memberImage = (CircleImageView) itemView.findViewById(R.id.member_head);
            memberName = (TextView) itemView.findViewById(R.id.member_name);
            memberRole = (TextView) itemView.findViewById(R.id.member_role);
            settingView = (TextView) itemView.findViewById(R.id.text_set);
            btnInvite = (TextView) itemView.findViewById(R.id.btn_invite);
        }
    }
}
