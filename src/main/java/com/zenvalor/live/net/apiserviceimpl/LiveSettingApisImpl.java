/*
 * Reads and updates a live room's basic information through one ILiveApis proxy created along with
 * the object. Both methods wrap their arguments in BaseParams and compose RxUtil.handleResult.
 */
package com.zenvalor.live.net.apiserviceimpl;

import rx.Observable;

import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByLiveParams;
import com.zenvalor.live.net.params.SettingLiveInfoParams;
import com.zenvalor.live.util.RxUtil;

public class LiveSettingApisImpl {

    private ILiveApis mLiveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);

    /**
     * 获取直播间基础信息
     *
     */
    public Observable<LiveInfoBean> getLiveById(String liveId) {
        // Only the live id is sent here, since InfoByLiveParams is built without an access token.
        BaseParams<InfoByLiveParams> params = new BaseParams<>(new InfoByLiveParams(liveId));
        return mLiveApis.getLiveInfo(params).compose(RxUtil.<LiveInfoBean>handleResult());
    }

    /**
     * 设置直播间基础信息
     *
     */
    public Observable<Object> setLiveInfo(String liveId, String name, String intro) {
        BaseParams<SettingLiveInfoParams> params = new BaseParams<>(new SettingLiveInfoParams(liveId, name, intro));
        // name and intro are sent as given, with no null or length check on this side, and the
        // result is left untyped.
        return mLiveApis.setLiveInfo(params).compose(RxUtil.handleResult());
    }
}
