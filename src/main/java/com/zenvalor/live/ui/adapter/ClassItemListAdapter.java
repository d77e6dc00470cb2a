/*
 * Renders a list of lesson topics as RecyclerView rows, each with a title, a study count, a
 * homework label and a play button. onBindViewHolder looks up the TopicModel for a position and
 * passes it to the holder's setData. setData chooses texts, colors and click listeners from the
 * topic's status and homework counts, then calls updatePlayState. updatePlayState compares the
 * topic with MinimalModeManager's current play model to pick the play icon and title color. Rows
 * whose status is "plan" have every listener cleared; other rows open the topic, report homework
 * taps to the listener given to setOnHomeworkItemClickListener, or start audio.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.config.LiveTypes;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.util.QLUtil;

import java.util.List;

public class ClassItemListAdapter extends RecyclerView.Adapter<ClassItemListAdapter.ClassItemListViewHolder> {

    /**
     * Held by reference as passed in, so later changes to the caller's list show up after a notify
     * call; a null list is shown as empty.
     */
    private List<TopicModel> mDatas;
    /**
     * Called without a null check when the homework label of a started topic is tapped, so it has
     * to be set before such a row can be clicked.
     */
    private HomeworkItemClickListener hicl;

    /**
     * This adapter always passes 0 as pass and the topic id as homeworkId.
     */
    public interface HomeworkItemClickListener {
        void onItemClick(int pass, String homeworkId);
    }

    public ClassItemListAdapter(List<TopicModel> datas) {
        this.mDatas = datas;
    }

    @Override
    public ClassItemListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the parent's layout params while
        // leaving the attaching to RecyclerView.
        ClassItemListViewHolder holder = new ClassItemListViewHolder(LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.layout_camp_topic_list, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ClassItemListViewHolder holder, int position) {
        holder.setData(getData(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (mDatas != null) ? mDatas.size() : 0;
    }

    private TopicModel getData(int position) {
        // Positions at or past the end give null: with 3 items, position 3 returns null.
        return getItemCount() > position ? mDatas.get(position) : null;
    }

    public class ClassItemListViewHolder extends RecyclerView.ViewHolder {
        public NewChannelHomeModel.ChannelBean.AuthBean auth;
        public TextView mTopicName;
        public TextView tv_do_homework;
        public Context mContext;
        public TextView mPeopleCount;
        public ImageView ivGlobalPlay;
        public View mItemView;


        public ClassItemListViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            this.mItemView = itemView;
            mTopicName = (TextView) itemView.findViewById(R.id.topic_name);
            tv_do_homework = (TextView) itemView.findViewById(R.id.tv_do_homework);
            mPeopleCount = (TextView) itemView.findViewById(R.id.people_count);
            ivGlobalPlay = (ImageView) itemView.findViewById(R.id.ivGlobalPlay);
        }

        /**
         * Every view state is set on each call, because holders are recycled and would otherwise
         * keep values from an earlier topic.
         */
        public void setData(final TopicModel topicModel) {
            mTopicName.setText(topicModel.getTopic());

            //设置学习人数
            String browseCount = topicModel.getBrowseNum();
            // Null or empty browse counts are shown as zero learners.
            if (!TextUtils.isEmpty(browseCount)) {
                mPeopleCount.setText(browseCount + "次学习");
            } else {
                mPeopleCount.setText("0次学习");
            }

            //作业处理
            tv_do_homework.setCompoundDrawables(null, null, null, null);
            if (TextUtils.equals(topicModel.getStatus(), "plan")) {//还没上课
                tv_do_homework.setText("未开播");
                int color = Color.parseColor("#B2B2B2");
                tv_do_homework.setTextColor(color);
                tv_do_homework.setBackgroundResource(R.drawable.bg_r4_b2b2b2);
            } else {//正在上课或老课
                int color = Color.parseColor("#333333");
                // With no homework the label is blanked and loses its background.
                if (topicModel.getHomeworkTotalCount() == 0) {
                    tv_do_homework.setText("");
                    tv_do_homework.setBackgroundResource(0);
                } else if (topicModel.getHomeworkTotalCount() == topicModel.getHomeworkPassCount()) {//作业都完成了
                    Drawable dr = mContext.getResources().getDrawable(R.mipmap.icon_camp_right);
                    // setCompoundDrawables draws a drawable only within its bounds, so they are
                    // set to the drawable's own minimum size.
                    dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                    tv_do_homework.setCompoundDrawables(null, null, dr, null);
                    tv_do_homework.setText("查看作业 ");
                    tv_do_homework.setTextColor(color);
                    tv_do_homework.setBackgroundResource(0);
                } else if (topicModel.getHomeworkTotalCount() == 1) {//添加内容尾部空格
                    tv_do_homework.setText("去做作业 ");
                    tv_do_homework.setTextColor(Color.parseColor("#F73657"));
                    tv_do_homework.setBackgroundResource(R.drawable.bg_do_homework2);
                } else {//添加内容尾部空格
                    // Several assignments show progress, for example 1 passed of 3 gives "去做作业
                    // 1/3".
                    tv_do_homework.setText("去做作业 " + topicModel.getHomeworkPassCount() + "/" + topicModel.getHomeworkTotalCount());
                    tv_do_homework.setTextColor(Color.parseColor("#F73657"));
                    tv_do_homework.setBackgroundResource(R.drawable.bg_do_homework2);
                }
            }

            // Only topics that have started get listeners; planned topics get theirs removed in
            // the else branch.
            if (!TextUtils.equals(topicModel.getStatus(), "plan")) {
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QLUtil.jump(mContext, topicModel.getStyle(), topicModel.getId());
                    }
                });

                //写作业
                tv_do_homework.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hicl.onItemClick(0, topicModel.getId());
                    }
                });

                ivGlobalPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Video topics open their page; any other style plays audio in place and
                        // refreshes this row's icon at once, without waiting for a rebind.
                        if (LiveTypes.isVideoType(topicModel.getStyle())) {
                            QLUtil.jump(mContext, topicModel.getStyle(), topicModel.getId());
                        } else {
                            QLUtil.playAudio(topicModel.getId());

                            updatePlayState(topicModel);
                        }
                    }
                });
            } else {
                // Needed because a recycled holder may still hold listeners from a started topic.
                mItemView.setOnClickListener(null);
                tv_do_homework.setOnClickListener(null);
                ivGlobalPlay.setOnClickListener(null);
            }

            updatePlayState(topicModel);
        }

        /**
         * Checks run in order: a topic that matches the current play model and is playing gets the
         * pause icon and a red title even if its status is "plan"; otherwise planned topics are
         * greyed, and the rest use the default colors.
         */
        private void updatePlayState(TopicModel contentModel) {
            if (MinimalModeManager.getInstance().getCurrentPlayModel() != null
                    && MinimalModeManager.getInstance().getCurrentPlayModel().getId().equals(contentModel.getId())
                    && MinimalModeManager.getInstance().isPlaying()) {
                ivGlobalPlay.setImageResource(R.mipmap.list_icon_pause);
                mTopicName.setTextColor(mTopicName.getContext().getResources().getColor(R.color.color_f73657));
            } else if (TextUtils.equals(contentModel.getStatus(), "plan")) {
                mTopicName.setTextColor(mTopicName.getContext().getResources().getColor(R.color.color_b2b2b2));
                ivGlobalPlay.setImageResource(R.mipmap.list_icon_play_plan);
            } else {
                mTopicName.setTextColor(mTopicName.getContext().getResources().getColor(R.color.color_333333));
                ivGlobalPlay.setImageResource(R.mipmap.list_icon_play);
            }
        }
    }

    public void setOnHomeworkItemClickListener(HomeworkItemClickListener listener) {
        this.hicl = listener;
    }
}
