/*
 * Binds one row of a topic introduction list that shows exactly one of three panels, mBNoOpen,
 * mBOpen or mCOpen, chosen from the viewer's role and the topic's auto-share flag. setData stores
 * the bean, makes one panel visible and attaches click handlers that forward to the
 * INewTopicIntroduceClickListener given through setListener. The role and flag checks read the
 * stored bean, so the bean passed to setData needs a non-null topic view and role entity.
 */
package com.zenvalor.live.ui.holder.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.ui.listener.INewTopicIntroduceClickListener;
import com.zenvalor.live.util.RoleUtils;

/**
 * 代言Holder
 */
public class TopicIntroduceGeneralizeViewHolder extends RecyclerView.ViewHolder {

    /**
     * Read when a click happens rather than at bind time, so setListener may be called before or
     * after setData; while it is null, every click is ignored.
     */
    INewTopicIntroduceClickListener mListener;
    private View mBNoOpen;
    private View mBOpen;
    private View mCOpen;
    private TextView mBOpenTakePartIn;
    private TextView mBOpenSetting;
    private TopicDetailInitBean mTopicIntroduceBean;

    public TopicIntroduceGeneralizeViewHolder(View itemView) {
        super(itemView);
        mBNoOpen = itemView.findViewById(R.id.b_generalize_no_open);
        mBOpen = itemView.findViewById(R.id.b_generalize_open);
        mCOpen = itemView.findViewById(R.id.c_generalize_open);
        mBOpenTakePartIn = (TextView) itemView.findViewById(R.id.generalize_take_part_in);
        mBOpenSetting = (TextView) itemView.findViewById(R.id.generalize_setting);
    }

    public void setListener(INewTopicIntroduceClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Each call replaces all four click handlers, so a recycled holder ends up with handlers set
     * by this bind.
     */
    public void setData(TopicDetailInitBean bean) {
        this.mTopicIntroduceBean = bean;
        // isB true with the flag "Y" shows only mBOpen; isB true with any other flag, including
        // null, shows only mBNoOpen; isB false shows only mCOpen whatever the flag is.
        if (isB()) {
            if (isOpen()) {
                mBNoOpen.setVisibility(View.GONE);
                mBOpen.setVisibility(View.VISIBLE);
                mCOpen.setVisibility(View.GONE);
            } else {
                mBNoOpen.setVisibility(View.VISIBLE);
                mBOpen.setVisibility(View.GONE);
                mCOpen.setVisibility(View.GONE);
            }
        } else {
            mBNoOpen.setVisibility(View.GONE);
            mBOpen.setVisibility(View.GONE);
            mCOpen.setVisibility(View.VISIBLE);
        }

        // Goes through generalizeSetting so its "open_generalize" tag applies, whereas the
        // mBOpenSetting handler below calls onGeneralizeSetting directly.
        mBNoOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generalizeSetting();
            }
        });

        mBOpenTakePartIn.setOnClickListener(new View.OnClickListener() {

            @QLBehaviorTrac(value = "join_generalize")
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShowSharePopupWindow();
                }
            }
        });

        mBOpenSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onGeneralizeSetting();
                }
            }
        });

        mCOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShowSharePopupWindow();
                }
            }
        });

    }

    @QLBehaviorTrac(value = "open_generalize")
    private void generalizeSetting() {
        if (mListener != null) {
            mListener.onGeneralizeSetting();
        }
    }

    // true when the current user is the live room's creator or manager
    private boolean isB() {
        // Throws NullPointerException if the topic view or its role entity is missing; a null role
        // just yields false.
        String role = mTopicIntroduceBean.getLiveTopicView().getRoleEntity().getEntityRole();
        return RoleUtils.LiveRoleCreater.equals(role) || RoleUtils.LiveRoleManager.equals(role);
    }

    private boolean isOpen() {
        // Comparing from the literal side makes a null flag count as not open instead of throwing.
        return "Y".equals(mTopicIntroduceBean.getLiveTopicView().getIsAutoShareOpen());
    }

}
