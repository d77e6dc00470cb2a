/*
 * Shows a channel's course list in a RecyclerView, binding each NewChannelHomeInfo entry's
 * TopicModel payload into a ChannelTopicListViewHolder_c row. The auth bean from setAuth is handed
 * to holders both when they are created and every time they are bound, so recycled holders pick up
 * a newer value. The click listener is passed only at creation.
 */
package com.zenvalor.live.ui.adapter.channel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.NewChannelHomeInfo;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.ui.holder.channel.ChannelTopicListViewHolder_c;
import com.zenvalor.live.ui.listener.INewChannelHomeClickListener;

import java.util.List;

/**
 * Description：课程列表
 */
public class ChannelCourseListAdapter extends RecyclerView.Adapter {

    private static final String TAG = "ChannelCourseListAdapter";


    /**
     * Held by reference, not copied; each entry's getObject() must be a TopicModel or null,
     * because binding casts it.
     */
    private List<NewChannelHomeInfo> mCourseList;

    private INewChannelHomeClickListener mListener;

    protected NewChannelHomeModel.ChannelBean.AuthBean auth;

    public ChannelCourseListAdapter(List<NewChannelHomeInfo> tops, INewChannelHomeClickListener listener) {
        this.mCourseList = tops;
        mListener = listener;
    }

    public void setAuth(NewChannelHomeModel.ChannelBean.AuthBean auth){
        this.auth = auth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChannelTopicListViewHolder_c holder = new ChannelTopicListViewHolder_c(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_topic_home_channel_c, parent, false));
        holder.setAuth(auth);
        holder.setListener(mListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChannelTopicListViewHolder_c) {
            ChannelTopicListViewHolder_c topicHolder = (ChannelTopicListViewHolder_c) holder;
            Object object = mCourseList.get(position).getObject();
            // A null payload skips setData, so a recycled row keeps the topic it showed before;
            // auth is still refreshed below.
            if (object != null) {
                topicHolder.setData((TopicModel) object);
            }
            topicHolder.setAuth(auth);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return mCourseList == null ? 0 : mCourseList.size();
    }
}
