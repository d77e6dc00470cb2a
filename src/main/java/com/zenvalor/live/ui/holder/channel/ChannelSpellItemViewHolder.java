/*
 * Binds one open group-buy row: up to three member avatars, how many people are still needed, a
 * countdown to the end time, and an action button. The avatar order depends on how many member
 * heads exist. The button either views the group or joins it, depending on the group ids and the
 * viewer's live role. Clicks go to the listener from setListener, which must be set before the
 * button is tapped.
 */
package com.zenvalor.live.ui.holder.channel;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.model.channel.ChannelSpellGroupModel;
import com.zenvalor.live.ui.listener.INewChannelHomeClickListener;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.TimeTextView;

import java.util.ArrayList;
import java.util.List;

public class ChannelSpellItemViewHolder extends RecyclerView.ViewHolder {

    private RoundImageView mUserHead1;
    private RoundImageView mUserHead2;
    private RoundImageView mUserHead3;
    private TextView mPrice;
    private TextView mHintContent;
    private TimeTextView mHintTime;
    private INewChannelHomeClickListener mListener;

    public ChannelSpellItemViewHolder(View itemView) {
        super(itemView);
        mUserHead1 = (RoundImageView) itemView.findViewById(R.id.user_head_1);
        mUserHead2 = (RoundImageView) itemView.findViewById(R.id.user_head_2);
        mUserHead3 = (RoundImageView) itemView.findViewById(R.id.user_head_3);
        mPrice = (TextView) itemView.findViewById(R.id.price);
        mHintContent = (TextView) itemView.findViewById(R.id.hint_content);
        mHintTime = (TimeTextView) itemView.findViewById(R.id.hint_time);
    }

    public void setData(ChannelSpellGroupModel data) {

        //加载头像
        List<String> userHeads = data.getHeadUrlList();
        if (userHeads != null && userHeads.size() > 0) {


            // With a non-empty list, the second slot is always shown. The third slot is hidden
            // only when there is a single member head, because then the list holds just leader
            // plus one.
            mUserHead2.setVisibility(View.VISIBLE);
            List<String> heads = new ArrayList<>();
            if (userHeads.size() == 1) {
                mUserHead3.setVisibility(View.INVISIBLE);

                //头像不足三个时，团长头像排在第一个
                heads.add(data.getLeaderHead());
            } else if (userHeads.size() == 2) {
                mUserHead3.setVisibility(View.VISIBLE);

                //头像不足三个时，团长头像排在第一个
                heads.add(data.getLeaderHead());
            } else {
                mUserHead3.setVisibility(View.VISIBLE);
            }

            heads.addAll(userHeads);

            for (int i = 0; i < heads.size(); i++) {
                String head = heads.get(i);
                // An empty or null URL skips loading, so that slot keeps whatever image it already
                // had.
                if (!TextUtils.isEmpty(head)) {
                    switch (i) {
                        case 0:
                            Glide.with(itemView.getContext()).load(Utils.compressQualityOSSImageUrl(head)).into(mUserHead1);
                            break;
                        case 1:
                            Glide.with(itemView.getContext()).load(Utils.compressQualityOSSImageUrl(head)).into(mUserHead2);
                            break;
                        case 2:
                            Glide.with(itemView.getContext()).load(Utils.compressQualityOSSImageUrl(head)).into(mUserHead3);
                            break;
                    }
                }
            }
        } else {
            //只显示团长头像
            Glide.with(itemView.getContext()).load(Utils.compressQualityOSSImageUrl(data.getLeaderHead())).into(mUserHead1);
            mUserHead2.setVisibility(View.INVISIBLE);
            mUserHead3.setVisibility(View.INVISIBLE);
        }

        //提示内容
        int requirement = TextUtils.isEmpty(data.getGroupNum()) ? 0 : Integer.valueOf(data.getGroupNum());
        int joined = TextUtils.isEmpty(data.getJoinNum()) ? 0 : Integer.valueOf(data.getJoinNum());
        int needed = requirement - joined;
        mHintContent.setText("还差" + needed + "人成团");
        //时间戳
        String endDate = data.getEndTime();
        // The countdown is set only when an end time exists. Otherwise mHintTime keeps its
        // previous value.
        if (!TextUtils.isEmpty(endDate)) {
            long endTime = TimeUtil.cdTime(endDate);
            mHintTime.setTimes(endTime);
        }

        // The row shows "查看拼课" when the item id equals its group id, or when the viewer is a
        // creator or manager. That path passes only the id to onLookOverSpell, while joining
        // passes the whole model to onSpell.
        if (data.getId().equals(data.getGroupId()) || isLiveCreatorOrManager(data.getLiveRole())) {
            mPrice.setText("查看拼课");
            mPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onLookOverSpell(data.getId());
                }
            });
        } else {
            mPrice.setText("去拼课");
            mPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onSpell(data);
                }
            });
        }
    }

    /**
     * The role is checked against both RoleUtils.LiveRoleCreater and RoleUtils.LiveRoleManager. A
     * null role matches neither.
     */
    private boolean isLiveCreatorOrManager(String role) {
        return RoleUtils.LiveRoleCreater.equals(role) || RoleUtils.LiveRoleManager.equals(role);
    }

    public void setListener(INewChannelHomeClickListener listener) {
        mListener = listener;
    }
}
