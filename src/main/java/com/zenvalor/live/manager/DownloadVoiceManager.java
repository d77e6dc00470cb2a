/*
 * Keeps the local record of downloaded topics in Realm and runs their downloads. Each topic row
 * carries a downloadStatue: 1 for downloading, 0 for paused, -1 for failed and 2 for finished, and
 * the live result sets built in the private constructor expose each group. downloadTopic fetches a
 * topic's media URL or audio list, creates or refreshes the topic row and hands it to
 * DownloadVoiceService. download and downloadImp turn rows at status 1 into DownloadTask objects
 * on one DownloadTaskQueue, and the task callbacks write progress and final status back and post
 * DownloadTopicState events. updateDownloadAudio and updateAudioList fetch audio added after the
 * last stored voice and append it, setDonwloadTopicChannel links topics to channel rows, and the
 * lazily built singleton resets interrupted downloads and starts a one-time channel backfill when
 * it is created.
 */
package com.zenvalor.live.manager;

import android.app.Activity;
import android.text.TextUtils;

import rx.functions.Action0;
import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.ACache;
import com.zenvalor.live.config.LiveTypes;
import com.zenvalor.live.download.DownloadItem;
import com.zenvalor.live.download.DownloadTask;
import com.zenvalor.live.download.DownloadTaskFactory;
import com.zenvalor.live.download.DownloadTaskQueue;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.MediaCellModel;
import com.zenvalor.live.model.NetMediaCell;
import com.zenvalor.live.model.NetStatusList;
import com.zenvalor.live.model.NetTopicIdAudioCount;
import com.zenvalor.live.model.NetTopicIdTimestamp;
import com.zenvalor.live.model.TopicIdsList;
import com.zenvalor.live.model.channel.ChannelDownloadTopicModel;
import com.zenvalor.live.model.channel.INetChannelDownloadTopicModel;
import com.zenvalor.live.model.event.DownloadTopicState;
import com.zenvalor.live.model.realmmodel.DownloadAudioTypeTopicRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadChannelInfoRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadVoiceRealmModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.DownloadManager;
import com.zenvalor.live.net.apiservice.IDownloadApis;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.PageParams;
import com.zenvalor.live.presenter.DownloadPresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.service.DownloadVoiceService;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.util.VoiceUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadVoiceManager {

    /**
     * Single shared instance, assigned on the first getInstance call and returned by every later
     * one.
     */
    public static DownloadVoiceManager downloadManager;

    /**
     * Live results on the shared getRealm instance, newest first by time, holding topics at status
     * 1; they follow later commits, so a row moves between these lists when its status changes.
     */
    private RealmResults<DownloadTopicRealmModel> downloading;
    /**
     * Topics whose last task ended in onFailed, status -1.
     */
    private RealmResults<DownloadTopicRealmModel> failed;
    /**
     * Paused topics at status 0; this query is built after the constructor has reset interrupted
     * downloads.
     */
    private RealmResults<DownloadTopicRealmModel> pause;
    /**
     * Finished topics at status 2; isTopicHadDownLoaded scans this list.
     */
    private RealmResults<DownloadTopicRealmModel> success;
    /**
     * Every topic not yet finished, that is status 1, 0 or -1.
     */
    private RealmResults<DownloadTopicRealmModel> unSuccess;

    /**
     * Preference key that records a successful start-up channel backfill; while it reads false,
     * each construction of the manager runs the backfill again.
     */
    private static final String IS_DB_V7_COMPATED="is_db_v7_compat";

    public RealmResults<DownloadTopicRealmModel> getDownloading() {
        return downloading;
    }

    public RealmResults<DownloadTopicRealmModel> getFailed() {
        return failed;
    }

    public RealmResults<DownloadTopicRealmModel> getPause() {
        return pause;
    }

    public RealmResults<DownloadTopicRealmModel> getSuccess() {
        return success;
    }

    public RealmResults<DownloadTopicRealmModel> getUnSuccess() {
        return unSuccess;
    }

    /**
     * Queue of DownloadTask objects keyed by topic; download asks it whether a topic is already
     * handled, and the stop methods remove or cancel tasks in it.
     */
    private DownloadTaskQueue topicDownloadThreadPool;

    /**
     * Private so getInstance is the only way in; every result set here is bound to the
     * MyApplication.getRealm instance and so to the thread that owns it.
     */
    private DownloadVoiceManager() {
        Realm realm = MyApplication.getRealm();
        downloading = realm.where(DownloadTopicRealmModel.class).equalTo("downloadStatue", 1).findAll().sort("time", Sort.DESCENDING);
        failed = realm.where(DownloadTopicRealmModel.class).equalTo("downloadStatue", -1).findAll().sort("time", Sort.DESCENDING);
        success = realm.where(DownloadTopicRealmModel.class).equalTo("downloadStatue", 2).findAll().sort("time", Sort.DESCENDING);
        unSuccess = realm.where(DownloadTopicRealmModel.class).notEqualTo("downloadStatue", 2).findAll().sort("time", Sort.DESCENDING);

        //app 重启/被杀，还存在下载中的话，都改为暂停
        if (downloading.size() > 0) {
            try {
                realm.beginTransaction();
                for (DownloadTopicRealmModel realmModel : downloading) {
                    realmModel.setDownloadStatue(0);
                }
                realm.commitTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                // A rolled-back reset leaves the rows at status 1, so they stay in downloading.
                realm.cancelTransaction();
            }
        }
        downloading.isLoaded();
        pause = realm.where(DownloadTopicRealmModel.class).equalTo("downloadStatue", 0).findAll().sort("time", Sort.DESCENDING);
        topicDownloadThreadPool = new DownloadTaskQueue();

        compatDownload();
    }

    /**
     * Backfills channel links for every stored topic, newest first, until the preference flag
     * shows that one backfill has succeeded.
     */
    private void compatDownload() {
        boolean isCompat = SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).getBoolean(IS_DB_V7_COMPATED,false);
        if(!isCompat){
            Realm realm = MyApplication.getRealm();
            List<DownloadTopicRealmModel> topics = realm.where(DownloadTopicRealmModel.class).findAll().sort("time", Sort.DESCENDING);
            setDonwloadTopicChannel(topics, true);
        }
    }

    /**
     * Public entry that links topics to their channels without ever setting the compat flag;
     * downloadTopic calls it with the single topic it has just stored.
     */
    public void setDonwloadTopicChannel(List<DownloadTopicRealmModel> topics){
        setDonwloadTopicChannel(topics, false);
    }

    /**
     * isCompat marks the start-up call for every topic, the only one that may set the flag.
     */
    private void setDonwloadTopicChannel(List<DownloadTopicRealmModel> topics, final boolean isCompat){
        // The ids are kept in request order and reused in onSuccess to look each topic row up
        // again on the shared realm.
        final List<String> ids = new ArrayList<>();
        for (DownloadTopicRealmModel topic : topics) {
            String topicId = topic.getTopicId();
            ids.add(topicId);
        }
        IDownloadApis downloadServices = BaseRetrofitClient.getInstance().create(IDownloadApis.class);
        // RxUtil.handleResult yields the INetChannelDownloadTopicModel that map turns into its
        // channel list, and that list is what onSuccess receives.
        downloadServices.db7Compat(new BaseParams<>(new TopicIdsList(ids))).compose(RxUtil.<INetChannelDownloadTopicModel>handleResult()).map(new Func1<INetChannelDownloadTopicModel, List<ChannelDownloadTopicModel>>() {
            @Override
            public List<ChannelDownloadTopicModel> call(INetChannelDownloadTopicModel iNetChannelDownloadTopicModel) {
                List<ChannelDownloadTopicModel> channels = iNetChannelDownloadTopicModel.getDataList();
                // map writes on its own Realm from newRealm and closes it before returning, so the
                // channel rows are committed before onSuccess queries them on the getRealm
                // instance.
                Realm realm = MyApplication.newRealm();
                try{
                    realm.beginTransaction();
                    for (ChannelDownloadTopicModel channel : channels) {
                        String channelId = channel.getChannelId();
                        RealmResults<DownloadChannelInfoRealmModel> donwloadChannelList = realm.where(DownloadChannelInfoRealmModel.class).equalTo("channelId", channelId).findAll();
                        // The existence check runs inside the same write, so a channel id repeated
                        // in the response is created once, and channels already stored keep their
                        // saved fields instead of being refreshed.
                        if(donwloadChannelList != null && donwloadChannelList.size() == 0){
                            DownloadChannelInfoRealmModel downloadChannel = realm.createObject(DownloadChannelInfoRealmModel.class, channelId);
                            downloadChannel.setAuthNum(channel.getAuthNum());
                            downloadChannel.setDescription(channel.getDescription());
                            downloadChannel.setHeadImage(channel.getHeadImage());
                            downloadChannel.setName(channel.getName());
                        }
                    }
                    realm.commitTransaction();
                }catch (Exception e){
                    e.printStackTrace();
                    realm.cancelTransaction();
                }
                realm.close();
                return channels;
            }
        }).subscribe(new ResultSubscriber<List<ChannelDownloadTopicModel>>() {
            @Override
            public void onSuccess(List<ChannelDownloadTopicModel> iNetChannelDownloadTopicModel) {

                // A null or empty channel list stops here, so the compat flag stays false and the
                // start-up backfill runs again on the next construction.
                if(iNetChannelDownloadTopicModel == null || iNetChannelDownloadTopicModel.size() == 0) return;

                Realm realm = MyApplication.getRealm();
                try{
                    realm.beginTransaction();
                    // For each requested topic that still exists, every response entry with the
                    // same topic id points the topic's channel at the stored channel row; when
                    // several entries match, the last one wins.
                    for (String topicId : ids) {
                        DownloadTopicRealmModel topicRealmModel = realm.where(DownloadTopicRealmModel.class).equalTo("topicId", topicId).findFirst();
                        if(topicRealmModel != null){
                            for (ChannelDownloadTopicModel channelDownloadTopicModel : iNetChannelDownloadTopicModel) {
                                if(TextUtils.equals(topicId,channelDownloadTopicModel.getTopicId())){
                                    RealmResults<DownloadChannelInfoRealmModel> donwloadChannelList = realm.where(DownloadChannelInfoRealmModel.class).equalTo("channelId", channelDownloadTopicModel.getChannelId()).findAll();
                                    if(donwloadChannelList != null && donwloadChannelList.size() > 0){
                                        DownloadChannelInfoRealmModel downloadChannel = donwloadChannelList.first();
                                        topicRealmModel.setChannel(downloadChannel);
                                    }
                                }
                            }
                        }
                    }
                    realm.commitTransaction();
                }catch (Exception e){
                    e.printStackTrace();
                    realm.cancelTransaction();
                }

                // Only the start-up call sets the flag, and only after a non-empty response has
                // reached this point.
                if (isCompat) {
                    SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).setBoolean(IS_DB_V7_COMPATED,true);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A failed request leaves the flag unset, so the start-up backfill is retried on
                // the next construction.
                super.onFailure(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Linear scan of the live success list; TextUtils.equals treats two nulls as equal, so a null
     * id matches only a stored row whose topic id is also null.
     */
    public boolean isTopicHadDownLoaded(String topicId) {
        if (success != null) {
            for (DownloadTopicRealmModel downloadTopicRealmModel : success) {
                if (TextUtils.equals(topicId, downloadTopicRealmModel.getTopicId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens a fresh Realm and hands it to updateDownloadAudio, whose subscriber closes it on
     * completion or error; the results queried here must not be used after that.
     */
    public void updateAll() {
        Realm realm = MyApplication.newRealm();
        RealmResults<DownloadTopicRealmModel> items = realm.where(DownloadTopicRealmModel.class).findAll().sort("time", Sort.DESCENDING);
        updateDownloadAudio(null, null, realm, items);
    }

    /**
     * 更新音频下载列表
     */
    public void updateDownloadAudio(final Action0 showWaiting, final Action0 hideWaiting, final Realm realm, final RealmResults<DownloadTopicRealmModel> downloadTopicRealmModels) {
        final DownloadPresenter downloadPresenter = new DownloadPresenter();

        final List<NetTopicIdTimestamp> netTopicIdTimestamps = new ArrayList<>();
        for (DownloadTopicRealmModel realmModel : downloadTopicRealmModels) {
            RealmList<DownloadVoiceRealmModel> voices = realmModel.getVoiceList();

            // Topics with no stored voices, such as audio-type topics whose list downloadTopic
            // clears, have no timestamp and are not checked.
            if (voices != null && voices.size() > 0) {
                DownloadVoiceRealmModel last = voices.get(voices.size() - 1);
                NetTopicIdTimestamp netTopicIdTimestamp = new NetTopicIdTimestamp(realmModel.getTopicId(), last.getCreateTime());
                netTopicIdTimestamps.add(netTopicIdTimestamp);
            }
        }

        List<List<NetTopicIdTimestamp>> lists = new ArrayList<>();

        int index = 0;
        do {
            // Example: 45 timestamps give the views [0,20), [20,40) and [40,45); the loop stops
            // when index reaches 3, because 60 is not below 45. Each batch is a subList view, so
            // the backing list must not change while batches are in use.
            lists.add(netTopicIdTimestamps.subList(index * 20, Math.min((index + 1) * 20, netTopicIdTimestamps.size())));
            index++;
        } while (index * 20 < netTopicIdTimestamps.size());

        if (lists.size() > 0) {
            // flatMap merges every batch's request into one stream, so responses can reach onNext
            // in any order and onCompleted fires only after all of them finish.
            Observable.from(lists).flatMap(new Func1<List<NetTopicIdTimestamp>, Observable<NetStatusList>>() {
                @Override
                public Observable<NetStatusList> call(List<NetTopicIdTimestamp> topicIds) {
                    return downloadPresenter.updateAudios(topicIds, showWaiting, hideWaiting);
                }
            }).subscribe(new Subscriber<NetStatusList>() {
                @Override
                public void onCompleted() {
                    realm.close();
                }

                @Override
                public void onError(Throwable e) {
                    realm.close();
                }

                @Override
                public void onNext(NetStatusList netStatusList) {

                    try {
                        realm.beginTransaction();
                        for (NetTopicIdAudioCount netTopicIdAudioCount : netStatusList.getStatusList()) {
                            for (DownloadTopicRealmModel realmModel : downloadTopicRealmModels) {
                                // Server ids are compared through String.valueOf, and a topic is
                                // flagged only when its audioCount is above zero; this method
                                // never clears the flag, updateAudioList does that after appending
                                // the new audio.
                                if (realmModel.getTopicId().equals(String.valueOf(netTopicIdAudioCount.getTopicId()))
                                        && netTopicIdAudioCount.getAudioCount() > 0) {
                                    realmModel.setHasNewAudio(true);
                                }
                            }
                        }

                        realm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        realm.cancelTransaction();
                    }
                }
            });
        }
    }

    /**
     * The first call builds the instance on the calling thread, running the constructor's status
     * reset and starting the compat backfill.
     */
    public static DownloadVoiceManager getInstance() {
        if (downloadManager == null) {
            downloadManager = new DownloadVoiceManager();
        }
        return downloadManager;
    }

    /**
     * Starts every topic at status 1 that the queue does not already report: topics flagged
     * hasNewAudio first fetch their new voices through updateAudioList, which calls downloadImp
     * once paging ends, and the rest go to downloadImp directly.
     */
    public void download() {
        Realm realm = MyApplication.getRealm();
        // Queried fresh on the shared realm, newest first, so the newest topics are enqueued
        // before older ones.
        RealmResults<DownloadTopicRealmModel> newCouresList = realm.where(DownloadTopicRealmModel.class).equalTo("downloadStatue", 1).sort("time", Sort.DESCENDING).findAll();

        if (newCouresList == null || newCouresList.size() == 0)
            return;

        for (DownloadTopicRealmModel newCouresDetailRealmModel : newCouresList) {
            // isDownloading is keyed by topic id, so a topic the queue already reports keeps its
            // existing task.
            if (topicDownloadThreadPool.isDownloading(newCouresDetailRealmModel.getTopicId())) continue;

            if (newCouresDetailRealmModel.isHasNewAudio()) {//有新增
                updateAudioList(newCouresDetailRealmModel.getTopicId());
            } else {
                if (newCouresDetailRealmModel.getDownloadStatue() != 1) {
                    realm.beginTransaction();
                    newCouresDetailRealmModel.setDownloadStatue(1);
                    realm.commitTransaction();
                }
                downloadImp(newCouresDetailRealmModel.getTopicId(), newCouresDetailRealmModel.getType());
            }
        }
    }

    /**
     * Builds the one DownloadItem of an audio-type topic from its audio sub-model and first stores
     * the computed save path on that sub-model, so the path in Realm and the one given to the task
     * are the same.
     */
    public DownloadItem parseAudioTopicRealmModelToDownload(final DownloadTopicRealmModel downloadTopicRealmModel) {
        Realm realm = MyApplication.getRealm();
        final DownloadAudioTypeTopicRealmModel downLoadAudioTypeTopic = downloadTopicRealmModel.getDownloadAudioTypeTopicRealmModel();
        DownloadItem downloadItem = new DownloadItem();
        String url = downLoadAudioTypeTopic.getPlayUrl();
        // The suffix is read from the URL without its query, so 'a.m4a?t=1' is read as 'a.m4a';
        // the topic id is passed for both id arguments of the save path.
        String suffix = StringUtils.getFileSuffix(url.contains("?") ? url.split("\\?")[0] : url);
        final String savePath = VoiceUtils.getVocieSavePathSuffix(downLoadAudioTypeTopic.getTopicId(), downLoadAudioTypeTopic.getTopicId(), suffix);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                downLoadAudioTypeTopic.setSavePath(savePath);
            }
        });
        downloadItem.setUrl(url);
        downloadItem.setSavePath(savePath);
        // Carries the position last stored by the onItemDownloading callback in downloadImp into
        // the new item.
        downloadItem.setHasDownloadIndex(downLoadAudioTypeTopic.getHasDownloadIndex());
        downloadItem.setId(downloadTopicRealmModel.getTopicId());
        return downloadItem;
    }

    /**
     * Returns one DownloadItem per voice that still needs its file and records each item's save
     * path on its voice row in the same transaction.
     */
    public List<DownloadItem> parseNormalTopicRealmModelToDownload(DownloadTopicRealmModel downloadTopicRealmModel) {
        Realm realm = MyApplication.getRealm();
        final RealmList<DownloadVoiceRealmModel> voices = downloadTopicRealmModel.getVoiceList();
        List<DownloadItem> downloadItems = new ArrayList<>();
        try {
            realm.beginTransaction();
            if (voices != null && voices.size() > 0) {
                for (final DownloadVoiceRealmModel voice : voices) {

                    // A voice is queued only when it is not marked 2 and its file is absent, where
                    // an empty savePath or a missing file both count as absent. Example:
                    // isDownloaded 0 with an existing file is skipped, and isDownloaded 0 with an
                    // empty savePath is queued.
                    boolean isNotExist = TextUtils.isEmpty(voice.getSavePath()) || !(new File(voice.getSavePath()).exists());
                    if (voice.getIsDownloaded() == 2 || !isNotExist)
                        continue;
                    DownloadItem downloadItem = new DownloadItem();
                    // The URL comes from the voice content through VoiceUtils.getExistVocieUrl,
                    // and the save path is built from the topic id and the voice id.
                    String url = VoiceUtils.getExistVocieUrl(voice.getContent());
                    String suffix = StringUtils.getFileSuffix(url.contains("?") ? url.split("\\?")[0] : url);
                    String savePath = VoiceUtils.getVocieSavePathSuffix(voice.getTopicId(), voice.getId(), suffix);
                    downloadItem.setUrl(url);
                    downloadItem.setId(voice.getId());
                    downloadItem.setSavePath(savePath);
                    voice.setSavePath(savePath);
                    downloadItems.add(downloadItem);
                }
            }
            LogUtil.e("download topic-> need download count : " + downloadItems.size());
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
        }

        return downloadItems;
    }

    /**
     * Used here by download and updateAudioList; it passes no outer callback, so only the internal
     * Realm writes and events run.
     */
    final void downloadImp(final String topicId, final int type) {
        downloadImp(topicId, type, null);
    }

    /**
     * Builds the download items for a topic, wraps them in a callback that writes progress and
     * status back to the topic row, and enqueues the task. The row is looked up by id on the
     * getRealm instance, and the callbacks keep using that instance and row, with null and isValid
     * checks before most writes. When an outer callback is given, each event is forwarded to it
     * after the Realm update.
     */
    private void downloadImp(final String topicId, final int type, final DownloadTask.ItemCallback downloadTopicCallback) {
        // State 1 is posted before any lookup, so listeners hear of the start before the task is
        // queued.
        org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadTopicState(1, topicId));
        final Realm realm = MyApplication.getRealm();

        final DownloadTopicRealmModel downloadTopicRealmModel = realm.where(DownloadTopicRealmModel.class).equalTo("topicId", topicId).findFirst();
        DownloadItem downloadItem = null;
        DownloadTask.ItemCallback callback;
        List<DownloadItem> downloadItems = new ArrayList<>();
        // Audio topics download one file from the audio sub-model and report positions as they go;
        // other topics download a list of voice files and report each item as it finishes.
        if (DownloadTopicRealmModel.isAudioType(type)) {
            //音频播放的
            downloadItem = parseAudioTopicRealmModelToDownload(downloadTopicRealmModel);
            downloadItems.add(downloadItem);

            final DownloadTask.DownloadListener downloadAudioTopicCallback = (DownloadTask.DownloadListener) downloadTopicCallback;
            callback = new DownloadTask.DownloadListener() {
                @Override
                public void onItemDownloading(String id, String filePath, long position) {

                    // Each reported position is stored as hasDownloadIndex, which
                    // parseAudioTopicRealmModelToDownload copies into a later item; the write is
                    // skipped if the sub-model is no longer valid.
                    if (downloadTopicRealmModel != null
                            && downloadTopicRealmModel.getDownloadAudioTypeTopicRealmModel() != null
                            && downloadTopicRealmModel.getDownloadAudioTypeTopicRealmModel().isValid()) {
                        try {
                            realm.beginTransaction();
                            downloadTopicRealmModel.getDownloadAudioTypeTopicRealmModel().setHasDownloadIndex(position);
                            realm.commitTransaction();
                        } catch (Exception e) {
                            e.printStackTrace();
                            realm.cancelTransaction();
                        }
                    }

                    if (downloadAudioTopicCallback != null) {
                        downloadAudioTopicCallback.onItemDownloading(id, filePath, position);
                    }

                }

                @Override
                public void onItemDownloadFinishIO(String id, String filePath, String url, boolean isSuccess) {

                }

                @Override
                public void changeUrl(final String newUrl) {
                    // The new URL is saved so later parses of this topic use it; the outer
                    // callback runs inside the open transaction, so an exception from it rolls the
                    // URL write back.
                    try {
                        realm.beginTransaction();
                        if (downloadTopicRealmModel != null && downloadTopicRealmModel.isValid()) {
                            downloadTopicRealmModel.getDownloadAudioTypeTopicRealmModel().setPlayUrl(newUrl);
                        }

                        if (downloadAudioTopicCallback != null) {
                            downloadAudioTopicCallback.changeUrl(newUrl);
                        }
                        realm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        realm.cancelTransaction();
                    }
                }

                @Override
                public void finish(String id, final boolean isSuccess) {
                    try {
                        realm.beginTransaction();
                        if (downloadTopicRealmModel != null && downloadTopicRealmModel.isValid()) {
                            // Success sets status 2, while an unsuccessful finish sets 0, the same
                            // value a pause writes; only onFailed writes -1.
                            downloadTopicRealmModel.setDownloadStatue(isSuccess ? 2 : 0);
                        }

                        realm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        realm.cancelTransaction();
                    }

                    if (downloadAudioTopicCallback != null) {
                        downloadAudioTopicCallback.finish(id, isSuccess);
                    }
                    // The cache entry and the state-2 event follow both outcomes, so listeners
                    // have to read the stored status to tell success from a stop.
                    ACache.get().put("key_download", "Y");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadTopicState(2, topicId));
                }

                @Override
                public void cancel(String id) {
                    if (downloadAudioTopicCallback != null) downloadAudioTopicCallback.cancel(id);
                }

                @Override
                public void onFailed(String id, String path, Throwable throwable) {
                    try {
                        realm.beginTransaction();
                        if (downloadTopicRealmModel != null && downloadTopicRealmModel.isValid()) {
                            // Status -1 moves the row into the failed results, and the posted
                            // event carries -1 as well.
                            downloadTopicRealmModel.setDownloadStatue(-1);
                        }
                        realm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        realm.cancelTransaction();
                    }


                    if (downloadAudioTopicCallback != null) {
                        downloadAudioTopicCallback.onFailed(id, path, throwable);
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadTopicState(-1, topicId));
                }
            };
        } else {

            downloadItems = parseNormalTopicRealmModelToDownload(downloadTopicRealmModel);

            // List topics count finished files in downloadNum and mark each voice as done;
            // per-item progress is ignored.
            callback = new DownloadTask.ListDownloadListener() {

                @Override
                public void onItemDownloadFinish(String id, String url, String filePath) {
                    try {
                        realm.beginTransaction();
                        if (downloadTopicRealmModel != null && downloadTopicRealmModel.isValid()) {
                            // downloadNum grows by one per finished item on top of the stored
                            // count; downloadTopic resets it to 0 when a topic is requested again.
                            downloadTopicRealmModel.setDownloadNum(downloadTopicRealmModel.getDownloadNum() + 1);
                        }

                        // Marking the voice 2 makes parseNormalTopicRealmModelToDownload skip it
                        // on later runs whatever the state of its file.
                        DownloadVoiceRealmModel downloadVoiceRealmModel = realm.where(DownloadVoiceRealmModel.class).equalTo("id", id).findFirst();
                        if (downloadVoiceRealmModel != null) {
                            downloadVoiceRealmModel.setIsDownloaded(2);
                        }
                        realm.commitTransaction();
                    } catch (Exception e) {
                        realm.cancelTransaction();
                    }

                    // The outer listener receives the topic id here instead of the item id.
                    if (downloadTopicCallback != null && downloadTopicCallback instanceof DownloadTask.ListDownloadListener) {
                        ((DownloadTask.ListDownloadListener) downloadTopicCallback).onItemDownloadFinish(topicId, url, filePath);
                    }
                }

                @Override
                public void onItemDownloadFinishIO(String id, String url, String filePath, boolean isIoSuccess) {

                }

                @Override
                public void finish(String id, boolean isTaskSuccess) {
                    try {
                        realm.beginTransaction();
                        if (downloadTopicRealmModel != null && downloadTopicRealmModel.isValid()) {
                            downloadTopicRealmModel.setDownloadStatue(isTaskSuccess ? 2 : 0);
                            // The channel counter changes only when the topic has a linked
                            // channel, which setDonwloadTopicChannel provides.
                            if(isTaskSuccess && downloadTopicRealmModel.getChannel() != null){
                                // Incremented on each successful finish call.
                                downloadTopicRealmModel.getChannel().setNewCourseDownloadedCount(downloadTopicRealmModel.getChannel().getNewCourseDownloadedCount() + 1);
                            }
                        }
                        realm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        realm.cancelTransaction();
                    }

                    if (downloadTopicCallback != null && downloadTopicCallback instanceof DownloadTask.ListDownloadListener) {
                        ((DownloadTask.ListDownloadListener) downloadTopicCallback).finish(id, isTaskSuccess);
                    }

                    ACache.get().put("key_download", "Y");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadTopicState(2, topicId));
                }

                @Override
                public void cancel(String id) {
                    if (downloadTopicCallback != null) downloadTopicCallback.cancel(id);
                }

                @Override
                public void onFailed(String id, String path, Throwable throwable) {
                    try {
                        realm.beginTransaction();
                        if (downloadTopicRealmModel != null && downloadTopicRealmModel.isValid()) {
                            downloadTopicRealmModel.setDownloadStatue(-1);
                        }
                        realm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        realm.cancelTransaction();
                    }

                    if (downloadTopicCallback != null) {
                        downloadTopicCallback.onFailed(id, path, throwable);
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadTopicState(-1, topicId));
                }

                @Override
                public void onItemDownloading(String id, String filePath, long totalSize) {

                }
            };
        }

        // The task is built from the row's own id and type and enqueued last, after every write
        // made while building its items has committed.
        DownloadTask task = DownloadTaskFactory.create(downloadTopicRealmModel.getTopicId(), downloadTopicRealmModel.getType(), downloadItems, callback);
        topicDownloadThreadPool.add(task);
    }

    /**
     * 继续拉取话题新增的音频
     */
    final void updateAudioList(final String topicId) {

        // Pages through audio created after the topic's last stored voice, 20 at a time, appending
        // new rows to its voice list; when a page comes back short it clears hasNewAudio, sets
        // status 1 and starts the download.
        final Realm realm = MyApplication.getRealm();

        final DownloadTopicRealmModel downloadTopicRealmModel = realm.where(DownloadTopicRealmModel.class).equalTo("topicId", topicId).findFirst();

        // A topic with no stored row stops the method before any request is made.
        if (downloadTopicRealmModel == null) {
            realm.close();
            return;
        }

        DownloadPresenter downloadPresenter = new DownloadPresenter();
        // The last voice's createTime is the paging cursor; each page is requested 'after' it on
        // the io scheduler, and results come back on the main thread, where the shared realm is
        // used.
        String lastTimeStamp = downloadTopicRealmModel.getVoiceList().last().getCreateTime();
        downloadPresenter.loadTopicAudiosWithWaiting(downloadTopicRealmModel.getTopicId(), "audio", lastTimeStamp, new PageParams(1, 20), "after", null, null)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<RealmList<DownloadVoiceRealmModel>>() {
                    @Override
                    @QLBehaviorTrac("QL_Android_Download_Finish")
                    public void onSuccess(final RealmList<DownloadVoiceRealmModel> downloadVoiceRealmModels) {
                        // The page size is read before any removal, so the paging test below
                        // counts what the server sent, not what was new.
                        int realSize = downloadVoiceRealmModels.size();
                        // Walks from the front, dropping each voice that already has a local row
                        // and stepping i back so the next one is checked at the same index; the
                        // first voice with no local row ends the walk, and everything from there
                        // on is kept.
                        for (int i = 0; i < downloadVoiceRealmModels.size(); i++) {
                            String id = downloadVoiceRealmModels.get(i).getId();

                            DownloadVoiceRealmModel downloadVoiceRealmModel = realm.where(DownloadVoiceRealmModel.class).equalTo("id", id).findFirst();
                            if (downloadVoiceRealmModel == null) {
                                break;
                            }

                            try {
                                realm.beginTransaction();
                                downloadVoiceRealmModels.remove(downloadVoiceRealmModels.get(i));
                                realm.commitTransaction();
                                i--;
                            } catch (Exception e) {
                                e.printStackTrace();
                                realm.cancelTransaction();
                            }

                        }

                        try {
                            realm.beginTransaction();
                            // Only the kept voices are appended, and voiceNum grows by their
                            // count; example: a page of 20 whose first 3 are already stored adds
                            // 17.
                            downloadTopicRealmModel.getVoiceList().addAll(downloadVoiceRealmModels);
                            downloadTopicRealmModel.setVoiceNum(downloadVoiceRealmModels.size() + downloadTopicRealmModel.getVoiceNum());
                            realm.commitTransaction();
                        } catch (Exception e) {
                            e.printStackTrace();
                            realm.cancelTransaction();
                        }

                        // A full page means more may follow, so the method calls itself and the
                        // topic's new last voice gives the next cursor; a short page ends paging.
                        if (realSize == 20) {
//                            说明还有，继续拉
                            updateAudioList(downloadTopicRealmModel.getTopicId());
                        } else {
                            try {
                                realm.beginTransaction();
                                // Clearing the flag and setting status 1 in one write lets a later
                                // download call send this topic straight to downloadImp.
                                downloadTopicRealmModel.setHasNewAudio(false);
                                downloadTopicRealmModel.setDownloadStatue(1);
                                realm.commitTransaction();
                            } catch (Exception e) {
                                e.printStackTrace();
                                realm.cancelTransaction();
                            }
                            downloadImp(downloadTopicRealmModel.getTopicId(), downloadTopicRealmModel.getType());
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }
                });
    }

    /**
     * Counts status-1 rows on a separately opened Realm that is closed before returning, so it
     * does not rely on the live downloading results or their thread.
     */
    public int getDownloadingSize() {
        Realm realm = MyApplication.newRealm();
        RealmResults<DownloadTopicRealmModel> newCouresList = realm.where(DownloadTopicRealmModel.class).equalTo("downloadStatue", 1).findAll();
        int size = newCouresList != null ? newCouresList.size() : 0;
        realm.close();
        return size;
    }

    /**
     * Topic id of the task the queue reports as current, or null when there is no queue or nothing
     * is current.
     */
    public String getDownloadingTopicId() {
        if (topicDownloadThreadPool != null && topicDownloadThreadPool.current() != null) {
            return topicDownloadThreadPool.current().getTopicId();
        }
        return null;
    }

    /**
     * Pauses one topic only if it is at status 1; the status write, the stop of an audio transfer
     * and the queue removal share one transaction, so a throw from either call rolls the status
     * write back.
     */
    public void stopDownloadTopic(DownloadTopicRealmModel downloadTopicRealmModel) {

        if (downloadTopicRealmModel == null || downloadTopicRealmModel.getDownloadStatue() != 1) {
            return;
        }

        Realm realm = MyApplication.getRealm();

        try {
            realm.beginTransaction();
            downloadTopicRealmModel.setDownloadStatue(0);
            if (downloadTopicRealmModel.isAudioType()
                    && downloadTopicRealmModel.getDownloadAudioTypeTopicRealmModel() != null) {
                // Audio topics are also stopped in DownloadManager by topic id, the same id
                // parseAudioTopicRealmModelToDownload gives their item.
                DownloadManager.getInstance().stop(downloadTopicRealmModel.getTopicId());
            }
            topicDownloadThreadPool.remove(downloadTopicRealmModel);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
        }
    }

    /**
     * Pauses every row in the live downloading results, stops each audio transfer by topic id and
     * cancels every queued task, all inside one transaction.
     */
    public void stopAll() {
        Realm realm = MyApplication.getRealm();
        try {
            realm.beginTransaction();
            for (DownloadTopicRealmModel downloadTopicRealmModel : downloading) {
                downloadTopicRealmModel.setDownloadStatue(0);
                if (downloadTopicRealmModel.isAudioType()
                        && downloadTopicRealmModel.getDownloadAudioTypeTopicRealmModel() != null) {
                    DownloadManager.getInstance().stop(downloadTopicRealmModel.getTopicId());
                }
            }
            topicDownloadThreadPool.cancelAll();
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
        }
    }

    /**
     * Starts a download for one topic: audio-style topics first fetch a media URL, others load
     * their audio list, and in both cases the topic row is created or refreshed, handed to
     * DownloadVoiceService and linked to its channel. Returns the request's Subscription so the
     * caller can unsubscribe, or null when startTopicDownload returns true and nothing is
     * requested.
     */
    public Subscription downloadTopic(final String topicId, final String style, final int secondType, final String liveId, final String backgroundUrl, final String name, final Activity context, final boolean isShowTip) {
        final DownloadPresenter downloadPresent = new DownloadPresenter();
        if (downloadPresent.startTopicDownload(topicId, context)) {

            return null;
        }

        // The shared realm is captured for the callbacks, which write on it, so they have to run
        // on the thread that owns it.
        final Realm realm = MyApplication.getRealm();

        ResultSubscriber<RealmList<DownloadVoiceRealmModel>> resultSubscriber = null;
        Subscription subscription = null;

        if (LiveTypes.isAudioType(style)) {

            subscription = getMediaUrl(topicId, 30 * 60).subscribe(new ResultSubscriber<MediaCellModel>() {
                @Override
                public void onSuccess(MediaCellModel mediaCellModel) {
                    DownloadTopicRealmModel model = null;
                    try {
                        realm.beginTransaction();
                        model = realm.where(DownloadTopicRealmModel.class).equalTo("topicId", topicId).findFirst();
                        // Existing rows for the topic and its audio sub-model are reused, so
                        // asking again refreshes their fields instead of adding rows; createObject
                        // takes topicId as the primary key value.
                        if (model == null) {
                            model = realm.createObject(DownloadTopicRealmModel.class, topicId);
                        }

                        DownloadAudioTypeTopicRealmModel downloadAudioTypeTopicRealmModel = realm.where(DownloadAudioTypeTopicRealmModel.class).equalTo("topicId", topicId).findFirst();
                        if (downloadAudioTypeTopicRealmModel == null) {
                            downloadAudioTypeTopicRealmModel = realm.createObject(DownloadAudioTypeTopicRealmModel.class, topicId);
                        }
                        downloadAudioTypeTopicRealmModel.setDefinition(mediaCellModel.getDefinition());
                        downloadAudioTypeTopicRealmModel.setDuration(mediaCellModel.getDuration());
                        downloadAudioTypeTopicRealmModel.setExpireTime(mediaCellModel.getExpireTime());
                        downloadAudioTypeTopicRealmModel.setPlayUrl(mediaCellModel.getPlayUrl());
                        downloadAudioTypeTopicRealmModel.setStyle(style);
                        downloadAudioTypeTopicRealmModel.setFileSize((long) mediaCellModel.getFileSize());

                        model.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
                        // The voice list is cleared and voiceNum set to 1 because the audio
                        // sub-model holds the single file; type becomes 2 in audio-graphic mode
                        // and 1 otherwise.
                        model.getVoiceList().clear();
                        model.setDownloadNum(0);
                        model.setDownloadAudioTypeTopicRealmModel(downloadAudioTypeTopicRealmModel);
                        model.setType(LiveTypes.isAudioGraphicMode(style) ? 2 : 1);
                        model.setVoiceNum(1);
                        model.setLiveId(liveId);
                        model.setTime(System.currentTimeMillis());
                        model.setImgUrl(backgroundUrl);
                        model.setName(name);
                        model.setVoiceDirectory(Utils.getVoiceDirectory(topicId));
                        model.setSecondType(secondType);

                        realm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        realm.cancelTransaction();
                    }

                    if (isShowTip) {
                        ToastUtil.shortShow("已加入下载队列");
                    }
                    // After the write, the row is handed to DownloadVoiceService together with the
                    // shared realm and then linked to its channel through the public
                    // setDonwloadTopicChannel.
                    DownloadVoiceService.startDownloadTopicVoice(context, model, realm);
                    List<DownloadTopicRealmModel> models = new ArrayList<>();

                    models.add(model);
                    DownloadVoiceManager.getInstance().setDonwloadTopicChannel(models);
                }

                @Override
                public void onFailure(Throwable e) {
                    ToastUtil.shortShow("获取媒体资源失败");
                    e.printStackTrace();
                    super.onFailure(e);
                    // A write left open on the shared realm is cancelled so later transactions on
                    // it can begin.
                    if (realm.isInTransaction()) realm.cancelTransaction();

                }
            });
        } else {
            resultSubscriber = new ResultSubscriber<RealmList<DownloadVoiceRealmModel>>() {
                @Override
                public void onSuccess(final RealmList<DownloadVoiceRealmModel> s) {
                    DownloadTopicRealmModel model = null;
                    try {
                        realm.beginTransaction();
                        // copyToRealmOrUpdate upserts each fetched voice by primary key, and the
                        // managed copies it returns are what the topic's voice list is rebuilt
                        // from.
                        final List<DownloadVoiceRealmModel> realmResults = realm.copyToRealmOrUpdate(s);
                        model = realm.where(DownloadTopicRealmModel.class).equalTo("topicId", topicId).findFirst();
                        if (model == null) {
                            model = realm.createObject(DownloadTopicRealmModel.class, topicId);
                        }

                        model.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
                        // downloadNum returns to 0 with the new list so an earlier run's count
                        // does not carry over, and voiceNum becomes the number of fetched voices.
                        model.getVoiceList().clear();
                        model.setDownloadNum(0);
                        model.getVoiceList().addAll(realmResults);
                        model.setVoiceNum(s.size());
                        model.setLiveId(liveId);
                        model.setTime(System.currentTimeMillis());
                        model.setImgUrl(backgroundUrl);
                        model.setName(name);
                        model.setVoiceDirectory(Utils.getVoiceDirectory(topicId));

                        realm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                        realm.cancelTransaction();
                    }

                    if (isShowTip) {
                        ToastUtil.shortShow("已加入下载队列");
                    }
                    DownloadVoiceService.startDownloadTopicVoice(context, model, realm);
                    List<DownloadTopicRealmModel> models = new ArrayList<>();

                    models.add(model);
                    DownloadVoiceManager.getInstance().setDonwloadTopicChannel(models);
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    // Server errors show their own message; other failures show a generic toast
                    // and are passed to Utils.sendReport.
                    if (e instanceof ApiException) {
                        ToastUtil.shortShow(((ApiException) e).getMessage());
                    } else {
                        ToastUtil.shortShow("下载失败，请检查网络");
                        Utils.sendReport((Exception) e);
                    }
                }
            };

            // Requests page 1 with a page size of 1000, starting after timestamp '0'.
            subscription = downloadPresent.loadTopicAudios(topicId, "audio", "0", new PageParams(1, 1000), "after", null, null).subscribe(resultSubscriber);

        }

        return subscription;
    }

    /**
     * Requests the topic's media cells and reduces them to one: a single cell is returned as it
     * is, otherwise the first with definition 'SD', falling back to the first cell. Example: [HD,
     * SD] gives SD, and [HD, LD] gives HD.
     */
    public Observable<MediaCellModel> getMediaUrl(String topicId, long expireTime) {
        TopicDetailApisImpl topicDetailApis = new TopicDetailApisImpl();
        topicDetailApis.setTopicId(topicId);
        return topicDetailApis.getMediaUrl(topicId, expireTime).map(new Func1<NetMediaCell, MediaCellModel>() {
            @Override
            public MediaCellModel call(NetMediaCell netMediaCell) {

                if (netMediaCell.getInfo().size() != 1) {
//                    优先找SD
                    for (MediaCellModel mediaCellModel : netMediaCell.getInfo()) {
                        if ("SD".equals(mediaCellModel.getDefinition())) {
                            return mediaCellModel;
                        }
                    }
                    return netMediaCell.getInfo().get(0);
                }

                return netMediaCell.getInfo().get(0);
            }
        });
    }
}
