/*
 * Lists downloaded channels and standalone downloaded topics in one RecyclerView, choosing a
 * layout for each row from the item's runtime type and whether its topics are books. Channel rows
 * show a total size that is computed off the UI thread, written back into Realm, and then shown by
 * a full refresh. Topic rows measure their own audio folder each time they are bound. The holder
 * wires delete selection, playback and update download by storing the row's model under
 * R.id.tag_first on the clicked views. updateChannelSize lets a finished topic download trigger a
 * recount for its parent channel only.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.model.event.DownloadTopicState;
import com.zenvalor.live.model.realmmodel.DownloadChannelInfoRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.service.DownloadVoiceService;
import com.zenvalor.live.ui.activity.ChannelDownloadActivity;
import com.zenvalor.live.ui.activity.MyDownloadActivity;
import com.zenvalor.live.util.FileUtil;
import com.zenvalor.live.util.FileUtils;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadedContainChannelAdapter extends DownloadAdapter<RealmModel> {

    /**
     * The view types run 1 to 4: channel 1, topic 2, book channel 3 and book topic 4.
     */
    private static final int TYPE_CHANNEL = 1;
    private static final int TYPE_TOPIC = TYPE_CHANNEL + 1;
    private static final int TYPE_LISTEN_CHANNEL = TYPE_CHANNEL + 2;
    private static final int TYPE_LISTEN_TOPIC = TYPE_CHANNEL + 3;

    public DownloadedContainChannelAdapter(List<RealmModel> mData, List<RealmModel> isCheckList, MyDownloadActivity.INotifyDataChange iNotify, QLActivity qlActivity) {
        super(mData, isCheckList, iNotify, qlActivity);
        if (MinimalModeManager.getInstance().getCurrentPlaySong() != null) {
            // The id is read from the current play model, but only after checking that a song is
            // loaded, so a fresh start with nothing played leaves mPlayingTopicId unset.
            mPlayingTopicId = MinimalModeManager.getInstance().getCurrentPlayModel().getId();
        }
        // Passing null recounts every channel, so sizes are filled in shortly after the list first
        // appears.
        caculateChannelFileSize(null);
    }


    /**
     * A null channelId recomputes every channel and a non-null one recomputes only that channel,
     * all inside one transaction on a private Realm.
     */
    private void caculateChannelFileSize(final String channelId) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new Realm is opened because this runs on a worker thread and needs its own
                // instance; it is closed once the write is done.
                Realm realm = MyApplication.newRealm();
                RealmResults<DownloadChannelInfoRealmModel> results = null;
                if (null == channelId) {
                    results = realm.where(DownloadChannelInfoRealmModel.class).findAll();
                } else {
                    results = realm.where(DownloadChannelInfoRealmModel.class).equalTo("channelId", channelId).findAll();
                }
                try {
                    realm.beginTransaction();
                    for (DownloadChannelInfoRealmModel info : results) {
                        long size = 0;
                        // Topics are matched by their linked channel's id. Example: two topic
                        // folders of 3 MB and 2 MB give the channel a total size of 5 MB.
                        RealmResults<DownloadTopicRealmModel> extraSize = realm.where(DownloadTopicRealmModel.class).equalTo("channel.channelId", info.getChannelId()).findAll();
                        for (DownloadTopicRealmModel model : extraSize) {
                            size += FileUtils.getFolderSize(new File(model.getVoiceDirectory()));

                        }
                        info.setTotalSize(size);
                    }
                    // If any folder scan throws, the transaction is cancelled, so no channel in
                    // this pass gets a partly updated size.
                    realm.commitTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    realm.cancelTransaction();
                }
                realm.close();
                // The refresh is posted to the UI thread because RecyclerView may only be notified
                // there; it rebinds every row so channel rows show the new totals.
                MyApplication.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(this.activity).inflate(getLayoutId(viewType), parent, false));
    }

    /**
     * View type 2 (plain topic) and any unknown value fall through to the default topic layout.
     */
    public int getLayoutId(int viewType) {
        int layoutId;
        if (viewType == TYPE_CHANNEL) {
            layoutId = R.layout.item_download_fragment_channel;
        } else if (viewType == TYPE_LISTEN_CHANNEL) {
            layoutId = R.layout.item_download_channel_listen;
        } else if (viewType == TYPE_LISTEN_TOPIC) {
            layoutId = R.layout.item_downloaded_listen_fragment;
        } else {
            layoutId = R.layout.item_download_fragment;
        }
        return layoutId;
    }

    @Override
    public int getItemViewType(int position) {
        // Items are either channel infos or topic models; anything that is not a channel is cast
        // to a topic.
        RealmModel info = mData.get(position);
        int type;
        if (info instanceof DownloadChannelInfoRealmModel) {
            // This runs a Realm query on the UI-thread Realm for each channel row every time its
            // type is asked for.
            RealmResults<DownloadTopicRealmModel> topicList = MyApplication.getRealm().where(DownloadTopicRealmModel.class).equalTo("channel.channelId", ((DownloadChannelInfoRealmModel) info).getChannelId()).findAll();
            // A channel counts as a book channel only when its first downloaded topic is a book; a
            // channel with no topics stays a plain channel.
            if (null != topicList && topicList.size() > 0 && topicList.get(0).isBook()) {
                type = TYPE_LISTEN_CHANNEL;
            } else {
                type = TYPE_CHANNEL;
            }

        } else {
            DownloadTopicRealmModel bookModel = (DownloadTopicRealmModel) mData.get(position);
            if (bookModel.isBook()) {
                type = TYPE_LISTEN_TOPIC;
            } else {
                type = TYPE_TOPIC;
            }

        }

        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((ItemViewHolder) holder).setData(mData.get(position));
    }


    /**
     * One holder class serves all four layouts, so every layout must contain check_status and
     * topic_logo, because their listeners are set without a null check.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView mCheckStatus;
        private ImageView mTopicLogo;//专辑头像
        private TextView mTopicName;//专辑名称
        /**
         * Shows the number of sections or of talks.
         */
        private TextView mVoiceNum;//节数或发言数
        private TextView mUpdate;//更新标记
        private TextView mVoiceSize;//文件大小
        private TextView mIconTv;
        private ImageView play_state;
        private Context mContext;
        private View mRootView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mContext = activity;
            mCheckStatus = (ImageView) itemView.findViewById(R.id.check_status);
            // The delete-selection listener reads back the model stored on this view under
            // R.id.tag_first during binding.
            mCheckStatus.setOnClickListener(mDeleteSelectOnclick);
            mTopicLogo = (ImageView) itemView.findViewById(R.id.topic_logo);
            mTopicLogo.setOnClickListener(mOnClickPlayListener);
            play_state = (ImageView) itemView.findViewById(R.id.play_state);
            mTopicName = (TextView) itemView.findViewById(R.id.topic_name);
            mVoiceSize = (TextView) itemView.findViewById(R.id.voice_size);
            mVoiceNum = (TextView) itemView.findViewById(R.id.voice_num);
            mUpdate = (TextView) itemView.findViewById(R.id.update);
            mIconTv = (TextView) itemView.findViewById(R.id.icon_tv);
        }

        /**
         * Binds a channel row: selection state, cover, name, count of finished topics, new-content
         * badge and the stored total size.
         */
        public void setData(final DownloadChannelInfoRealmModel model) {
            // Set before the delete-mode branch so the selection click always finds the current
            // model, even on a recycled view.
            mCheckStatus.setTag(R.id.tag_first, model);
            if (mIsDeleteStatus) {
                mCheckStatus.setVisibility(View.VISIBLE);
                mCheckStatus.setVisibility(View.VISIBLE);
                if (mIsCheckList.contains(model)) {
                    mCheckStatus.setImageResource(R.mipmap.icon_list_check_active);
                } else {
                    mCheckStatus.setImageResource(R.mipmap.icon_list_check_default);
                }
            } else {
                mCheckStatus.setVisibility(View.GONE);
            }
            String headImgUrl = model.getHeadImage();
            if (!TextUtils.isEmpty(headImgUrl)) {
                Glide.with(mContext)
                        .load(Utils.compressOSSImageUrl(headImgUrl))
                        .into(mTopicLogo);
            }
            String name = model.getName();
            if (!TextUtils.isEmpty(name)) {
                mTopicName.setText(name);
            }
            // This compares the holder's own view type, which is fixed when the holder is created
            // by onCreateViewHolder.
            if (getItemViewType() == TYPE_TOPIC) {
                mIconTv.setVisibility(View.GONE);
            }
            // 已下载完成的课程数
            RealmResults<DownloadTopicRealmModel> topicList = MyApplication.getRealm().where(DownloadTopicRealmModel.class).equalTo("channel.channelId", model.getChannelId()).equalTo("downloadStatue", 2).findAll();
            // Only topics whose downloadStatue is 2 are counted, so topics still downloading do
            // not add to the number shown.
            int voiceSize = topicList.size();
            // Book channels get the book-count suffix, and all others get the section suffix; for
            // example 5 finished topics show as 5 with the matching suffix.
            if (getItemViewType() == TYPE_LISTEN_CHANNEL) {
                mVoiceNum.setText(voiceSize + "本书");
            } else {
                mVoiceNum.setText(voiceSize + "节");
            }


            if (model.getNewCourseDownloadedCount() > 0) {
                mUpdate.setVisibility(View.VISIBLE);
            } else {
                mUpdate.setVisibility(View.GONE);
            }
            // The total comes from the value caculateChannelFileSize saved, so it can be stale
            // until that thread finishes and the list refreshes.
            String videoSize = FileUtil.FormetFileSize(model.getTotalSize());
            if (TextUtils.isEmpty(videoSize)) {
                mVoiceSize.setText("0kb");
            } else {
                mVoiceSize.setText(videoSize);
            }

            final String channelId = model.getChannelId();
            final String channelName = model.getName();
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the new-course count must happen inside a write transaction on the
                    // UI-thread Realm before the channel screen opens, so the badge is gone on
                    // return.
                    Realm realm = MyApplication.getRealm();
                    realm.beginTransaction();
                    model.setNewCourseDownloadedCount(0);
                    realm.commitTransaction();
                    ChannelDownloadActivity.startThis((QLActivity) mContext, channelId, channelName);
                }
            });
        }

        /**
         * Binds a single topic row; the model is stored on the root, the check view, the cover and
         * the update badge so each listener can find it.
         */
        public void setData(DownloadTopicRealmModel model) {
            mRootView.setTag(R.id.tag_first, model);

            mCheckStatus.setTag(R.id.tag_first, model);
            // A topic with new audio routes a row click to the update prompt, and any other topic
            // routes it to playback.
            if (model.isHasNewAudio()) {
                mRootView.setOnClickListener(updateOnclickListener);
            } else {
                mRootView.setOnClickListener(mOnClickPlayListener);
            }
            if (mIsDeleteStatus) {
                mCheckStatus.setVisibility(View.VISIBLE);
                mCheckStatus.setVisibility(View.VISIBLE);
                if (mIsCheckList.contains(model)) {
                    mCheckStatus.setImageResource(R.mipmap.icon_list_check_active);
                } else {
                    mCheckStatus.setImageResource(R.mipmap.icon_list_check_default);
                }
            } else {
                mCheckStatus.setVisibility(View.GONE);
            }
            // The pause icon shows only when this topic is the current play model and the player
            // is actually playing.
            if (MinimalModeManager.getInstance().getCurrentPlayModel() != null && MinimalModeManager.getInstance().getCurrentPlayModel().getId().equals(model.getTopicId()) && MinimalModeManager.getInstance().isPlaying()) {
                play_state.setImageResource(R.mipmap.icon_list_pause);
            } else if (play_state.getTag() == null) {
                play_state.setImageResource(R.mipmap.icon_list_play);
            }
            //更新数据
            String headImgUrl = model.getImgUrl();
            if (!TextUtils.isEmpty(headImgUrl)) {
                Glide.with(mContext)
                        .load(Utils.compressOSSImageUrl(headImgUrl))
                        .into(mTopicLogo);
            } else {
                // Loading null clears any cover left on a recycled view by an earlier row.
                Glide.with(mContext).load((String) null).into(mTopicLogo);
            }
            mTopicLogo.setTag(R.id.tag_first, model);
            String name = model.getName();
            if (!TextUtils.isEmpty(name)) {
                mTopicName.setText(name);
            } else {
                mTopicName.setText("");
            }
            // The count shown is the topic's stored voice count, not a count of files on disk.
            int voiceSize = model.getVoiceNum();
            mVoiceNum.setText("共" + voiceSize + "条发言");
            if (model.isHasNewAudio()) {
                mUpdate.setVisibility(View.VISIBLE);
                mUpdate.setTag(R.id.tag_first, model);
            } else {
                mUpdate.setVisibility(View.GONE);
            }
            // The folder is measured on the calling thread each time the row binds.
            long topicSize = FileUtils.getFolderSize(new File(model.getVoiceDirectory()));

            String videoSize = FileUtils.FormetFileSize(topicSize);

            if (TextUtils.isEmpty(videoSize)) {
                mVoiceSize.setText("0kb");
            } else {
                mVoiceSize.setText(videoSize);
            }
        }

        /**
         * Called from onBindViewHolder; it dispatches on the runtime type to one of the two
         * overloads above.
         */
        public void setData(RealmModel model) {
            if (model instanceof DownloadChannelInfoRealmModel) {
                setData((DownloadChannelInfoRealmModel) model);
            } else {
                setData((DownloadTopicRealmModel) model);
            }

        }

    }

    /**
     * Shared by every topic row that has new audio; the clicked root view's R.id.tag_first tag
     * tells it which topic to update.
     */
    private View.OnClickListener updateOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            CommonAffirmDialog.Builder(2).
                    setContent("有内容更新，是否下载？").
                    setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                        @Override
                        public void onOkClick() {

                            // Without a network connection the dialog's OK just shows a toast and
                            // changes nothing.
                            if (!NetWorkUtil.isNetworkConnected()) {
                                ToastUtil.shortShow("网络连接失败，请检查网络");
                                return;
                            }
                            // The tag is checked again here because the dialog outlives the click
                            // and the view may have been rebound to another model.
                            if (view.getTag(R.id.tag_first) != null && view.getTag(R.id.tag_first) instanceof DownloadTopicRealmModel) {
                                DownloadTopicRealmModel model = (DownloadTopicRealmModel) view.getTag(R.id.tag_first);

                                // downloadStatue is set to 1 in its own transaction before the
                                // service starts, so the list shows the topic as downloading.
                                MyApplication.getRealm().beginTransaction();
                                model.setDownloadStatue(1);
                                MyApplication.getRealm().commitTransaction();
                                //开启服务
                                DownloadVoiceService.startDownloadTopicVoice(activity, model, MyApplication.getRealm());
                                notifyDataSetChanged();
                                // The state event carries status 1 and the topic id so other
                                // screens can show the same downloading state.
                                DownloadTopicState event = new DownloadTopicState(1, model.getTopicId());
                                EventBus.getDefault().post(event);

                            }
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    })
                    .show(activity.getSupportFragmentManager(), "newContent");
        }
    };

    /**
     * Expects an event for a topic; if the topic is not in Realm or has no channel, nothing is
     * recomputed.
     */
    public void updateChannelSize(DownloadTopicState state) {
        String topicId = state.getTopicId();
        DownloadTopicRealmModel model = MyApplication.getRealm().where(DownloadTopicRealmModel.class).equalTo("topicId", topicId).findFirst();
        // Only the parent channel is recounted, which avoids rescanning every channel's folders
        // after each topic download.
        if (null != model && null != model.getChannel()) {
            caculateChannelFileSize(model.getChannel().getChannelId());
        }

    }
}
