/*
 * A RecyclerView adapter that shows a live room's topics as course cards built by
 * NewLiveHomeLiveCourseItemHolder. Each card gets the topic's title, background, study count,
 * start time and style. The topic's status then picks a hidden, planned or beginning state for it.
 * Whether cards show the operate control is decided once, from the role given to the constructor.
 * Card clicks and operate clicks read the TopicModel back from view tags and pass it to the
 * ILiveTopicListener.
 */
package com.zenvalor.live.ui.adapter.live;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.ui.holder.live.NewLiveHomeLiveCourseItemHolder;
import com.zenvalor.live.util.DateUtil;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.TimeUtil;

import java.util.List;

public class LiveTopicAdapter extends RecyclerView.Adapter {

    private List<TopicModel> mList;
    private ILiveTopicListener mListener;
    private boolean mIsHasPermission;

    public LiveTopicAdapter(List<TopicModel> list, ILiveTopicListener listener, String liveRole) {
        mList = list;
        mListener = listener;
        // The permission is computed once, so changing the role later has no effect until a new
        // adapter is built.
        mIsHasPermission = RoleUtils.isLiveCreatorOrManager(liveRole);
    }

    /**
     * Handles a click on the whole card, using the model tagged under R.id.live_home_tag in
     * onBindViewHolder. Untagged views and a null listener are ignored.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.live_home_tag);
            if (tag instanceof TopicModel) {
                if (mListener != null) {
                    mListener.onTopicItemClick((TopicModel) tag);
                }
            }
        }
    };

    /**
     * Handles the operate control. It reads the R.id.new_live_topic tag and ignores a missing or
     * non-TopicModel tag, or a null listener.
     */
    View.OnClickListener onTopicListOperateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                Object tag = v.getTag(R.id.new_live_topic);
                if (tag != null && tag instanceof TopicModel) {
                    mListener.onTopicOperate((TopicModel) tag);
                }
            }
        }
    };


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return NewLiveHomeLiveCourseItemHolder.Buider(parent.getContext(), parent).setOnItemClick(mOnClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is valid because onCreateViewHolder only ever returns this holder type.
        NewLiveHomeLiveCourseItemHolder viewHolder = (NewLiveHomeLiveCourseItemHolder) holder;
        TopicModel topicModel = mList.get(position);
        viewHolder.itemView.setTag(R.id.live_home_tag, topicModel);
        String browseNum = topicModel.getBrowseNum();
        // For example, "37" becomes "37人学习", and a null or empty count becomes "0人学习".
        browseNum = TextUtils.isEmpty(browseNum) ? "0人学习" : browseNum + "人学习";
        String status = topicModel.getStatus();
        // The start time is shown as month-day and hour:minute, for example "05-03 19:30".
        String stampToDate = DateUtil.stampToDate(topicModel.getStartTime(), "MM-dd HH:mm");
        viewHolder.setCourseName(topicModel.getTopic())
                .setCoursePic(topicModel.getBackgroundUrl())
                .setStudyNumText(browseNum)
                .setDateOrNumMsg(stampToDate)
                .setTopicModelTag(topicModel)
                .setOperateClick(onTopicListOperateClick)
                .setStyle(topicModel.getStyle())
                .setTypeStatus(topicModel);
        viewHolder.setIsShowControl(mIsHasPermission);
        // A switch on a String throws NullPointerException on null, so every bound topic must have
        // a non-null status.
        switch (status) {
            case "ended":
                viewHolder.setHideState();
                break;
            case "plan":
                // A planned topic passes its start time so the holder can display it.
                viewHolder.setPlanState(topicModel.getStartTime());
                break;
            // Any status other than "ended" or "plan" is hidden when TimeUtil.isMore2Hour is true
            // for the start time, and is otherwise shown in the beginning state.
            default:
                if (TimeUtil.isMore2Hour(topicModel.getStartTime())) {
                    viewHolder.setHideState();
                } else {
                    viewHolder.setBeginningState();
                }
                break;
        }
    }

    public interface ILiveTopicListener {
        void onStartTopicIntroduce(String topicId);

        void onTopicItemClick(TopicModel topicModel);

        void onTopicOperate(TopicModel topicModel);
    }

}
