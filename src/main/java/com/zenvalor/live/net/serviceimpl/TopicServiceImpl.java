/*
 * Runs topic requests for loading and initialising a topic, assembling its audio, ending it,
 * muting, permission switches and listing topics by id. All calls use one ITopicApis proxy created
 * in the constructor. Each call builds its params, wraps them in BaseParams and types the reply
 * through RxUtil.handleResult(). Several params constructors take their ids in a different order
 * from the method's own parameters, so take care with argument order when editing.
 */
package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.play.ListenTopicsModel;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topicsetting.AssemblyAudioBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.AssemblyAudioParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByTopicParams;
import com.zenvalor.live.net.params.InfoByTopicShareKeyParams;
import com.zenvalor.live.net.params.ListenTopicParams;
import com.zenvalor.live.net.params.TopicIsBannedParams;
import com.zenvalor.live.net.params.TopicManagerParams;
import com.zenvalor.live.net.params.TopicSwitchParams;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.util.RxUtil;

import rx.Observable;

/**
 * 专题相关接口
 */

public class TopicServiceImpl {

    private ITopicApis mTopicApis;

    public TopicServiceImpl() {
        mTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
    }

    /**
     * 查询专题信息
     *
     * @param topicId 专题id
     */
    public Observable<TopicIntroduceBean> getTopicById(String topicId) {
        // Sends only the topic id; NewTopicIntroduceServiceImpl calls the same getTopicById
        // endpoint with TopicGetParams, which adds live and user ids.
        InfoByTopicParams infoByLiveParams = new InfoByTopicParams(topicId);
        BaseParams<InfoByTopicParams> baseParams = new BaseParams<>(infoByLiveParams);
        return mTopicApis.getTopicById(baseParams).compose(RxUtil.handleResult());
    }

    /**
     * 初始化专题信息
     *
     * @param topicId 专题id
     */
    public Observable<TopicDetailInitBean> initTopicById(String topicId) {
        // The two other constructor arguments are empty strings, so only the topic id carries a
        // value.
        InfoByTopicShareKeyParams topicParams = new InfoByTopicShareKeyParams(topicId, "", "");
        BaseParams<InfoByTopicShareKeyParams> baseParams = new BaseParams<>(topicParams);
        return mTopicApis.getTopicInitInfo(baseParams).compose(RxUtil.handleResult());
    }

    /**
     * 拼接语音片段(结束专题)
     *
     * @param liveId  直播间id
     * @param topicId 专题id
     */
    public Observable<AssemblyAudioBean> tryAssemblyAudio(String liveId, String topicId) {
        // AssemblyAudioParams takes topicId first, the reverse of this method's (liveId, topicId)
        // order; swapping them would put each id in the other's slot.
        AssemblyAudioParams params = new AssemblyAudioParams(topicId, liveId);
        BaseParams<AssemblyAudioParams> baseParams = new BaseParams<>(params);
        return mTopicApis.assemblyAudio(baseParams).compose(RxUtil.handleResult());
    }

    /**
     * 关闭专题
     *
     * @param liveId  直播间id
     * @param topicId 专题id
     */
    public Observable<Object> tryOverTopic(String liveId, String topicId) {
        // TopicManagerParams also takes topicId before liveId. Ending the topic is sent through
        // the updateTopic endpoint.
        TopicManagerParams params = new TopicManagerParams(topicId, liveId);
        BaseParams<TopicManagerParams> baseParams = new BaseParams<>(params);
        return mTopicApis.updateTopic(baseParams).compose(RxUtil.handleResult());
    }

    /**
     * 专题是否开启禁言
     */
    public Observable<Object> tryTopicBanned(String topicId, String isBanned) {
        // TopicIsBannedParams takes the isBanned flag first and topicId second, the reverse of
        // this method's parameter order.
        TopicIsBannedParams params = new TopicIsBannedParams(isBanned, topicId);
        BaseParams<TopicIsBannedParams> baseParams = new BaseParams<>(params);
        return mTopicApis.setTopicBanned(baseParams).compose(RxUtil.handleResult());
    }

    /**
     * 专题开关（禁止上传音频等开关）
     *
     * @param talkPermission true:开启 false:关闭
     */
    public Observable<Object> topicSwitches(String liveId, String talkPermission, String audioPermission) {
        // Both permission values are strings passed through unchanged, so the caller supplies
        // their exact text. Only the live id goes with them, with no topic id.
        TopicSwitchParams params = new TopicSwitchParams(liveId, talkPermission, audioPermission);
        BaseParams<TopicSwitchParams> baseParams = new BaseParams<>(params);
        return mTopicApis.topicSwitch(baseParams).compose(RxUtil.handleResult());
    }

    /**
     * 获取新版一节课的数组
     */
    public Observable<ListenTopicsModel> getListenTopicsModelByChannelId(String liveId, int page, int pageSize, String id, String valid) {
        // All five values go straight into ListenTopicParams in the method's own order. The page
        // and page size come from the caller, with no default page size.
        ListenTopicParams params = new ListenTopicParams(liveId, page, pageSize, id, valid);
        BaseParams<ListenTopicParams> baseParams = new BaseParams<>(params);
        return mTopicApis.getTopicsByChannelId(baseParams).compose(RxUtil.handleResult());
    }
}
