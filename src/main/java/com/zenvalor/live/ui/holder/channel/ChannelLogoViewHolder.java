/*
 * Binds a channel's header: logo, name, a horizontal strip of member avatars, a learning count,
 * and the join, renew and expand-arrow controls. setData stores the bean in mChannelSingleBean,
 * and the private role helpers read it from there, so they work only after a non-null bean is
 * bound. Control visibility is derived from the viewer's role (creator), the auth flags (live VIP,
 * channel VIP), the charge type and the isChannelMember argument. Clicks on the join area, renew
 * button and arrow go to the listener from setListener as onMemberListClick, onRenew and onSpread.
 */
package com.zenvalor.live.ui.holder.channel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.ui.adapter.channel.ChannelHomeUserHeadAdapter;
import com.zenvalor.live.ui.listener.INewChannelHomeClickListener;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChannelLogoViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private ImageView mChannelLogo;
    private TextView mChannelName;
    private View mRenewArea;
    private TextView mInDate;
    private TextView mBtnRenew;
    private ImageView mBtnArrowSpread;
    private View mJoinInArea;
    private TextView mJoinInCount;
    private RecyclerView mJoinInUserHead;

    private INewChannelHomeClickListener mListener;
    private NewChannelHomeModel.ChannelBean mChannelSingleBean;
    /**
     * Backing list shared with ChannelHomeUserHeadAdapter. It is cleared and refilled in place on
     * each bind.
     */
    private List<String> mUserImages = new ArrayList<>();
    private ChannelHomeUserHeadAdapter mAdapter;

    public ChannelLogoViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mChannelLogo = (ImageView) itemView.findViewById(R.id.channel_logo);
        mChannelName = (TextView) itemView.findViewById(R.id.channel_name);
        mRenewArea = itemView.findViewById(R.id.renew_area);
        mInDate = (TextView) itemView.findViewById(R.id.in_date);
        mBtnRenew = (TextView) itemView.findViewById(R.id.btn_renew);
        mBtnArrowSpread = (ImageView) itemView.findViewById(R.id.btn_arrow_spread);
        mJoinInArea = itemView.findViewById(R.id.join_in_area);
        mJoinInCount = (TextView) itemView.findViewById(R.id.join_in_count);
        mJoinInUserHead = (RecyclerView) itemView.findViewById(R.id.join_in_user_head);
        if (mJoinInUserHead.getLayoutManager() == null) {
            // Horizontal with reverseLayout true, so items are laid out from the end edge and the
            // first avatar sits at the right.
            mJoinInUserHead.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true));
        }
    }

    public void setListener(INewChannelHomeClickListener mListener) {
        this.mListener = mListener;
    }

    public void setData(NewChannelHomeModel.ChannelBean info, boolean isChannelMember) {
        mChannelSingleBean = info;
        // A null bean returns before any view is touched, so the views keep the previous binding.
        // The role helpers are never reached in that case.
        if (mChannelSingleBean == null) {
            return;
        }

        if (mAdapter == null) {
            mAdapter = new ChannelHomeUserHeadAdapter(mUserImages);
            mJoinInUserHead.setAdapter(mAdapter);
        }

        mUserImages.clear();
        // getUserImgs() must be non-null, since addAll(null) throws NullPointerException.
        mUserImages.addAll(mChannelSingleBean.getUserImgs());
        mAdapter.notifyDataSetChanged();

        String logo = mChannelSingleBean.getHeadImage();
        if (!TextUtils.isEmpty(logo)) {
            Glide.with(mContext).load(Utils.compressOSSImageUrl(logo)).into(mChannelLogo);
        } else {
            // An empty head image falls back to the bundled default logo.
            Glide.with(mContext).load(R.mipmap.bg_channel_logo_default).into(mChannelLogo);
        }

        String name = mChannelSingleBean.getName();
        // An empty name leaves the TextView's current text unchanged rather than clearing it.
        if (!TextUtils.isEmpty(name)) {
            mChannelName.setText(name);
        }

        // 设置加入学习区点击事件

        if (isLiveCreator()) {
            // 主播身份下显示人数
            mJoinInArea.setVisibility(View.VISIBLE);
            // Only the creator gets a clickable join area that opens the member list.
            mJoinInArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMemberListClick();
                    }
                }
            });
        } else {
            // The click listener is removed so a view first bound for a creator does not keep that
            // listener when rebound for another viewer.
            mJoinInArea.setOnClickListener(null);
            if (isChannelMember) {
                // 是专辑会员
                mJoinInArea.setVisibility(View.VISIBLE);
            } else {
                // 不是专辑会员
                mJoinInArea.setVisibility(View.GONE);
            }
        }

        int learningNum = mChannelSingleBean.getLearningNum();

        // For learningNum 12, the text is "12 次学习". fontIndex is 3, so white covers [0,3) and the
        // dimmer label color covers [3,6). SPAN_EXCLUSIVE_EXCLUSIVE stops the appended label from
        // growing the first span.
        ForegroundColorSpan fontCountColor = new ForegroundColorSpan(ResourceHelper.getColor(R.color.white));
        ForegroundColorSpan fontLabelColor = new ForegroundColorSpan(ResourceHelper.getColor(R.color.color_99ffffff));

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(String.valueOf(learningNum));
        builder.append(" ");
        int fontIndex = builder.length();
        builder.setSpan(fontCountColor, 0, fontIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("次学习");
        builder.setSpan(fontLabelColor, fontIndex, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mJoinInCount.setText(builder);


        // Renew visibility is checked in order: creator hides it, then live VIP hides it, then
        // channel VIP shows it unless chargeType is "absolutely", and every other case hides it.
        String chargeType = mChannelSingleBean.getChargeType();

        // 设置是否显示续费控件
        if (isLiveCreator()) {
            //主播身份隐藏控件
            mRenewArea.setVisibility(View.GONE);
        } else if (isLiveVip()) {
            // 包年主播下隐藏续费控件
            mRenewArea.setVisibility(View.GONE);
        } else if (isChannelVip()) {
            // 专辑会员下，收费类型为 absolutely 时不显示续费控件
            if ("absolutely".equals(chargeType)) {
                mRenewArea.setVisibility(View.GONE);
            } else {
                mRenewArea.setVisibility(View.VISIBLE);
            }
            // The renew click listener is attached only in the channel-VIP branch. In other
            // branches the area is hidden, so a listener left from an earlier bind cannot be
            // reached.
            mBtnRenew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onRenew();
                    }
                }
            });
        } else {

            mRenewArea.setVisibility(View.GONE);
        }

        // 设置展开收缩箭头是否显示
        if (isLiveCreator()) {
            // The arrow shows only for a non-creator who is a live VIP or channel VIP and is not a
            // channel member. For example, channel VIP true with isChannelMember false makes it
            // visible.
            mBtnArrowSpread.setVisibility(View.GONE);
        } else if (isLiveVip() || isChannelVip()) {
            if (isChannelMember) {
                mBtnArrowSpread.setVisibility(View.GONE);
            } else {
                mBtnArrowSpread.setVisibility(View.VISIBLE);
            }
        } else {
            mBtnArrowSpread.setVisibility(View.GONE);
        }
        // The arrow listener is attached on every bind, whatever the arrow's visibility.
        mBtnArrowSpread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSpread();
                }
            }
        });
    }

    /**
     * 是否是直播间创建者
     */
    private boolean isLiveCreator() {
        // getRoleEntity() must be non-null. equals on the constant makes a null role count as not
        // the creator.
        String entityRole = mChannelSingleBean.getRoleEntity().getEntityRole();
        if (RoleUtils.LiveRoleCreater.equals(entityRole)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是包年专辑 专辑会员
     */
    private boolean isChannelVip() {
        NewChannelHomeModel.ChannelBean.AuthBean auth = mChannelSingleBean.getAuth();
        // A missing auth block counts as not a VIP. isLiveVip below applies the same rule.
        if (auth == null){
            return false;
        }
        return auth.isChannelVIP();
    }

    /**
     * 是否是直播间包年会员
     */
    private boolean isLiveVip() {
        NewChannelHomeModel.ChannelBean.AuthBean auth = mChannelSingleBean.getAuth();
        if (auth == null){
            return false;
        }
        return auth.isLiveVIP();
    }
}
