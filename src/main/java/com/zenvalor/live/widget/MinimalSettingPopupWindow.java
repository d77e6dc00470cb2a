/*
 * Shows a popup grid of topic actions (download, collection, introduction) and passes a tapped
 * cell to the MinimalSettingListener by its operate id, then dismisses. The constructor builds the
 * RecyclerView first and then fills mModelList, which the SettingAdapter reads by reference, so
 * every later change edits that list and then notifies the adapter. Download and collection state
 * come from the listener and from a Realm lookup of DownloadTopicRealmModel by mTopicId.
 * showPopupWindow refreshes the collection icon and download title from these just before the
 * window appears.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;

import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.model.TopicOperateInfo;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.ui.adapter.SettingAdapter;
import com.zenvalor.live.widget.popupwindow.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class MinimalSettingPopupWindow extends BasePopupWindow {

    /**
     * Backing list shared by reference with mSettingAdapter. Cells are found by operate id (15
     * download, 13 collection, 7 introduction), not by position, because the download and
     * introduction cells are only present when enabled.
     */
    private List<TopicOperateInfo> mModelList;
    private SettingAdapter mSettingAdapter;
    /**
     * Realm record last found for mTopicId, or null when none exists; it is looked up again on
     * every list build and every show.
     */
    private DownloadTopicRealmModel downloadTopicRealmModel;

    public interface MinimalSettingListener {
        void collection();

        void download();

        void intoIntro();

        boolean isCollection();

        boolean isOpenDownload();
    }

    RecyclerView mRecyclerView;
    MinimalSettingListener mMinimalSettingListener;
    private String mTopicId;
    /**
     * Read only by createOperateList; a change after construction must go through setShowPlayIntro
     * so the list is rebuilt.
     */
    private boolean showPlayIntro = true;//是否展示播放简介


    /**
     * The listener and topic id must be set before createOperateList, because building the list
     * queries the listener and looks up the download record by topic id. initView must come first
     * so that mModelList exists.
     */
    public MinimalSettingPopupWindow(Context context, String topicId, MinimalSettingListener minimalSettingListener) {
        super(context);
        mMinimalSettingListener = minimalSettingListener;
        mTopicId = topicId;
        setPopupAnimaStyle(R.style.main_menu_animstyle);
        initView();
        createOperateList();
    }

    private void initView() {
        initRecyclerView();
    }

    /**
     * Rebuilds the whole list instead of adding or removing only the intro cell, so download and
     * collection state are queried again; clearing first keeps cells from being appended twice.
     */
    public void setShowPlayIntro(boolean showPlayIntro) {
        this.showPlayIntro = showPlayIntro;
        mModelList.clear();
        createOperateList();
        mSettingAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_setting);
        // Four columns, so the three possible cells share a single row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mModelList = new ArrayList<>();
        mSettingAdapter = new SettingAdapter(getContext(), mModelList);
        mRecyclerView.setAdapter(mSettingAdapter);
        // Every tap dismisses the popup, even an operate id that falls to the default branch.
        mSettingAdapter.setClickListener(new SettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TopicOperateInfo topicOperateInfo) {
                switch (topicOperateInfo.getOperateId()) {
                    case 15:
                        if (mMinimalSettingListener != null) {
                            mMinimalSettingListener.download();
                        }
                        break;
                    case 7:
                        if (mMinimalSettingListener != null) {
                            mMinimalSettingListener.intoIntro();
                        }
                        break;
                    case 13:
                        if (mMinimalSettingListener != null) {
                            mMinimalSettingListener.collection();
                        }
                        break;
                    default:
                        break;
                }
                dismiss();
            }
        });
    }

    /**
     * The call order fixes the grid order: download (only when enabled), then collection, then
     * introduction. This runs from the constructor and again from setShowPlayIntro.
     */
    private void createOperateList() {
        handleDownloadToList();
        handleCollectionToList();
        if (showPlayIntro) {
            createOperateInfo(7, R.mipmap.icon_topic_introduce, "直播介绍");
        }
    }

    /**
     * The collection cell is always added. It gets the open icon only when a listener exists and
     * reports isCollection; a null listener gives the closed icon.
     */
    private void handleCollectionToList() {
        if (mMinimalSettingListener != null && mMinimalSettingListener.isCollection()) {
            createOperateInfo(13, R.mipmap.icon_topic_collection_open, "收藏");
        } else {
            createOperateInfo(13, R.mipmap.icon_topic_collection_close, "收藏");
        }
    }

    /**
     * Only stores the id; the download title follows the new topic at the next showPopupWindow,
     * which queries by mTopicId.
     */
    public void setTopicId(String topicId) {
        mTopicId = topicId;
    }

    /**
     * Adds the download cell only when the listener enables download. Status 1 or 2 on the found
     * record picks one of the two other titles; no record or any other status keeps the default.
     * For example, a record with status 2 gives the third title.
     */
    private void handleDownloadToList() {
        if (mMinimalSettingListener != null && mMinimalSettingListener.isOpenDownload()) {
            downloadTopicRealmModel = MyApplication.getRealm().where(DownloadTopicRealmModel.class).equalTo("topicId", mTopicId).findFirst();
            String title = "下载";
            if (downloadTopicRealmModel == null) {
                title = "下载";
            } else if (downloadTopicRealmModel.getDownloadStatue() == 1) {
                title = "下载中";
            } else if (downloadTopicRealmModel.getDownloadStatue() == 2) {
                title = "下载完成";
            }
            createOperateInfo(15, R.mipmap.ic_minimal_popup_download, title);
        }
    }

    /**
     * Same title rule as handleDownloadToList, but it updates the existing download cell in place.
     * When that cell is absent, the loop finds nothing and the adapter is not notified.
     */
    private void updateDownloadView() {
        downloadTopicRealmModel = MyApplication.getRealm().where(DownloadTopicRealmModel.class).equalTo("topicId", mTopicId).findFirst();
        String title = "下载";
        if (downloadTopicRealmModel == null) {
            title = "下载";
        } else if (downloadTopicRealmModel.getDownloadStatue() == 1) {
            title = "下载中";
        } else if (downloadTopicRealmModel.getDownloadStatue() == 2) {
            title = "下载完成";
        }
        for (TopicOperateInfo operateInfo : mModelList) {
            if (operateInfo.getOperateId() == 15) {
                operateInfo.setTitle(title);
                mSettingAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Appends to the end of mModelList, so call order sets the grid position; it does not notify
     * the adapter.
     */
    private void createOperateInfo(int operateId, int icon_topic_collection, String collection) {
        TopicOperateInfo operateInfo = new TopicOperateInfo();
        operateInfo.setOperateId(operateId);
        operateInfo.setImageRes(icon_topic_collection);
        operateInfo.setTitle(collection);
        mModelList.add(operateInfo);
    }

    /**
     * Changes only the icon of the collection cell and notifies just that index. If no cell has id
     * 13, nothing is notified.
     */
    public void notifyCollection() {
        for (int index = 0; index < mModelList.size(); index++) {
            TopicOperateInfo operateInfo = mModelList.get(index);
            if (operateInfo.getOperateId() != 13) {
                continue;
            }
            if (mMinimalSettingListener != null && mMinimalSettingListener.isCollection()) {
                operateInfo.setImageRes(R.mipmap.icon_topic_collection_open);
            } else {
                operateInfo.setImageRes(R.mipmap.icon_topic_collection_close);
            }
            mSettingAdapter.notifyItemChanged(index);
            break;
        }
    }

    /**
     * Redraws every cell without rebuilding the list, unlike setShowPlayIntro.
     */
    public void notifyView() {
        if(mSettingAdapter != null) {
            mSettingAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected Animation initShowAnimation() {
        return null;
    }


    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    /**
     * Refreshes collection and download state before the base show, so a change made while the
     * popup was hidden is visible when it opens.
     */
    @Override
    public void showPopupWindow() {
        notifyCollection();
        updateDownloadView();
        super.showPopupWindow();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.view_setting);
    }


    @Override
    public View initAnimaView() {
        return null;
    }
}
