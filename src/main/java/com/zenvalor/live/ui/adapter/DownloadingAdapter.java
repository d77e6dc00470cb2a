/*
 * Binds the in-progress downloads list: each row shows a topic's cover, name, an optional
 * play/pause icon and a download status. The status comes from three Realm result sets
 * (downloading, failed and paused topics) that the constructor fetches from DownloadVoiceManager.
 * setData checks which set holds the row's model and picks the matching look. The shared click
 * listener checks the failed and paused sets to decide whether a tap restarts or stops a download.
 * Every clickable view carries its model under R.id.tag_first so that listener can recover it, and
 * in delete mode taps go to the check box handler instead.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.manager.DownloadVoiceManager;
import com.zenvalor.live.model.realmmodel.DownloadAudioTypeTopicRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.service.DownloadVoiceService;
import com.zenvalor.live.ui.activity.MyDownloadActivity;
import com.zenvalor.live.util.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

/**
 * 正在下载列表 RecyclerView 的适配器
 */

public class DownloadingAdapter extends DownloadAdapter<DownloadTopicRealmModel> {
    /**
     * Queried once in the constructor; setData and the click listener then test membership with
     * contains(), so a model found in none of the three sets gets no status branch at all.
     */
    private final RealmResults<DownloadTopicRealmModel> downloadingTopicIdList;
    private final RealmResults<DownloadTopicRealmModel> downloadFailedTopicIdList;
    private final RealmResults<DownloadTopicRealmModel> downloadPauseTopicIdList;

    public DownloadingAdapter(List<DownloadTopicRealmModel> data, List<DownloadTopicRealmModel> checkList, MyDownloadActivity.INotifyDataChange setDeleteCount, QLActivity dynamicActivity) {
        super(data, checkList, setDeleteCount, dynamicActivity);
        downloadingTopicIdList = DownloadVoiceManager.getInstance().getDownloading();
        downloadFailedTopicIdList = DownloadVoiceManager.getInstance().getFailed();
        downloadPauseTopicIdList = DownloadVoiceManager.getInstance().getPause();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Book rows (LISTENBOOK) use the listen layout; every other type from getItemViewType falls
     * back to the ordinary download row layout.
     */
    public int getLayoutId(int viewType) {
        if (viewType==LISTENBOOK){
             return R.layout.item_downloading_listen;
        }
        return R.layout.item_downloading_fragment;
    }

    private static final int LISTENBOOK =1;
    @Override
    public int getItemViewType(int position) {
        DownloadTopicRealmModel data = getData(position);
        if (data!=null){
            if (data.isBook()){
                return LISTENBOOK;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Returns null rather than indexing mData when position is at or beyond getItemCount.
     */
    public DownloadTopicRealmModel getData(int position) {
        return position < getItemCount() ? mData.get(position) : null;
    }

    /**
     * Every holder comes from onCreateViewHolder as an ItemViewHolder, so the cast holds for both
     * view types.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).setData(mData.get(position));
    }

    /**
     * Holds one row's views; setData runs on every bind because rows are recycled and each branch
     * resets the state it controls.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private View mRootView;
        private TextView mTopicName;
        private TextView mDownloadHint;
        private TextView mDownloadPercent;
        private ProgressBar mProgressbar;
        private View topic_content;
        private View download_opear;

        private ImageView play_state;
        private ImageView mDownloadStatus;
        private ImageView mTopicLogo;
        private ImageView mCheckStatus;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            // The row, its content area, the operate button and the name all share
            // mOnclickListener, which reads the model back from the R.id.tag_first tag set in
            // setData; the check box alone goes straight to mDeleteSelectOnclick.
            mRootView.setOnClickListener(mOnclickListener);

            topic_content = itemView.findViewById(R.id.topic_content);
            topic_content.setOnClickListener(mOnclickListener);


            download_opear = itemView.findViewById(R.id.download_opear);
            download_opear.setOnClickListener(mOnclickListener);

            mContext = itemView.getContext();
            mCheckStatus = (ImageView) itemView.findViewById(R.id.check_status);
            mCheckStatus.setOnClickListener(mDeleteSelectOnclick);

            play_state = (ImageView) itemView.findViewById(R.id.play_state);
            mTopicLogo = (ImageView) itemView.findViewById(R.id.topic_logo);
            mTopicName = (TextView) itemView.findViewById(R.id.topic_name);
            mTopicName.setOnClickListener(mOnclickListener);


            mDownloadStatus = (ImageView) itemView.findViewById(R.id.download_status);
            mDownloadHint = (TextView) itemView.findViewById(R.id.download_hint);
            mDownloadPercent = (TextView) itemView.findViewById(R.id.download_percent);
            mProgressbar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        }

        public void setData(final DownloadTopicRealmModel model) {
            // Each clickable view is tagged with the current model so listeners act on this row's
            // item, not on one from an earlier bind of the recycled view.
            mRootView.setTag(R.id.tag_first, model);

            topic_content.setTag(R.id.tag_first, model);

            download_opear.setTag(R.id.tag_first, model);


            mTopicName.setTag(R.id.tag_first, model);

            // The check box is shown only in delete mode, and its icon reflects whether
            // mIsCheckList already holds this model.
            if (mIsDeleteStatus) {
                mCheckStatus.setVisibility(View.VISIBLE);
                if (mIsCheckList.contains(model)) {
                    mCheckStatus.setImageResource(R.mipmap.icon_list_check_active);
                } else {
                    mCheckStatus.setImageResource(R.mipmap.icon_list_check_default);
                }
            } else {
                mCheckStatus.setVisibility(View.GONE);
            }
            mCheckStatus.setTag(R.id.tag_first, model);

            //封面
            String imgUrl = model.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                Glide.with(mContext).load(Utils.compressOSSImageUrl(imgUrl)).into(mTopicLogo);
            } else {
                // A null source still goes through Glide so a recycled ImageView does not keep the
                // previous row's cover.
                Glide.with(mContext).load((String) null).into(mTopicLogo);
            }

            mTopicLogo.setTag(R.id.tag_first, model);

            //话题名字
            String name = model.getName();
            if (!TextUtils.isEmpty(name)) {
                mTopicName.setText(name);
            } else {
                // A blank name is set to empty text so a recycled row does not keep the old title.
                mTopicName.setText("");
            }

            // Non-audio topics can be played from the list. The pause icon appears only when the
            // mini player's current model id equals this topic id and it is playing; every other
            // case, including no current model, shows the play icon.
            if (!model.isAudioType()) {
                if (MinimalModeManager.getInstance().getCurrentPlayModel()!=null){
                    if (MinimalModeManager.getInstance().getCurrentPlayModel().getId().equals(model.getTopicId())) {
                        if (MinimalModeManager.getInstance().isPlaying()) {
                            //当前话题正在播放
                            play_state.setImageResource(R.mipmap.icon_list_pause);
                        } else {
                            play_state.setImageResource(R.mipmap.icon_list_play);
                        }
                    } else {
                        play_state.setImageResource(R.mipmap.icon_list_play);
                    }
                }else {
                    play_state.setImageResource(R.mipmap.icon_list_play);
                }
                play_state.setVisibility(View.VISIBLE);
                mTopicLogo.setOnClickListener(mOnClickPlayListener);
            } else {
                mTopicLogo.setOnClickListener(null);
                //声音专辑不能播放
                play_state.setVisibility(View.GONE);
            }

            //需要根据话题的Id 去搜索我们所维护的 话题Id 的状况，然后不同的状况表现的效果也不同
            if (downloadingTopicIdList.contains(model)) {
                updateAlbumDownloadStatus(model);
            } else if (downloadFailedTopicIdList.contains(model)) {
                //话题下载失败
                updateDownloadFailed();
            } else if (downloadPauseTopicIdList.contains(model)) {
                //话题下载暂停
                updateAlbumDownloadStatus(model);
                // Paused rows first go through updateAlbumDownloadStatus so the progress bar holds
                // the computed percent. updateDownloadPause then overrides the icon and hint and
                // reads that percent back from the bar, so this order must be kept.
                updateDownloadPause();
            }
        }

        /**
         * Progress is an integer percent. For type 0 it is the share of downloaded voices, e.g. 3
         * of 8 gives 300/8 = 37. For other types only audio-type topics are measured by bytes, and
         * the rest stay at 0. Nothing is computed when voiceNum is 0 or less, which also avoids a
         * division by zero.
         */
        private void updateAlbumDownloadStatus(DownloadTopicRealmModel model) {
            //话题正在下载的时候
            mDownloadStatus.setImageResource(R.mipmap.icon_news_item_stop);
            mDownloadHint.setTextColor(itemView.getContext().getResources().getColor(R.color.color_f73657));
            mDownloadHint.setText("下载中");
            mProgressbar.setVisibility(View.VISIBLE);

            int currentDownloadNum = model.getDownloadNum();
            int voiceNum = model.getVoiceNum();
            int progress = 0;
            if (voiceNum > 0) {
                if (model.getType() == 0) {
                    progress = currentDownloadNum * 100 / voiceNum;
                } else {
                    if (model.isAudioType()) {
                        DownloadAudioTypeTopicRealmModel downloadAudioTypeTopicRealmModel = model.getDownloadAudioTypeTopicRealmModel();
                        if (downloadAudioTypeTopicRealmModel != null) {
                            if (downloadAudioTypeTopicRealmModel.getFileSize() > 0) {
                                // 100L forces long arithmetic so large byte counts do not overflow
                                // before the division, e.g. 2,500,000 of 10,000,000 bytes gives
                                // 25; a zero file size was excluded just above.
                                progress = (int) (downloadAudioTypeTopicRealmModel.getHasDownloadIndex() * 100L / downloadAudioTypeTopicRealmModel.getFileSize());
                            }
                        }
                    } else {
                        progress = 0;
                    }

                }
            }
            // The bar is capped at 100, while the text below uses the uncapped value.
            mProgressbar.setProgress(Math.min(100, progress));
            mDownloadPercent.setVisibility(View.VISIBLE);
            // With integer division, type 0 reaches 100 only once every voice is downloaded, so
            // this case arises from the byte-based branch, e.g. 100% of bytes with 7 of 8 voices
            // counted shows 99.9%.
            if (progress == 100 && currentDownloadNum < voiceNum) {
                mDownloadPercent.setText("99.9%");
            } else {
                mDownloadPercent.setText(progress + "%");
            }
        }

        /**
         * Failed rows hide both the bar and the percent; the hint asks for a tap, which the click
         * listener turns into a restart.
         */
        private void updateDownloadFailed() {
            //下载失败  进度条消失
            mDownloadStatus.setImageResource(R.mipmap.icon_download_list_faild);
            mDownloadHint.setTextColor(itemView.getContext().getResources().getColor(R.color.color_999999));
            mDownloadHint.setText("下载失败,点击重试");
            mProgressbar.setVisibility(View.GONE);
            mDownloadPercent.setVisibility(View.GONE);
        }

        private void updateDownloadPause() {
            //下载暂停  进度条消失
            mDownloadStatus.setImageResource(R.mipmap.icon_news_item_play);
            mDownloadHint.setTextColor(itemView.getContext().getResources().getColor(R.color.color_999999));
            // Reads the value that updateAlbumDownloadStatus set just before; the bar is hidden
            // next, so the percent survives only in the hint text.
            int progress = mProgressbar.getProgress();
            mDownloadHint.setText(progress + "%已暂停,点击继续下载");
            mProgressbar.setVisibility(View.GONE);
            mDownloadPercent.setVisibility(View.GONE);
        }
    }

    protected View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In delete mode a row tap acts like a tap on that row's check box; when no notifier
            // is set, taps behave as outside delete mode.
            if (mINotifyDataChange != null && mINotifyDataChange.isShowDelete()) {
                //是删除状态
                //选中的对应的对象
                ImageView view = (ImageView) v.findViewById(R.id.check_status);
                View parent = v;
                while (view == null && parent.getParent() instanceof View) {
                    parent = (View) parent.getParent();
                    view = (ImageView) parent.findViewById(R.id.check_status);
                }
                if (view != null) {
                    mDeleteSelectOnclick.onClick(view);
                }
            } else {
                //不是删除状态
                DownloadTopicRealmModel model = (DownloadTopicRealmModel) v.getTag(R.id.tag_first);
                //点击之后 如果正在下载的话，那么就应该停止下载或者开始下载
                if (downloadFailedTopicIdList.contains(model) || downloadPauseTopicIdList.contains(model)) {
                    //如果是下载失败的，那么就应该点击之后在下载一次
                    Realm realm=MyApplication.getRealm();
                    // A failed or paused topic is restarted using the application's Realm; any
                    // other topic, normally one still downloading, is stopped, so repeated taps
                    // toggle the download.
                    DownloadVoiceService.startDownloadTopicVoice(v.getContext(), model,realm);
                } else {
                    //其他情况下就应该是在下载了
                    DownloadVoiceService.stopDownloadTopic(model);
                }


            }
        }
    };
}
