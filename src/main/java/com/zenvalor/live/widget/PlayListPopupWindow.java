/*
 * Shows a popup listing a channel's topics and drives a bulk download of them. setmList and
 * showPopupWindow both recompute whether the download-all button is visible from the list and the
 * download manager's downloading and success lists. download() filters mList against stored
 * download records in Realm. Audio-style topics each fetch one media URL and store an audio
 * record. Normal or PPT topics reuse an existing topic record or load the topic's voice list. Both
 * paths write the topic record, pass it to setTopicChannel and then start DownloadVoiceService, so
 * channelId and secondType should be set before a download starts because they are read while
 * records are written.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.config.LiveTypes;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.manager.DownloadVoiceManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.MediaCellModel;
import com.zenvalor.live.model.NetMediaCell;
import com.zenvalor.live.model.realmmodel.DownloadAudioTypeTopicRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadChannelInfoRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadVoiceRealmModel;
import com.zenvalor.live.model.realmmodel.TopicListRealmModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;
import com.zenvalor.live.net.params.PageParams;
import com.zenvalor.live.presenter.DownloadPresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.service.DownloadVoiceService;
import com.zenvalor.live.ui.adapter.play.TopicPlayListAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.popupwindow.BasePopupWindow;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表弹框
 */

public class PlayListPopupWindow extends BasePopupWindow {

    SuperRecyclerView mRecyclerView;
    /**
     * Package-visible so DownloadAllClickListener can hide it once a download starts; elsewhere
     * only isShowAllDownload sets its visibility.
     */
    TextView downloadAll;
    /**
     * Topics shown in the popup and the only input to download() and isShowAllDownload; it stays
     * null until setmList is called.
     */
    private List<TopicListRealmModel> mList;
    /**
     * Key used by setTopicChannel to look up an existing DownloadChannelInfoRealmModel to link
     * each downloaded topic to.
     */
    private String channelId;
    /**
     * Copied into every topic record written by both download paths.
     */
    private int secondType;
    private TextView tv_coupons_hint;
    private LinearLayoutManager linearLayoutManager;

    public interface PlayListRefreshOrMoreListener extends SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    }


    /**
     * initView looks up child views by id, so it runs only after the base constructor has run.
     */
    public PlayListPopupWindow(final Context context) {
        super(context);
        initView();
    }

    @Override
    public void showPopupWindow() {
        // Visibility is recomputed on every show because the manager's downloading and success
        // lists may have changed since setmList.
        isShowAllDownload();
        super.showPopupWindow();
    }

    private void initView() {
        downloadAll = (TextView) findViewById(R.id.downloadAll);
        tv_coupons_hint = (TextView) findViewById(R.id.tv_coupons_hint);
        //全部下载
        downloadAll.setOnClickListener(new DownloadAllClickListener(this));
        initRecyclerView();
    }

    public void setListTitle(String title) {
        tv_coupons_hint.setText(title);
    }


    /**
     * Runs on the thread started by DownloadAllClickListener and opens its own Realm. It keeps
     * each topic that has no record with downloadStatue 2 and whose isDownloadOpen is "Y".
     * Example: of three topics, one with such a record and one marked "N", only the third is kept.
     * Each kept topic is then dispatched by its style.
     */
    final void download() {
        Realm realm = MyApplication.newRealm();
        List<TopicListRealmModel> todayDownloadList = new ArrayList<>();
        //过滤已经下载的
        for (TopicListRealmModel topicListRealmModel : mList) {
            String id = topicListRealmModel.getId();
            // A topic is dropped when any record with downloadStatue 2 exists for its id; records
            // with other statuses do not exclude it.
            RealmResults<DownloadTopicRealmModel> downloadTopicRealmModels = realm.where(DownloadTopicRealmModel.class)
                    .equalTo("topicId", id)
                    .equalTo("downloadStatue", 2)
                    .findAll();
            if (downloadTopicRealmModels != null && downloadTopicRealmModels.size() == 0 && TextUtils.equals(topicListRealmModel.getIsDownloadOpen(),"Y")) {
                todayDownloadList.add(topicListRealmModel);
            }
        }

        // Nothing left after filtering: only a toast is shown and no request is made.
        if (todayDownloadList.size() == 0) {
            ToastUtil.shortShow("暂无可下载的课程");
            realm.close();
        } else {
            for (TopicListRealmModel topic : todayDownloadList) {
                if (LiveTypes.isAudioType(topic.getStyle())) {
                    //录播
                    downloadAudioTypeTopic(topic, realm);
                } else if (LiveTypes.isPptOrNormalType(topic.getStyle())) {
                    downloadNormalTopic(topic, realm);
                } else {
                    // A topic whose style is neither audio nor PPT/normal gets a toast of its own
                    // and is skipped, while the loop goes on with the rest.
                    ToastUtil.shortShow("暂不支持当前模式下载");
                }
            }
            realm.close();
        }
    }


    /**
     * Fetches a topic's media info and reduces it to one entry. A single entry is returned as is.
     * Otherwise the first entry whose definition is "SD" wins, and failing that the first entry.
     * Example: [HD, SD] gives SD, and [HD, FHD] gives HD. Any exception thrown here travels to the
     * subscriber's error path.
     */
    public Observable<MediaCellModel> getMediaUrl(String topicId, long timeStamp) {
        final TopicDetailApisImpl topicDetailApis = new TopicDetailApisImpl();
        topicDetailApis.setTopicId(topicId);
        return topicDetailApis.getMediaUrlSync(topicId, timeStamp)
                .map(new Func1<NetMediaCell, MediaCellModel>() {
                    @Override
                    public MediaCellModel call(final NetMediaCell netMediaCell) {
                        if (netMediaCell.getInfo().size() == 1) {
                            return netMediaCell.getInfo().get(0);
                        } else {
                            for (MediaCellModel mediaCellModel : netMediaCell.getInfo()) {
                                if ("SD".equals(mediaCellModel.getDefinition())) {
                                    return mediaCellModel;
                                }
                            }
                        }
                        return netMediaCell.getInfo().get(0);
                    }
                });
    }


    /**
     * An audio topic is stored as one media file, so voiceNum becomes 1 and the voice list is
     * emptied. In a single transaction it finds or creates both the topic record and the audio
     * record keyed by the topic id, copies the media fields across and resets progress. It then
     * calls setTopicChannel. The subscription is registered with the host activity, so mContext
     * must hold a QLActivity.
     */
    private void downloadAudioTypeTopic(final TopicListRealmModel topic, final Realm realm) {

        final Subscription subscription = getMediaUrl(topic.getId(), 1800L)
                .subscribe(new ResultSubscriber<MediaCellModel>() {

                    @Override
                    public void onSuccess(final MediaCellModel mediaCellModel) {
                        DownloadTopicRealmModel downloadTopicRealmModel = null;
                        try {
                            realm.beginTransaction();
                            String topicId = topic.getId();
                            downloadTopicRealmModel = realm.where(DownloadTopicRealmModel.class)
                                    .equalTo("topicId", topicId)
                                    .findFirst();
                            if (downloadTopicRealmModel == null) {
                                downloadTopicRealmModel = realm.createObject(DownloadTopicRealmModel.class, topicId);
                            }

                            DownloadAudioTypeTopicRealmModel downloadAudioTypeTopicRealmModel = realm.where(DownloadAudioTypeTopicRealmModel.class)
                                    .equalTo("topicId", topicId)
                                    .findFirst();
                            if (downloadAudioTypeTopicRealmModel == null) {
                                downloadAudioTypeTopicRealmModel = realm.createObject(DownloadAudioTypeTopicRealmModel.class, topic.getId());
                            }
                            downloadAudioTypeTopicRealmModel.setDefinition(mediaCellModel.getDefinition());
                            downloadAudioTypeTopicRealmModel.setDuration(mediaCellModel.getDuration());
                            downloadAudioTypeTopicRealmModel.setExpireTime(mediaCellModel.getExpireTime());
                            downloadAudioTypeTopicRealmModel.setPlayUrl(mediaCellModel.getPlayUrl());
                            downloadAudioTypeTopicRealmModel.setStyle(topic.getStyle());
                            downloadAudioTypeTopicRealmModel.setFileSize((long) mediaCellModel.getFileSize());

                            downloadTopicRealmModel.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
                            // Emptying the list and zeroing downloadNum restarts progress when a
                            // record for this topic already existed.
                            downloadTopicRealmModel.getVoiceList().clear();
                            downloadTopicRealmModel.setDownloadNum(0);
                            downloadTopicRealmModel.setDownloadAudioTypeTopicRealmModel(downloadAudioTypeTopicRealmModel);
                            // Type 2 marks an audio-graphic style and type 1 any other audio
                            // style.
                            downloadTopicRealmModel.setType(LiveTypes.isAudioGraphicMode(topic.getStyle()) ? 2 : 1);
                            downloadTopicRealmModel.setVoiceNum(1);
                            downloadTopicRealmModel.setTime(System.currentTimeMillis());
                            downloadTopicRealmModel.setImgUrl(topic.getBackgroundUrl());
                            downloadTopicRealmModel.setName(topic.getTopic());
                            downloadTopicRealmModel.setVoiceDirectory(Utils.getVoiceDirectory(topicId));
                            downloadTopicRealmModel.setSecondType(secondType);
                            realm.commitTransaction();
                        } catch (Exception e) {
                            e.printStackTrace();
                            realm.cancelTransaction();
                        }
                        setTopicChannel(realm, downloadTopicRealmModel);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ToastUtil.shortShow("获取媒体资源失败");
                        e.printStackTrace();
                        super.onFailure(e);
                        // The transaction is cancelled only if one is still open on this Realm.
                        if (realm.isInTransaction()) {
                            realm.cancelTransaction();
                        }
                    }
                });
        ((QLActivity) mContext.get()).addSubscribe(subscription);
    }

    /**
     * When a topic record already exists, its stored voice list is reused and the download service
     * starts at once without any request. Otherwise up to 1000 audio items (page 1, size 1000) are
     * loaded silently, with the activity's subscribe and terminate hooks, and saved before the
     * download starts.
     */
    private void downloadNormalTopic(final TopicListRealmModel topic, final Realm realm) {
        final String topicId = topic.getId();
        DownloadPresenter downloadPresenter = new DownloadPresenter();
        DownloadTopicRealmModel downloadTopicRealmModel = realm.where(DownloadTopicRealmModel.class)
                .equalTo("topicId", topicId)
                .findFirst();

        if (downloadTopicRealmModel != null) {//数据库已有语音数据，无需再下载列表
            DownloadVoiceService.startDownloadTopicVoice(mContext.get(), downloadTopicRealmModel, realm,false);
        } else {
            final Subscription subscription = downloadPresenter
                    .loadTopicAudiosSilently(topicId, "audio", "0", new PageParams(1, 1000),
                            "after",((QLActivity) mContext.get()).doOnSubscribe,  ((QLActivity) mContext.get()).doOnTerminate)
                    .subscribe(new ResultSubscriber<RealmList<DownloadVoiceRealmModel>>() {
                        @Override
                        public void onSuccess(RealmList<DownloadVoiceRealmModel> data) {
                            DownloadTopicRealmModel topicRealmModel = null;
                            try {
                                realm.beginTransaction();
                                // copyToRealmOrUpdate returns managed copies, and those copies,
                                // not the plain data list, are what the topic's voice list holds.
                                List<DownloadVoiceRealmModel> voices = realm.copyToRealmOrUpdate(data);
                                topicRealmModel = realm.where(DownloadTopicRealmModel.class)
                                        .equalTo("topicId", topicId)
                                        .findFirst();
                                if (topicRealmModel == null) {
                                    topicRealmModel = realm.createObject(DownloadTopicRealmModel.class, topicId);
                                }
                                topicRealmModel.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
                                topicRealmModel.getVoiceList().clear();
                                topicRealmModel.setDownloadNum(0);
                                topicRealmModel.getVoiceList().addAll(voices);
                                // The voice count equals the number of items loaded, so 12 items
                                // give voiceNum 12 with downloadNum back at 0.
                                topicRealmModel.setVoiceNum(data.size());
                                topicRealmModel.setTime(System.currentTimeMillis());
                                topicRealmModel.setImgUrl(topic.getBackgroundUrl());
                                topicRealmModel.setName(topic.getTopic());
                                topicRealmModel.setVoiceDirectory(Utils.getVoiceDirectory(topicId));
                                topicRealmModel.setSecondType(secondType);
                                realm.commitTransaction();
                            } catch (Exception e) {
                                e.printStackTrace();
                                realm.cancelTransaction();
                            }
                            setTopicChannel(realm, topicRealmModel);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            // An ApiException shows its own message. Any other error shows a
                            // generic toast and is reported through Utils.sendReport.
                            if (e instanceof ApiException) {
                                ToastUtil.shortShow(((ApiException) e).getMessage());
                            } else {
                                ToastUtil.shortShow("下载失败，请检查网络");
                                Utils.sendReport((Exception) e);
                            }
                        }
                    });
            ((QLActivity) mContext.get()).addSubscribe(subscription);
        }

    }


    /**
     * If a channel record matches channelId, it is linked to the topic in a separate transaction.
     * Otherwise the topic is wrapped in a one-element list and handed to
     * DownloadVoiceManager.setDonwloadTopicChannel instead. In both cases the voice download is
     * started afterwards.
     */
    private void setTopicChannel(Realm realm, DownloadTopicRealmModel topicRealmModel) {

        List<DownloadTopicRealmModel> donwloadTopicRealmModels = new ArrayList<>();
        DownloadChannelInfoRealmModel downloadChannelInfoRealmModel = realm.where(DownloadChannelInfoRealmModel.class)
                .equalTo("channelId", channelId)
                .findFirst();
        if (downloadChannelInfoRealmModel != null) {
            try {
                realm.beginTransaction();
                topicRealmModel.setChannel(downloadChannelInfoRealmModel);
                realm.commitTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                realm.cancelTransaction();
            }

        } else {
            donwloadTopicRealmModels.add(topicRealmModel);
            DownloadVoiceManager.getInstance().setDonwloadTopicChannel(donwloadTopicRealmModels);
        }
        DownloadVoiceService.startDownloadTopicVoice(mContext.get(), topicRealmModel, realm,false);
    }


    /**
     * Pull-to-refresh is turned off, and the layout manager is kept in a field so scrollToPosition
     * can use it later.
     */
    private void initRecyclerView() {
        mRecyclerView = (SuperRecyclerView) findViewById(R.id.coupon_recycler_view);
        linearLayoutManager = new LinearLayoutManager(getMyContext());
        mRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        mRecyclerView.setRefreshEnable(false);
    }

    public void setmList(List<TopicListRealmModel> topicList) {
        mList = topicList;
        isShowAllDownload();
        mRecyclerView.hideProgress();
    }

    /**
     * The button shows if at least one topic has isDownloadOpen "Y" and isNormal() true and meets
     * one of two tests. Either it is in the downloading list with voiceNum above 0, or it is
     * absent from a non-null success list. Example: a topic downloading with voiceNum 0 that is
     * also in the success list does not show the button. A topic matching neither test leaves the
     * result as it was.
     */
    private void isShowAllDownload() {
        boolean isShow = false;
        if (mList != null && mList.size() != 0) {
            for (TopicListRealmModel topicListRealmModel : mList) {
                //判断下载权限
                if (!"Y".equals(topicListRealmModel.getIsDownloadOpen()) ) {
                    continue;
                }
                // 判断课程模式
                if (!topicListRealmModel.isNormal()) {
                    continue;
                }
                boolean isContainDownLoad = false;
                //判断是否在下载列表
                if (DownloadVoiceManager.getInstance().getDownloading() != null) {
                    // The search stops at the first matching id whatever that record's voiceNum
                    // is.
                    for (DownloadTopicRealmModel topicRealmModel : DownloadVoiceManager.getInstance().getDownloading()) {
                        if (topicRealmModel.getTopicId().equals(topicListRealmModel.getId())) {
                            if (topicRealmModel.getVoiceNum()>0){
                                isContainDownLoad = true;
                            }
                            break;
                        }
                    }
                }
                if (isContainDownLoad) {
                    isShow = true;
                    break;
                }
                if (DownloadVoiceManager.getInstance().getSuccess() != null) {
                    boolean isContain = false;
                    for (DownloadTopicRealmModel topicRealmModel : DownloadVoiceManager.getInstance().getSuccess()) {
                        if (topicRealmModel.getTopicId().equals(topicListRealmModel.getId())){
                            isContain = true;
                            break;
                        }
                    }

                    if (!isContain) {
                        isShow = true;
                        break;
                    }
                }
            }
        }

        // A null or empty list, or no qualifying topic, hides the button.
        if (isShow) {
            downloadAll.setVisibility(View.VISIBLE);
        } else {
            downloadAll.setVisibility(View.GONE);
        }
    }


    public void setAdapter(TopicPlayListAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.view_topic_list_popup);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    /**
     * Falls back to the application context when the popup has none, so analytics calls and the
     * layout manager always receive a context.
     */
    public Context getMyContext() {
        return getContext() != null ? getContext() : MyApplication.getInstance().getApplicationContext();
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
     * Relies on linearLayoutManager, which initRecyclerView sets during construction.
     */
    public void scrollToPosition(int position) {
        linearLayoutManager.scrollToPosition(position);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSecondType(int secondType) {
        this.secondType = secondType;
    }
}
