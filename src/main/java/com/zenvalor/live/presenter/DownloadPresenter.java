/*
 * Wraps the download API calls for voice audio. Each request method packs its arguments into
 * BaseParams, calls the Retrofit service and composes result handling. Some also add a waiting
 * indicator or the async-to-main transformer. The topic-audio methods share one endpoint and
 * differ only in which transformers they compose. startTopicDownload instead looks up a stored
 * topic in Realm and hands it to the download service.
 */
package com.zenvalor.live.presenter;

import android.content.Context;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.model.NetDownloadUrlModel;
import com.zenvalor.live.model.NetStatusList;
import com.zenvalor.live.model.NetTopicIdTimestamp;
import com.zenvalor.live.model.NetTopicIdTypeTImePage;
import com.zenvalor.live.model.TopicIdTimestampList;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadVoiceRealmModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IDownloadApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.PageParams;
import com.zenvalor.live.service.DownloadVoiceService;
import com.zenvalor.live.util.RxUtil;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

/**
 * @desc: 暂时以接口拆分的方式分类，
 */

public class DownloadPresenter extends NewBasePresenter {

    /**
     * Retrofit service created once per presenter and used by every request method.
     */
    private final IDownloadApis downloadApis;

    public DownloadPresenter() {
        downloadApis = BaseRetrofitClient.getInstance().create(IDownloadApis.class);
    }


    //////////////////////////////////////audios update /////////////////////////////////////////////

    /**
     * 传入的的参数topicId和timestamp
     * 需要显示等待的方法
     */
    public Observable<NetStatusList> updateAudios(List<NetTopicIdTimestamp> topicIdTimestampList, Action0 pAction1, Action0 pAction0) {
        // Wraps the list in a TopicIdTimestampList body. pAction1 and pAction0 are passed to
        // showWaitingTransformer.
        TopicIdTimestampList topicIdTimestamps = new TopicIdTimestampList(topicIdTimestampList);
        BaseParams<TopicIdTimestampList> baseParams = new BaseParams<>(topicIdTimestamps);
        return downloadApis.audiosUpdate(baseParams)
                .compose(RxUtil.<NetStatusList>handleResult())
                .compose(NewBasePresenter.<NetStatusList>showWaitingTransformer(pAction1, pAction0))
                .compose(NewBasePresenter.<NetStatusList>asyAndMainResponseTransformer());

    }


    /////////////////////////////////////topic audios update///////////////////////////////////////////


    /**
     * 需要显示等待的方法
     */
    public Observable<RealmList<DownloadVoiceRealmModel>> loadTopicAudiosWithWaiting(String topicId, String type, String timestamp, PageParams pageParams, String show_direction, Action0 pAction1, Action0 pAction0) {
        // timestamp is parsed with Long.valueOf, so a non-numeric string throws
        // NumberFormatException before any request is made. The result goes through
        // handleResultSync and is reduced to the speak list, with the waiting transformer but
        // without asyAndMainResponseTransformer.
        NetTopicIdTypeTImePage netTopicIdTypeTImePage = new NetTopicIdTypeTImePage(topicId, type, Long.valueOf(timestamp), pageParams, show_direction);
        BaseParams<NetTopicIdTypeTImePage> baseParams = new BaseParams<>(netTopicIdTypeTImePage);
        return downloadApis.topicAudiosUpdate(baseParams).compose(RxUtil.<NetDownloadUrlModel>handleResultSync())
                .map(new Func1<NetDownloadUrlModel, RealmList<DownloadVoiceRealmModel>>() {
                    @Override
                    public RealmList<DownloadVoiceRealmModel> call(NetDownloadUrlModel netDownloadUrlModel) {
                        return netDownloadUrlModel.getSpeakList();
                    }
                }).compose(NewBasePresenter.<RealmList<DownloadVoiceRealmModel>>showWaitingTransformer(pAction1, pAction0));
    }


    /**
     * 获取话题内的所有音频（主题id,尾部时间戳，分页为1，10000）
     */
    public Observable<NetDownloadUrlModel> fetchTopicAudios(String topicId, long timestamp) {
        // Page 1 with size 10000, type "audio" and direction "after" asks for the topic's audios
        // after the timestamp in a single page.
        PageParams pageParams = new PageParams(1, 10000);
        NetTopicIdTypeTImePage netTopicIdTypeTImePage = new NetTopicIdTypeTImePage(topicId, "audio", timestamp, pageParams, "after");
        BaseParams<NetTopicIdTypeTImePage> baseParams = new BaseParams<>(netTopicIdTypeTImePage);
        return downloadApis.topicAudiosUpdate(baseParams).compose(RxUtil.<NetDownloadUrlModel>handleResult());
    }

    /**
     * Same request and mapping as loadTopicAudiosWithWaiting, but with handleResult and the
     * async-to-main transformer in place of the waiting one.
     */
    public Observable<RealmList<DownloadVoiceRealmModel>> loadTopicAudios(String topicId, String type, String timestamp, PageParams pageParams, String show_direction, Action0 pAction1, Action0 pAction0) {
        NetTopicIdTypeTImePage netTopicIdTypeTImePage = new NetTopicIdTypeTImePage(topicId, type, Long.valueOf(timestamp), pageParams, show_direction);
        BaseParams<NetTopicIdTypeTImePage> baseParams = new BaseParams<>(netTopicIdTypeTImePage);
        return downloadApis.topicAudiosUpdate(baseParams).compose(RxUtil.<NetDownloadUrlModel>handleResult())
                .map(new Func1<NetDownloadUrlModel, RealmList<DownloadVoiceRealmModel>>() {
                    @Override
                    public RealmList<DownloadVoiceRealmModel> call(NetDownloadUrlModel netDownloadUrlModel) {
                        return netDownloadUrlModel.getSpeakList();
                    }
                })
                .compose(NewBasePresenter.<RealmList<DownloadVoiceRealmModel>>asyAndMainResponseTransformer());
    }

    /**
     * 同步API
     */
    public Observable<RealmList<DownloadVoiceRealmModel>> loadTopicAudiosSilently(String topicId, String type, String timestamp, PageParams pageParams, String show_direction, Action0 pAction1, Action0 pAction0) {
        // Uses handleResultSync and composes neither the waiting transformer nor the scheduling
        // transformer.
        NetTopicIdTypeTImePage netTopicIdTypeTImePage = new NetTopicIdTypeTImePage(topicId, type, Long.valueOf(timestamp), pageParams, show_direction);
        BaseParams<NetTopicIdTypeTImePage> baseParams = new BaseParams<>(netTopicIdTypeTImePage);
        return downloadApis.topicAudiosUpdate(baseParams).compose(RxUtil.<NetDownloadUrlModel>handleResultSync())
                .map(new Func1<NetDownloadUrlModel, RealmList<DownloadVoiceRealmModel>>() {
                    @Override
                    public RealmList<DownloadVoiceRealmModel> call(NetDownloadUrlModel netDownloadUrlModel) {
                        return netDownloadUrlModel.getSpeakList();
                    }
                });
    }


    /**
     * Looks up the first stored topic with this id. The download service is started only when one
     * exists, with that record and the same Realm instance, and the return value says whether it
     * was started.
     */
    public boolean startTopicDownload(String topicId, Context context) {
        boolean start = false;
        Realm realm = MyApplication.getRealm();
        DownloadTopicRealmModel downloadTopicRealmModel = realm.where(DownloadTopicRealmModel.class).equalTo("topicId", topicId).findFirst();
        if(downloadTopicRealmModel!=null) {
            DownloadVoiceService.startDownloadTopicVoice(context, downloadTopicRealmModel, realm);
            start = true;
        }
        return start;
    }
}
