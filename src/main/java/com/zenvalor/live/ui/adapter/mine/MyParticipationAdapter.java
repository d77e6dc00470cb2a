/*
 * Fills a RecyclerView with the live topics a user takes part in, each row showing title, logo, a
 * state label, a play/pause icon and a download control. Binding reads shared playback state from
 * PlayObserver to mark the playing topic and shade its row. It also reads the downloading and
 * success result sets that DownloadVoiceManager gave at construction to pick the download control.
 * Row taps, long presses, icon taps and download taps all go to one OnItemClickListener, and the
 * shared row listeners find their topic through the R.id.tag_first tag set during each bind.
 * Callers use notifyItem to redraw the single row of one topic id.
 */
package com.zenvalor.live.ui.adapter.mine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.component.audio.PlayObserver;
import com.zenvalor.live.manager.DownloadVoiceManager;
import com.zenvalor.live.model.live.LiveTopicViews;
import com.zenvalor.live.model.TopicEntityViewModel;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.Utils;

import io.realm.RealmResults;

import java.util.List;

public class MyParticipationAdapter
        extends RecyclerView.Adapter<MyParticipationAdapter.ViewHolder>
{
    private Context mContext;

    /**
     * The caller's list is kept by reference and read on every bind, so changes to it show once
     * the caller sends a notify call; it must not be null, since getItemCount reads its size.
     */
    List<LiveTopicViews> mLivingList;

    private OnItemClickListener mListener;

    /**
     * Fetched once in the constructor and scanned on every bind of an ended, downloadable topic; a
     * null set is skipped.
     */
    private RealmResults<DownloadTopicRealmModel> mSuccessList;

    private RealmResults<DownloadTopicRealmModel> mDownloadingList;

    public MyParticipationAdapter(Context mContext, List<LiveTopicViews> data)
    {

        this.mContext = mContext;
        this.mLivingList = data;
        mSuccessList = DownloadVoiceManager.getInstance().getSuccess();
        mDownloadingList = DownloadVoiceManager.getInstance().getDownloading();
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one; with null, all taps are
     * ignored.
     */
    public void setOnItemClickListener(OnItemClickListener o)
    {
        this.mListener = o;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type)
    {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_myparticipation, null);
        // The two listeners are shared by every row view; they do not hold a topic but read it
        // from the view's tag, so they stay correct when a view is recycled for another position.
        inflate.setOnLongClickListener(mOnLongClickListener);
        inflate.setOnClickListener(mOnClickListener);
        return new ViewHolder(inflate);
    }

    View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // The tag is set in onBindViewHolder; a view with no topic tag leaves the press
            // unconsumed.
            Object tag = v.getTag(R.id.tag_first);

            if (tag instanceof LiveTopicViews)
            {
                LiveTopicViews data = (LiveTopicViews) tag;
                String downloadingTopicId = DownloadVoiceManager.getInstance().getDownloadingTopicId();
                // Long press is ignored for the topic that is downloading now. For that topic, returning
                // false leaves the press unconsumed, so the click listener can still fire on release.
                if (mListener != null && (TextUtils.isEmpty(downloadingTopicId) || !data.getId().equals(downloadingTopicId)))
                {
                    mListener.onItemLongClick(data);
                    return true;
                }
            }
            return false;
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Object tag = v.getTag(R.id.tag_first);

            if (tag instanceof LiveTopicViews)
            {
                LiveTopicViews data = (LiveTopicViews) tag;

                if (mListener != null)
                {
                    mListener.onItemClick(data);
                }
            }
        }
    };

    @Override
    public void onBindViewHolder(MyParticipationAdapter.ViewHolder holder, int pos)
    {
        final LiveTopicViews model = mLivingList.get(pos);

        NewTopicMessageModel currentMessageModel = PlayObserver.getInstance().getCurrentMessageModel();
        // The pause icon marks the topic whose message PlayObserver is playing now; with no
        // current message every row shows the play icon.
        if (null != currentMessageModel && currentMessageModel.getTopicId().equals(model.getId()))
        {
            holder.ivStatus.setImageResource(R.mipmap.icon_list_pause);
        }
        else
        {
            holder.ivStatus.setImageResource(R.mipmap.icon_list_play);
        }

        holder.itemView.setTag(R.id.tag_first, model);

        // A new listener is made on each bind so the icon tap reports this row's topic through
        // onPlay, apart from the row's own click.
        holder.ivStatus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mListener != null)
                {
                    mListener.onPlay(model);
                }
            }
        });

        // The current global event must not be null here, since its topic id is read at once; a
        // null topic id gives false, so the row stays white.
        String topicId = PlayObserver.getInstance().getCurrentGlobalEvent().getTopicId();
        if (model.getId().equals(topicId))
        {
            holder.mRootView.setBackgroundResource(R.color.color_f0f0f0);
        }
        else
        {
            holder.mRootView.setBackgroundResource(R.color.white);
        }

        holder.tvTopicName.setText(model.getTopic());

        setStatus(model, holder);

        // Clearing first keeps a recycled view from showing the previous row's logo when this
        // topic has no entity view or logo.
        Glide.with(mContext).clear(holder.dvHeader);
        TopicEntityViewModel entityView = model.getEntityView();
        if (entityView != null)
        {
            String logo = entityView.getLogo();
            if (!TextUtils.isEmpty(logo))
            {
                Glide.with(mContext).asBitmap().load(Utils.compressOSSImageUrl(logo)).into(holder.dvHeader);
            }
        }

        String status = model.getStatus();
        String isDownloadOpen = model.getIsDownloadOpen();

        // The download control is shown only for ended topics with downloads open as "Y". The
        // downloading set is checked before the success set, so a topic found in both shows
        // progress; a topic in neither gets the download button.
        if ("ended".equals(status) && "Y".equals(isDownloadOpen))
        {
            if (mDownloadingList != null)
            {
                for (DownloadTopicRealmModel downloadTopicRealmModel : mDownloadingList)
                {
                    if (downloadTopicRealmModel.getTopicId().equals(model.getId()))
                    {
                        int voiceNum = downloadTopicRealmModel.getVoiceNum();
                        int downloadNum = downloadTopicRealmModel.getDownloadNum();

                        if (voiceNum > 0)
                        {
                            // Multiplying before dividing keeps the integer percentage from
                            // collapsing to zero: 3 of 8 voices gives 300 / 8 = 37. A zero voice
                            // count shows 0%.
                            setDownloadStatus(holder, 2, downloadNum * 100 / voiceNum, model);
                        }
                        else
                        {
                            setDownloadStatus(holder, 2, 0, model);
                        }
                        // Returning here works only because the download control is the last thing
                        // bound; any step added below this block would be skipped for topics in
                        // either result set.
                        return;
                    }
                }
            }

            if (mSuccessList != null)
            {
                for (DownloadTopicRealmModel downloadTopicRealmModel : mSuccessList)
                {
                    if (downloadTopicRealmModel.getTopicId().equals(model.getId()))
                    {
                        setDownloadStatus(holder, 3, 0, model);

                        return;
                    }
                }
            }

            setDownloadStatus(holder, 1, 0, model);
        }
        else
        {
            setDownloadStatus(holder, 0, 0, model);
        }
    }

    /**
     * The type picks the control: 0 hides it, 1 shows the download button, 2 shows the percent
     * text, 3 shows the done icon. Any other value changes nothing and leaves whatever an earlier
     * bind set.
     */
    private void setDownloadStatus(ViewHolder holder, int type, int voiceDownloadProgress, final LiveTopicViews model)
    {
        switch (type)
        {
            case 0:

                holder.mDownloadStatus.setVisibility(View.GONE);
                break;
            case 1:

                holder.mDownloadStatus.setVisibility(View.VISIBLE);
                Drawable download = ResourceHelper.getDrawable(R.mipmap.icon_participation_download);
                // setCompoundDrawables draws nothing without bounds, so the drawable is sized to
                // its minimum width and height first.
                download.setBounds(0, 0, download.getMinimumWidth(), download.getMinimumHeight());
                holder.mDownloadStatus.setCompoundDrawables(download, null, null, null);
                holder.mDownloadStatus.setText("");
                // The listener captures this row's model, and setting it makes the view clickable
                // again after a case 2 or 3 bind turned that off.
                holder.mDownloadStatus.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (mListener != null)
                        {
                            mListener.onDownload(model);
                        }
                    }
                });
                break;
            case 2:

                holder.mDownloadStatus.setVisibility(View.VISIBLE);
                holder.mDownloadStatus.setCompoundDrawables(null, null, null, null);
                holder.mDownloadStatus.setText(voiceDownloadProgress + "%");
                // The listener left from an earlier case 1 bind stays attached, so turning clicks
                // off stops it from starting a second download while one is running.
                holder.mDownloadStatus.setClickable(false);
                break;
            case 3:

                holder.mDownloadStatus.setVisibility(View.VISIBLE);
                Drawable downloadDone = ResourceHelper.getDrawable(R.mipmap.icon_download_done);
                downloadDone.setBounds(0, 0, downloadDone.getMinimumWidth(), downloadDone.getMinimumHeight());
                holder.mDownloadStatus.setCompoundDrawables(downloadDone, null, null, null);
                holder.mDownloadStatus.setText("");
                holder.mDownloadStatus.setClickable(false);
                break;
        }
    }

    /**
     * Exactly one of the three labels is shown for a known status; any other status leaves the
     * visibilities from an earlier bind, and a null status throws NullPointerException in the
     * string switch.
     */
    private void setStatus(LiveTopicViews model, ViewHolder holder)
    {
        switch (model.getStatus())
        {
            case "plan":
                //预约
                holder.mStateBeginning.setVisibility(View.GONE);
                holder.mStatePlan.setVisibility(View.VISIBLE);
                holder.mStateEnded.setVisibility(View.GONE);
                String time = model.getStartTimeStamp();
                if (!TextUtils.isEmpty(time))
                {
                    // The long from TimeUtil.cdTime is formatted by getDayTime; a missing stamp or
                    // an empty formatted text falls back to the "0分钟后" label.
                    long l = TimeUtil.cdTime(time);
                    if (!TextUtils.isEmpty(TimeUtil.getDayTime(l)))
                    {
                        holder.mStatePlan.setText(TimeUtil.getDayTime(l) + "后");
                    }
                    else
                    {
                        holder.mStatePlan.setText("0分钟后");
                    }
                }
                else
                {
                    holder.mStatePlan.setText("0分钟后");
                }
                break;
            case "beginning":
                //进行中
                holder.mStateBeginning.setVisibility(View.VISIBLE);
                holder.mStatePlan.setVisibility(View.GONE);
                holder.mStateEnded.setVisibility(View.GONE);
                break;
            case "ended":
                //结束
                holder.mStateBeginning.setVisibility(View.GONE);
                holder.mStatePlan.setVisibility(View.GONE);
                holder.mStateEnded.setVisibility(View.VISIBLE);
                // The speaker count is joined into the text as is, so a count of 12 shows
                // "共12条发言".
                holder.mStateEnded.setText("共" + model.getSpeakCount() + "条发言");
                break;
        }
    }

    @Override
    public int getItemCount()
    {
        return mLivingList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View mRootView;
        public TextView tvTopicName;
        public RoundImageView dvHeader;
        public ImageView ivStatus;
        public TextView mDownloadStatus;

        private TextView mStateBeginning;
        private TextView mStatePlan;

        private TextView mStateEnded;

        /**
         * Each view is looked up once per holder; root_view is the view whose background marks the
         * current topic.
         */
        public ViewHolder(View itemView)
        {
            super(itemView);
            mRootView = itemView.findViewById(R.id.root_view);
            tvTopicName = ((TextView) itemView.findViewById(R.id.tvTopicName));
            dvHeader = ((RoundImageView) itemView.findViewById(R.id.dvHeader));
            ivStatus = ((ImageView) itemView.findViewById(R.id.ivStatus));
            mDownloadStatus = (TextView) itemView.findViewById(R.id.tv_download);

            mStateBeginning = (TextView) itemView.findViewById(R.id.topic_state_beginning);
            mStatePlan = (TextView) itemView.findViewById(R.id.topic_state_plan);
            mStateEnded = (TextView) itemView.findViewById(R.id.topic_state_ended);
        }
    }

    /**
     * Redraws the first row whose topic id equals topicId with a linear scan; for example, with
     * ids a, b, c and topicId "b", only position 1 is notified. With no match, nothing happens.
     */
    public void notifyItem(String topicId)
    {
        for (int i = 0; i < mLivingList.size(); i++)
        {
            if (mLivingList.get(i).getId().equals(topicId))
            {
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * All four callbacks get the row's topic; onItemLongClick is not sent for the topic
     * DownloadVoiceManager reports as downloading.
     */
    public interface OnItemClickListener
    {
        void onItemClick(LiveTopicViews model);

        void onItemLongClick(LiveTopicViews model);

        void onPlay(LiveTopicViews model);// 播放、暂停

        void onDownload(LiveTopicViews model);// 下载
    }

}
