/*
 * Binds the sign-up section of a topic detail, shown only to the creator or manager role and
 * hidden for everyone else. For those roles it shows the sign-up count and a horizontal strip of
 * signed-up users' head images, or a placeholder text when nobody has signed up. Clicks on the
 * section are forwarded to onSignUpClick. The strip is backed by mUserImages, a list this holder
 * owns and shares with its adapter, so each binding refills it in place.
 */
package com.zenvalor.live.ui.holder.topic;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.ui.adapter.channel.ChannelHomeUserHeadAdapter;
import com.zenvalor.live.ui.listener.INewTopicIntroduceClickListener;
import com.zenvalor.live.util.RoleUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("All")
public class TopicIntroduceSignUpViewHolder extends RecyclerView.ViewHolder {
    private TextView mSignUpPeopleNumber;
    private RecyclerView mRecyclerView;
    private INewTopicIntroduceClickListener mListener;
    private ChannelHomeUserHeadAdapter mAdapter;
    private List<String> mUserImages = new ArrayList<>();
    private TextView mNoSignUp;
    private View line;
    private View mRootView;
    private View ll_view;
    private View parent;

    public TopicIntroduceSignUpViewHolder(View itemView) {
        super(itemView);
        parent = itemView;
        ll_view = itemView.findViewById(R.id.ll_view);
        line = itemView.findViewById(R.id.line);
        mRootView = itemView.findViewById(R.id.root_view);
        mSignUpPeopleNumber = (TextView) itemView.findViewById(R.id.sign_up_people_number);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.sign_up_list);
        mNoSignUp = (TextView) itemView.findViewById(R.id.no_sign_up);
        // A layout manager declared in the layout file is kept. Otherwise a horizontal, reversed
        // one is installed, which places the first image at the end of the strip.
        if (mRecyclerView.getLayoutManager() == null) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(itemView.getContext());
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mLayoutManager.setReverseLayout(true);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
    }

    public void setListener(INewTopicIntroduceClickListener listener) {
        this.mListener = listener;
    }

    public void setData(TopicDetailInitBean bean) {
        String entityRole = bean.getLiveTopicView().getRoleEntity().getEntityRole();
        //Host、Owner展示名单， 普通用户和马甲隐藏
        if (RoleUtils.LiveRoleCreater.equals(entityRole) || RoleUtils.LiveRoleManager.equals(entityRole)) {
            parent.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            ll_view.setVisibility(View.VISIBLE);
            int authNum = bean.getLiveTopicView().getAuthNum();
            // The count comes from authNum rather than the list size; for example, authNum 12
            // shows "(12)".
            mSignUpPeopleNumber.setText("(" + authNum + ")");

            List<TopicModel.AuthListBean> authListBeen = bean.getLiveTopicView().getAuthList();
            if (authListBeen == null || authListBeen.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                mNoSignUp.setVisibility(View.VISIBLE);
            } else {
                mNoSignUp.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // The adapter is created once, on the first non-empty binding, and holds a
                // reference to mUserImages. The list must therefore be cleared and refilled rather
                // than replaced for notifyDataSetChanged to show the new heads.
                if (mAdapter == null) {
                    mAdapter = new ChannelHomeUserHeadAdapter(mUserImages);
                    mRecyclerView.setAdapter(mAdapter);
                }
                mUserImages.clear();
                // Each auth entry adds its head image URL in list order.
                for (TopicModel.AuthListBean singleBean : authListBeen) {
                    mUserImages.add(singleBean.getHeadImgUrl());
                }
                mAdapter.notifyDataSetChanged();
            }

            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSignUpClick();
                    }
                }
            });
        }else {
            // Hiding the item view, the divider and the inner container together collapses the
            // whole section for other roles.
            parent.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            ll_view.setVisibility(View.GONE);
        }
    }


}
