/*
 * Lists master courses in a RecyclerView, each row showing title, learning count, lesson count and
 * logo. setDatas replaces the list and redraws every row. A tap on a row passes the context and
 * the course's business type, id and URL to QLUtil.homepageClickItem.
 */
package com.zenvalor.live.ui.adapter.vip;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.vip.VipMemberCourseBean;
import com.zenvalor.live.util.QLUtil;

import java.util.List;

/**
 * 大师课程
 */
public class VipSelectMasterAdapter extends RecyclerView.Adapter<VipSelectMasterAdapter.ViewHolder> {

    public static final String TAG = "VipCouponAdapter";
    private List<VipMemberCourseBean> mMemberCourseList;

    private Context mContext;


    public VipSelectMasterAdapter(Context context) {
        mContext = context;
    }

    /**
     * Takes the list reference as given. Null is allowed and shows no rows.
     */
    public void setDatas(List<VipMemberCourseBean> memberCourseList) {
        mMemberCourseList = memberCourseList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_select_master, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The bean is final so the click listener captures the course bound at this bind. Each
        // rebind installs a new listener, so a recycled row opens the course it currently shows.
        final VipMemberCourseBean vipMemberCourseBean = mMemberCourseList.get(position);
        // 课程标题
        holder.class_title_tv.setText(vipMemberCourseBean.getBusinessName());
        // 学习量

        holder.class_learn_num_tv.setText(vipMemberCourseBean.getLearningNum()+"");

        // Appends the lesson unit so 12 topics show as "12课". The learning count above is shown as
        // a bare number.
        holder.class_topic_count_tv.setText(vipMemberCourseBean.getTopicCount() + "课"); // 课程个数

        Glide.with(mContext).load(vipMemberCourseBean.getLogo()).into(holder.vipcenter_master_iv);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QLUtil.homepageClickItem(mContext, vipMemberCourseBean.getBusinessType(), vipMemberCourseBean.getBusinessId(), vipMemberCourseBean.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list that is still null before setDatas counts as zero rows.
        return mMemberCourseList == null ? 0 : mMemberCourseList.size();
    }

    /**
     * Looks up the four views of one inflated item_vip_select_master row once, so each bind reuses
     * them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView class_title_tv, class_learn_num_tv, class_topic_count_tv; // 课程标题;学习人数;课程个数
        public ImageView vipcenter_master_iv;


        public ViewHolder(View itemView) {
            super(itemView);
            vipcenter_master_iv = (ImageView) itemView.findViewById(R.id.vipcenter_master_iv);

            class_title_tv = (TextView) itemView.findViewById(R.id.class_title_tv); // 课程标题
            class_learn_num_tv = (TextView) itemView.findViewById(R.id.class_learn_num_tv); // 课程学习人数
            class_topic_count_tv = (TextView) itemView.findViewById(R.id.class_topic_count_tv); // 课程课程个数

        }
    }
}
