/*
 * Loads the data for the new live room screen and the topic-creation count, using two proxies
 * created in the constructor. getLiveRoomInfoById sends three ILiveApis requests for the same live
 * id and zips their results into one NewLiveRoomModel. The caller therefore gets the info,
 * function panel and float box models together or not at all.
 */
package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.live.FunctionPanelBean;
import com.zenvalor.live.model.live.LiveFloatBoxModel;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.model.live.LivePushTimesBean;
import com.zenvalor.live.model.live.NewLiveRoomModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByLiveParams;
import com.zenvalor.live.net.params.TopicTimesParams;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.apiservice.IPushApis;
import com.zenvalor.live.util.RxUtil;

import rx.functions.Func3;
import rx.Observable;

/**
 * 直播间http请求相关接口-新版直播间
 */
public class NewLiveServiceImpl {

    private ILiveApis mLiveApis;

    private IPushApis mPushApis;

    public NewLiveServiceImpl() {
        mLiveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
        mPushApis = BaseRetrofitClient.getInstance().create(IPushApis.class);
    }


    /**
     * 获取直播间信息
     *
     * @param liveId 直播间ID
     */
    public Observable<NewLiveRoomModel> getLiveRoomInfoById(String liveId) {
        // This final params object is reused by the first two requests, each in its own BaseParams
        // wrapper. The third request builds a fresh InfoByLiveParams with the same id.
        final InfoByLiveParams params = new InfoByLiveParams(liveId);
        // zip emits only after each of the three requests has produced a result; an error from any
        // one of them fails the whole Observable.
        return Observable.zip(
                mLiveApis.getLiveInfo(new BaseParams<>(params)).compose(RxUtil.handleResult()),
                mLiveApis.getLiveRoomBottomItem(new BaseParams<>(params)).compose(RxUtil.handleResult()),
                mLiveApis.liveFloatBox(new BaseParams<>(new InfoByLiveParams(liveId))).compose(RxUtil.handleResult()),
                new Func3<LiveInfoBean, FunctionPanelBean, LiveFloatBoxModel, NewLiveRoomModel>() {
                    @Override
                    public NewLiveRoomModel call(LiveInfoBean liveInfoBean, FunctionPanelBean functionPanelBean, LiveFloatBoxModel liveFloatBoxModel) {
                        NewLiveRoomModel newLiveRoomModel = new NewLiveRoomModel();
                        newLiveRoomModel.setLiveInfoBean(liveInfoBean);
                        newLiveRoomModel.setFunctionPanelBean(functionPanelBean);
                        newLiveRoomModel.setLiveFloatBoxModel(liveFloatBoxModel);
                        return newLiveRoomModel;
                    }
                }
        );
    }


    /**
     * 查询讲师可发起专题次数
     */
    public Observable<LivePushTimesBean> getCreateTopicTimes(String liveId) {
        // Same request as LiveHomeServiceImpl.tryGetCreateTopicTimes, a null first argument and
        // the literal "create", but it uses the proxy created in the constructor.
        TopicTimesParams params = new TopicTimesParams(null, liveId, "create");
        BaseParams<TopicTimesParams> baseParams = new BaseParams<>(params);
        return mPushApis.getTopicPushTimes(baseParams).compose(RxUtil.handleResult());
    }


}
