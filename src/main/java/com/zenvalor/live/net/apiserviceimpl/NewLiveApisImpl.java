/*
 * Builds the live-room screen data and reads remaining push counts. getLiveRoomInfoById sends
 * three ILiveApis requests for the same live id and zips room info, the bottom function panel and
 * the floating box into one NewLiveRoomModel. getCreateTopicTimes uses IPushApis alone. Both
 * proxies are created once per instance.
 */
package com.zenvalor.live.net.apiserviceimpl;

import rx.functions.Func3;
import rx.Observable;

import com.zenvalor.live.model.live.FunctionPanelBean;
import com.zenvalor.live.model.live.LiveFloatBoxModel;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.model.live.LivePushTimesBean;
import com.zenvalor.live.model.live.NewLiveRoomModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.apiservice.IPushApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByLiveParams;
import com.zenvalor.live.net.params.TopicTimesParams;
import com.zenvalor.live.util.RxUtil;

public class NewLiveApisImpl {
    private ILiveApis mLiveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);

    private IPushApis mPushApis = BaseRetrofitClient.getInstance().create(IPushApis.class);

    /**
     * 获取直播间数据
     */
    public Observable<NewLiveRoomModel> getLiveRoomInfoById(String liveId) {
        InfoByLiveParams infoByLiveParams = new InfoByLiveParams(liveId);
        BaseParams<InfoByLiveParams> param = new BaseParams<>(infoByLiveParams);

        // Each of the three requests gets its own BaseParams envelope. The first two share one
        // InfoByLiveParams, and the third builds a new one with the same id.
        Observable<LiveInfoBean> liveInfoBeanObservable = mLiveApis.getLiveInfo(param).compose(RxUtil.<LiveInfoBean>handleResult());
        Observable<FunctionPanelBean> liveRoomBottomItem = mLiveApis.getLiveRoomBottomItem(new BaseParams<>(infoByLiveParams)).compose(RxUtil.<FunctionPanelBean>handleResult());
        Observable<LiveFloatBoxModel> liveFloatBoxObservable = mLiveApis.liveFloatBox(new BaseParams<>(new InfoByLiveParams(liveId))).compose(RxUtil.<LiveFloatBoxModel>handleResult());

        // zip emits a NewLiveRoomModel only after each source has produced one item. An error in
        // any of the three fails the whole result, and a source that completes empty yields no
        // model.
        Observable<NewLiveRoomModel> zip = Observable.zip(liveInfoBeanObservable, liveRoomBottomItem, liveFloatBoxObservable, new Func3<LiveInfoBean, FunctionPanelBean, LiveFloatBoxModel, NewLiveRoomModel>() {
            @Override
            public NewLiveRoomModel call(LiveInfoBean liveInfoBean, FunctionPanelBean functionPanelBean, LiveFloatBoxModel liveFloatBoxModel) {
                NewLiveRoomModel roomModel = new NewLiveRoomModel();
                roomModel.setLiveInfoBean(liveInfoBean);
                roomModel.setFunctionPanelBean(functionPanelBean);
                roomModel.setLiveFloatBoxModel(liveFloatBoxModel);
                return roomModel;
            }
        });

        return zip;
    }

    /**
     * 获取可推送次数
     */
    public Observable<LivePushTimesBean> getCreateTopicTimes(String liveId) {
        // This is the same request as LiveHomeApisImpl.tryGetCreateTopicTimes: a null first
        // argument and a fixed "create" action, with only liveId varying.
        TopicTimesParams topicTimesParams = new TopicTimesParams(null, liveId, "create");
        BaseParams<TopicTimesParams> param = new BaseParams<>(topicTimesParams);
        return mPushApis.getTopicPushTimes(param).compose(RxUtil.<LivePushTimesBean>handleResult());
    }
}
