/*
 * Base RecyclerView adapter for downloaded topic rows. It holds the row list, the shared list of
 * rows picked for deletion, the id of the topic shown as playing and the delete-mode flag;
 * subclasses inflate and bind the rows and attach the two shared click listeners to their views. A
 * play click goes to any external listener first. In delete mode it toggles the row's check mark.
 * Otherwise a finished download whose files are gone offers a re-download that resets the row in
 * Realm, posts a DownloadTopicState and restarts DownloadVoiceService. Any other click opens the
 * mini detail page.
 */
package com.zenvalor.live.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.model.event.DownloadTopicState;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadVoiceRealmModel;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.service.DownloadVoiceService;
import com.zenvalor.live.ui.activity.MyDownloadActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.util.NetWorkUtil;
import com.zenvalor.live.util.ToastUtil;

import io.realm.Realm;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class DownloadAdapter<T> extends RecyclerView.Adapter {

    /**
     * Optional extra listener, called first on every play click before any check below, so it also
     * fires for rows that then return early.
     */
    public View.OnClickListener playClickListener;

    public void setPlayClickListener(View.OnClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    /**
     * Read by subclasses while binding to show or hide the check marks; setting it through
     * setDeleteStatus redraws nothing, so the caller must refresh the list.
     */
    protected boolean mIsDeleteStatus = false;

    /**
     * Topic whose row shows as playing; onPlay and onPause change it and redraw the rows involved.
     */
    protected String mPlayingTopicId;

    /**
     * Shared with the caller, so toggles made here are seen by its owner; membership is tested and
     * changed with contains, remove and add, which rely on the items' equals.
     */
    protected List<T> mIsCheckList;

    /**
     * A null list counts as empty in getItemCount.
     */
    protected List<T> mData;

    /**
     * May be null; every use below is guarded.
     */
    protected MyDownloadActivity.INotifyDataChange mINotifyDataChange;

    public DownloadAdapter(List<T> data, List<T> isCheckList, MyDownloadActivity.INotifyDataChange INotifyDataChange, QLActivity activity) {
        this.mData = data;
        this.mIsCheckList = isCheckList;
        this.mINotifyDataChange = INotifyDataChange;
        this.activity = activity;
    }

    /**
     * Used as the context when the mini detail page is opened.
     */
    public QLActivity activity;

    /**
     * Marks topicId as playing and redraws its row and the row playing before. A null id, or the id already playing, does
     * nothing. Rows that are not DownloadTopicRealmModel are skipped in the search.
     */
    public void onPlay(String topicId) {
        if (topicId != null && !topicId.equals(this.mPlayingTopicId)) {
            // The old id is kept before it is overwritten so that its row can be redrawn after the
            // new one.
            String previousTopicId = this.mPlayingTopicId;
            this.mPlayingTopicId = topicId;
            int position = 0;
            for (position = 0; position < mData.size(); position++) {
                if (mData.get(position) instanceof DownloadTopicRealmModel) {
                    DownloadTopicRealmModel item = (DownloadTopicRealmModel) mData.get(position);
                    if (topicId.equals(item.getTopicId())) {
                        break;
                    }
                }
            }
            notifyItemChanged(position);
            if (previousTopicId != null) {
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i) instanceof DownloadTopicRealmModel
                            && previousTopicId.equals(((DownloadTopicRealmModel) mData.get(i)).getTopicId())) {
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Clears the playing id and redraws the row of topicId. topicId must not be null, since equals
     * is called on it, and unlike onPlay every row is cast to DownloadTopicRealmModel.
     */
    public void onPause(String topicId) {
        this.mPlayingTopicId = null;
        int position = 0;
        for (position = 0; position < mData.size(); position++) {
            DownloadTopicRealmModel item = (DownloadTopicRealmModel) mData.get(position);
            if (topicId.equals(item.getTopicId())) {
                break;
            }
        }
        notifyItemChanged(position);
    }

    /**
     * Only stores the flag; rows pick it up the next time they are bound.
     */
    public void setDeleteStatus(boolean mIsDeleteStatus) {
        this.mIsDeleteStatus = mIsDeleteStatus;
    }

    /**
     * The clicked view's tag_first must hold the row's DownloadTopicRealmModel; rows with no tag
     * or zero voices ignore the click after the external listener has run.
     */
    protected View.OnClickListener mOnClickPlayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(playClickListener!=null){
                playClickListener.onClick(v);
            }

            DownloadTopicRealmModel topicRealmModel = (DownloadTopicRealmModel) v.getTag(R.id.tag_first);
            if (topicRealmModel == null) {
                return;
            }
            if (topicRealmModel.getVoiceNum() == 0) {
                return;
            }

            // In delete mode a row click toggles its check mark instead: the check_status image
            // inside v is handed to mDeleteSelectOnclick, which reads the same item from that
            // image's tag.
            if (mINotifyDataChange != null && mINotifyDataChange.isShowDelete()) {
                ImageView imageView = (ImageView) v.findViewById(R.id.check_status);
                if (imageView == null) {
                    return;
                }
                mDeleteSelectOnclick.onClick(imageView);
                return;
            }

            // A topic the mini player is on skips the file check and goes straight to the detail
            // page.
            boolean isPlayingTopic = false;
            TopicPlayRealmModel topicPlayRealmModel = MinimalModeManager.getInstance().getCurrentPlayModel();
            if (topicPlayRealmModel != null) {
                if (topicPlayRealmModel.getId().equals(topicRealmModel.getTopicId())) {
                    isPlayingTopic = true;
                }
            }
            // Only rows with a voice directory and download status 2 are checked; every voice must
            // have a save path whose file exists, and one missing file clears flag.
            if (!TextUtils.isEmpty(topicRealmModel.getVoiceDirectory()) && !isPlayingTopic
                    && topicRealmModel.getDownloadStatue() == 2) {
                boolean flag = true;
                for (DownloadVoiceRealmModel voiceRealmModel : topicRealmModel.getVoiceList()) {
                    if (voiceRealmModel.getSavePath() == null || !new File(voiceRealmModel.getSavePath()).exists()) {
                        flag = false;
                    }
                }
                if (!flag) {

                    // The dialog needs a fragment manager, so the current activity is used when
                    // the view's context is not a QLActivity.
                    QLActivity qlActivity = v.getContext() instanceof QLActivity ?
                            (QLActivity) v.getContext() : (QLActivity) AppManager.getInstance().currentActivity();

                    CommonAffirmDialog.Builder(2)
                            .setTitle("下载的文件已被删除，是否重新下载")
                            .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                                @Override
                                public void onOkClick() {
                                    if (!NetWorkUtil.isNetworkConnected()) {
                                        ToastUtil.shortShow("网络异常，请检查网络");
                                        return;
                                    }
                                    // The row is reset only if it is still in mData: inside one
                                    // Realm transaction its download count becomes 0 and its
                                    // status 1, then its position is notified as removed and a
                                    // DownloadTopicState with status 1 is posted.
                                    int indexOf = mData.indexOf(topicRealmModel);
                                    if (indexOf >= 0) {
                                        Realm realm = MyApplication.getRealm();
                                        realm.beginTransaction();
                                        topicRealmModel.setDownloadNum(0);
                                        topicRealmModel.setDownloadStatue(1);
                                        realm.commitTransaction();
                                        notifyItemRemoved(indexOf);
                                        DownloadTopicState downloadTopicState = new DownloadTopicState(1, topicRealmModel.getTopicId());
                                        EventBus.getDefault().post(downloadTopicState);
                                    }
                                    if (mINotifyDataChange != null) {
                                        mINotifyDataChange.notifyDataChange();
                                    }
                                    // The download is started even when the item was not found in
                                    // mData.
                                    DownloadVoiceService.startDownloadTopicVoice(v.getContext(), topicRealmModel, MyApplication.getRealm());
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            })
                            .show(qlActivity.getSupportFragmentManager(), "mOnClickPlayListener");
                    return;
                }
            }
            /* 跳转到迷你详情页 */
            NewTopicDetailActivity.startThisMiniActivity(activity, topicRealmModel.getTopicId(), true);

        }
    };

    /**
     * The view must be an ImageView tagged with its row's item: the first click adds the item and
     * shows the active icon, the next removes it and shows the default one, and the listener is
     * told after either.
     */
    protected View.OnClickListener mDeleteSelectOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Object topicRealmModel = view.getTag(R.id.tag_first);
            if (mIsCheckList.contains(topicRealmModel)) {
                mIsCheckList.remove(topicRealmModel);
                ((ImageView) view).setImageResource(R.mipmap.icon_list_check_default);
            } else {
                //noinspection unchecked
                mIsCheckList.add((T) topicRealmModel);
                ((ImageView) view).setImageResource(R.mipmap.icon_list_check_active);
            }

            if (mINotifyDataChange != null) {
                mINotifyDataChange.notifyDataChange();
            }
        }
    };

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
