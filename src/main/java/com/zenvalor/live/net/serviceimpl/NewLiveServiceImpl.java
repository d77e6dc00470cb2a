package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.live.FunctionPanelBean;
import com.zenvalor.live.model.live.LiveFloatBoxModel;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.model.live.LivePushTimesBean;
import com.zenvalor.live.model.live.NewLiveRoomModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.data.BaseParams;
import com.zenvalor.live.net.data.InfoByLiveParams;
import com.zenvalor.live.net.data.TopicTimesParams;
import com.zenvalor.live.net.request.ILiveApis;
import com.zenvalor.live.net.request.IPushApis;
import com.zenvalor.live.util.RxUtil;

import d.c.h;
import d.c_2;

/**
 * 直播间http请求相关接口-新版直播间
 */
public class NewLiveServiceImpl {

    private ILiveApis mLiveApis;

    private IPushApis mPushApis;

    public NewLiveServiceImpl() {
        // Both clients are created eagerly, so no method here does a null check.
        mLiveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
        mPushApis = BaseRetrofitClient.getInstance().create(IPushApis.class);
    }


    /**
     * 获取直播间信息
     *
     * @param liveId 直播间ID
     */
    public c_2<NewLiveRoomModel> getLiveRoomInfoById(String liveId) {
        // The first two requests share this params object. The float box request builds its own
        // params from the same live id, so all three carry the same id.
        final InfoByLiveParams params = new InfoByLiveParams(liveId);
        return c_2.a(
                mLiveApis.getLiveInfo(new BaseParams<>(params)).a(RxUtil.handleResult()),
                mLiveApis.getLiveRoomBottomItem(new BaseParams<>(params)).a(RxUtil.handleResult()),
                mLiveApis.liveFloatBox(new BaseParams<>(new InfoByLiveParams(liveId))).a(RxUtil.handleResult()),
                new h<LiveInfoBean, FunctionPanelBean, LiveFloatBoxModel, NewLiveRoomModel>() {
                    @Override
                    public NewLiveRoomModel call(LiveInfoBean liveInfoBean, FunctionPanelBean functionPanelBean, LiveFloatBoxModel liveFloatBoxModel) {
                        // The three results are stored unchanged in their own setters.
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
    public c_2<LivePushTimesBean> getCreateTopicTimes(String liveId) {
        // Same parameter shape as LiveHomeServiceImpl.tryGetCreateTopicTimes: null first argument
        // and type "create".
        TopicTimesParams params = new TopicTimesParams(null, liveId, "create");
        BaseParams<TopicTimesParams> baseParams = new BaseParams<>(params);
        return mPushApis.getTopicPushTimes(baseParams).a(RxUtil.handleResult());
    }


}
