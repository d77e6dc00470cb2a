/*
 * Concrete adapter for downloaded topics. Each row gets the listen-book layout when its item is a
 * book and the default layout otherwise, and binding fills the name, voice count, folder size,
 * cover image, play or pause icon and, in delete mode, the check mark. Rows with new audio send
 * clicks to updateOnclickListener, which asks for confirmation, sets the topic's status to 1 in
 * Realm, starts DownloadVoiceService, redraws every row and posts a DownloadTopicState. Other rows
 * use the inherited play listener, and the check mark uses the inherited toggle.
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
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.model.event.DownloadTopicState;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.service.DownloadVoiceService;
import com.zenvalor.live.ui.activity.MyDownloadActivity;
import com.zenvalor.live.util.FileUtils;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadedAdapter extends DownloadAdapter<DownloadTopicRealmModel> {

    /**
     * View type returned for books; other rows get the type from super, so any other value selects
     * the default layout.
     */
    private static final int LISTENBOOK = 1;

    public DownloadedAdapter(List<DownloadTopicRealmModel> data, List<DownloadTopicRealmModel> isCheckList,
                             MyDownloadActivity.INotifyDataChange INotifyDataChange, QLActivity activity) {
        super(data, isCheckList, INotifyDataChange, activity);
        // When the player has a current song, the playing id is seeded from its current play model
        // so the matching row starts marked.
        if (MinimalModeManager.getInstance().getCurrentPlaySong() != null) {
            mPlayingTopicId = MinimalModeManager.getInstance().getCurrentPlayModel().getId();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    public int getLayoutId(int viewType) {
        return viewType == LISTENBOOK ? R.layout.item_downloaded_listen_fragment : R.layout.item_download_fragment;
    }

    @Override
    public int getItemViewType(int position) {
        DownloadTopicRealmModel item = getData(position);
        if (item != null && item.isBook()) {
            return LISTENBOOK;
        }
        return super.getItemViewType(position);
    }

    /**
     * Positions at or past the end give null, which getItemViewType treats as a non-book row;
     * negative positions are not checked.
     */
    public DownloadTopicRealmModel getData(int position) {
        return position < getItemCount() ? mData.get(position) : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).setData(mData.get(position));
    }

    /**
     * Listeners are wired once when the holder is created, while setData rewrites tags and state
     * on every bind because recycled views keep whatever the previous row set.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private View mRootView;
        //删除状态选中标志
        private ImageView mCheckStatus;
        //topic_logo
        private ImageView mTopicLogo;
        private TextView mTopicName;
        private TextView mVoiceSize;
        private Context mContext;
        private TextView mVoiceNum;
        private TextView mUpdate;
        private ImageView play_state;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            mContext = itemView.getContext();
            mCheckStatus = (ImageView) itemView.findViewById(R.id.check_status);
            // The check mark and the logo share the base class listeners, which find their item
            // through the tag set in setData.
            mCheckStatus.setOnClickListener(mDeleteSelectOnclick);


            mTopicLogo = (ImageView) itemView.findViewById(R.id.topic_logo);
            mTopicLogo.setOnClickListener(mOnClickPlayListener);

            play_state = (ImageView) itemView.findViewById(R.id.play_state);

            mTopicName = ((TextView) itemView.findViewById(R.id.topic_name));
            mVoiceSize = ((TextView) itemView.findViewById(R.id.voice_size));
            mVoiceNum = ((TextView) itemView.findViewById(R.id.voice_num));
            mUpdate = ((TextView) itemView.findViewById(R.id.update));
            // Only shown for rows with new audio; setData tags it with the row's item.
            mUpdate.setOnClickListener(updateOnclickListener);
        }

        public void setData(DownloadTopicRealmModel topicRealmModel) {
            // The root and the check mark are tagged with the item, where the base listeners and
            // updateOnclickListener read it back.
            mRootView.setTag(R.id.tag_first, topicRealmModel);
            mCheckStatus.setTag(R.id.tag_first, topicRealmModel);

            // The root listener is chosen on each bind, since a recycled holder may still carry
            // the other one.
            if (topicRealmModel.isHasNewAudio()) {
                mRootView.setOnClickListener(updateOnclickListener);
            } else {
                mRootView.setOnClickListener(mOnClickPlayListener);
            }

            // The icon is reset from mIsCheckList on each bind, since a recycled view keeps its
            // old image.
            if (mIsDeleteStatus) {
                mCheckStatus.setVisibility(View.VISIBLE);
                mCheckStatus.setVisibility(View.VISIBLE);
                if (mIsCheckList.contains(topicRealmModel)) {
                    mCheckStatus.setImageResource(R.mipmap.icon_list_check_active);
                } else {
                    mCheckStatus.setImageResource(R.mipmap.icon_list_check_default);
                }
            } else {
                mCheckStatus.setVisibility(View.GONE);
            }

            // The pause icon appears only when the player's current model is this topic and it is
            // playing; otherwise the play icon is set only while play_state has no tag, so a tag
            // set elsewhere leaves the image unchanged.
            if (MinimalModeManager.getInstance().getCurrentPlayModel() != null &&
                    MinimalModeManager.getInstance().getCurrentPlayModel().getId().equals(topicRealmModel.getTopicId())
                    && MinimalModeManager.getInstance().isPlaying()) {
                play_state.setImageResource(R.mipmap.icon_list_pause);
            } else {
                if (play_state.getTag() == null) {
                    play_state.setImageResource(R.mipmap.icon_list_play);
                }
            }


            // With an empty URL no image is loaded and the logo is cleared.
            String imgUrl = topicRealmModel.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                Glide.with(mContext)
                        .load(Utils.compressOSSImageUrl(imgUrl))
                        .into(mTopicLogo);
            } else {
                Glide.with(mContext).load((String) null).into(mTopicLogo);
            }

            mTopicLogo.setTag(R.id.tag_first, topicRealmModel);

            String topicName = topicRealmModel.getName();
            if (!TextUtils.isEmpty(topicName)) {
                mTopicName.setText(topicName);
            } else {
                mTopicName.setText("");
            }

            // For example 12 voices give "共12条发言".
            int voiceNum = topicRealmModel.getVoiceNum();
            mVoiceNum.setText("共" + voiceNum + "条发言");

            // Hidden update buttons keep their old tag; only visible ones are retagged with this
            // row's item.
            if (topicRealmModel.isHasNewAudio()) {
                mUpdate.setVisibility(View.VISIBLE);
                mUpdate.setTag(R.id.tag_first, topicRealmModel);
            } else {
                mUpdate.setVisibility(View.GONE);
            }

            // The size is read from disk on every bind by summing the voice directory; an empty
            // formatted result shows "0kb".
            String voiceSize = FileUtils.FormetFileSize(FileUtils.getFolderSize(new File(topicRealmModel.getVoiceDirectory())));
            if (TextUtils.isEmpty(voiceSize)) {
                mVoiceSize.setText("0kb");
            } else {
                mVoiceSize.setText(voiceSize);
            }
        }
    }

    /**
     * v is the root or the update button, both tagged with the row's item in setData; the dialog
     * is shown on the current activity, which must be a QLActivity.
     */
    private View.OnClickListener updateOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            CommonAffirmDialog.Builder(2)
                    .setContent("有内容更新，是否下载？")
                    .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                        @Override
                        public void onOkClick() {
                            if (!NetWorkUtil.isNetworkConnected()) {
                                ToastUtil.shortShow("网络连接失败，请检查网络");
                                return;
                            }
                            // If anything in the try throws, the catch calls cancelTransaction() and the
                            // code goes on to start the download with whatever the tag gave.
                            DownloadTopicRealmModel downloadTopicRealmModel = null;
                            try {
                                MyApplication.getRealm().beginTransaction();
                                downloadTopicRealmModel = (DownloadTopicRealmModel) v.getTag(R.id.tag_first);
                                downloadTopicRealmModel.setDownloadStatue(1);
                                MyApplication.getRealm().commitTransaction();
                            } catch (Exception e) {
                                e.printStackTrace();
                                MyApplication.getRealm().cancelTransaction();
                            }
                            // The current activity is the context for the download; after it
                            // starts, every row is redrawn and a DownloadTopicState with status 1
                            // is posted for the topic.
                            DownloadVoiceService.startDownloadTopicVoice(AppManager.getInstance().currentActivity(), downloadTopicRealmModel, MyApplication.getRealm());
                            notifyDataSetChanged();
                            DownloadTopicState downloadTopicState = new DownloadTopicState(1, downloadTopicRealmModel.getTopicId());
                            EventBus.getDefault().post(downloadTopicState);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    })
                    .show(((QLActivity) AppManager.getInstance().currentActivity()).getSupportFragmentManager(), "newContent");
        }
    };

}
