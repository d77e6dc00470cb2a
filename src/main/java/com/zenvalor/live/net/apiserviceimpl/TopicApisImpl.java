/*
 * Wraps topic endpoints for loading course details and init info, assembling recorded audio,
 * updating a topic's state, setting per-topic switches and listing a channel's courses. Each
 * method builds a parameter object, wraps it in BaseParams and calls one ITopicApis endpoint
 * through the single proxy created at construction. Each call also composes RxUtil.handleResult()
 * to get an Observable of the payload type. Only the five-argument initTopicById attaches the
 * waiting-indicator transformer. No method subscribes, so callers subscribe and handle errors
 * themselves.
 */
package com.zenvalor.live.net.apiserviceimpl;

import rx.Observable;
import rx.functions.Action0;

import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.model.play.ListenTopicsModel;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topicsetting.AssemblyAudioBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.params.AssemblyAudioParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByTopicParams;
import com.zenvalor.live.net.params.InfoByTopicShareKeyParams;
import com.zenvalor.live.net.params.ListenTopicParams;
import com.zenvalor.live.net.params.TopicIsBannedParams;
import com.zenvalor.live.net.params.TopicManagerParams;
import com.zenvalor.live.net.params.TopicSwitchParams;
import com.zenvalor.live.util.RxUtil;

public class TopicApisImpl {
    private ITopicApis mTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);

    public Observable<TopicIntroduceBean> getTopicById(String topicId) {
        InfoByTopicParams requestParams = new InfoByTopicParams(topicId);
        // Only the topic id is sent, through InfoByTopicParams, whereas
        // NewTopicIntroduceApisImpl.getTopicById also sends a share key and from to the same
        // endpoint.
        Observable<TopicIntroduceBean> introduceBeanObservable = mTopicApis.getTopicById(new BaseParams<>(requestParams)).compose(RxUtil.<TopicIntroduceBean>handleResult());
        return introduceBeanObservable;
    }

    public Observable<TopicDetailInitBean> initTopicById(String topicId) {
        // The share key and from are sent as empty strings, and no waiting indicator is attached,
        // unlike the five-argument overload.
        InfoByTopicShareKeyParams infoByTopicShareKeyParams = new InfoByTopicShareKeyParams(topicId, "", "");
        BaseParams<InfoByTopicShareKeyParams> paramsBaseParams = new BaseParams<>(infoByTopicShareKeyParams);
        Observable<TopicDetailInitBean> detailInitBeanObservable = mTopicApis.getTopicInitInfo(paramsBaseParams).compose(RxUtil.<TopicDetailInitBean>handleResult());
        return detailInitBeanObservable;
    }

    public Observable<TopicDetailInitBean> initTopicById(String topicId, String shareKey, String from, Action0 showAction, Action0 hideAction) {
        InfoByTopicShareKeyParams infoByTopicShareKeyParams = new InfoByTopicShareKeyParams(topicId, shareKey, from);
        BaseParams<InfoByTopicShareKeyParams> paramsBaseParams = new BaseParams<>(infoByTopicShareKeyParams);
        // The show and hide actions are applied after handleResult, so the waiting transformer
        // wraps the already-typed TopicDetailInitBean stream.
        Observable<TopicDetailInitBean> detailInitBeanObservable = mTopicApis.getTopicInitInfo(paramsBaseParams)
                .compose(RxUtil.<TopicDetailInitBean>handleResult())
                .compose(NewBasePresenter.<TopicDetailInitBean>showWaitingTransformer(showAction, hideAction));
        return detailInitBeanObservable;
    }

    public Observable<AssemblyAudioBean> tryAssemblyAudio(String topicId, String recordKey) {
        // The params constructor takes recordKey before topicId, the reverse of this method's
        // argument order, so reordering here would send each value in the other's slot.
        AssemblyAudioParams params = new AssemblyAudioParams(recordKey, topicId);
        BaseParams<AssemblyAudioParams> assemblyAudioParamsBaseParams = new BaseParams<>(params);
        return mTopicApis.assemblyAudio(assemblyAudioParamsBaseParams).compose(RxUtil.<AssemblyAudioBean>handleResult());
    }

    public Observable<Object> tryOverTopic(String topicId, String code) {
        // TopicManagerParams also takes the code first and the topic id second; the request goes
        // to the updateTopic endpoint.
        TopicManagerParams assemblyAudioParams = new TopicManagerParams(code, topicId);
        BaseParams<TopicManagerParams> assemblyAudioParamsBaseParams = new BaseParams<>(assemblyAudioParams);
        return mTopicApis.updateTopic(assemblyAudioParamsBaseParams).compose(RxUtil.<Object>handleResult());
    }

    public Observable<Object> tryTopicBanned(String topicId, String code) {
        // Same code-then-topic argument order, sent to the setTopicBanned endpoint.
        TopicIsBannedParams bannedParams = new TopicIsBannedParams(code, topicId);
        BaseParams<TopicIsBannedParams> bannedParamsBaseParams = new BaseParams<>(bannedParams);
        return mTopicApis.setTopicBanned(bannedParamsBaseParams).compose(RxUtil.<Object>handleResult());
    }

    /**
     * 这个主要是用于设置开关
     *
     * @param topicId
     * @param key
     * @param value
     * @return
     */
    public Observable<Object> topicSwitches(String topicId, String key, String value) {
        // The key and value pass through unchanged as strings, so whichever switch key the caller
        // names is the one the server receives.
        TopicSwitchParams topicSwitchParams = new TopicSwitchParams(topicId, key, value);
        BaseParams<TopicSwitchParams> topicSwitchParamsBaseParams = new BaseParams<>(topicSwitchParams);
        return mTopicApis.topicSwitch(topicSwitchParamsBaseParams).compose(RxUtil.<Object>handleResult());
    }

    /**
     * 获取一个频道下的课程列表
     * @param channelId
     * @param pageIndex
     * @param pageSize
     * @param sort
     * @param type
     * @return
     */
    public Observable<ListenTopicsModel> getListenTopicsModelByChannelId(String channelId,int pageIndex,int pageSize,String sort,String type){
        // Paging and sort values are forwarded without checks; for example, pageIndex 2 with
        // pageSize 20 is sent as-is, and the server decides what they select.
        ListenTopicParams listenTopicParams = new ListenTopicParams(channelId,pageIndex,pageSize,sort,type);
        BaseParams<ListenTopicParams> topicsParams = new BaseParams<>(listenTopicParams);
        return mTopicApis.getTopicsByChannelId(topicsParams).compose(RxUtil.<ListenTopicsModel>handleResult());
    }

}
