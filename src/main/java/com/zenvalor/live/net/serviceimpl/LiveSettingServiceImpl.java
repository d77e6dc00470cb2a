/*
 * Reads and saves a live room's basic settings. The ILiveApis proxy is created once in the
 * constructor, so both methods can use it at once. Each call builds its params, wraps them in
 * BaseParams and types the reply through RxUtil.handleResult().
 */
package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByLiveParams;
import com.zenvalor.live.net.params.SettingLiveInfoParams;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.util.RxUtil;

import rx.Observable;

/**
 * 设置直播信息
 */
public class LiveSettingServiceImpl {

    private ILiveApis mLiveApis;

    public LiveSettingServiceImpl() {
        mLiveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
    }

    /**
     * 获取直播间信息
     *
     * @param liveId 直播间ID
     */
    public Observable<LiveInfoBean> getLiveById(String liveId) {
        // Sends only the live id, through the one-argument InfoByLiveParams, with no user id.
        InfoByLiveParams params = new InfoByLiveParams(liveId);
        return mLiveApis.getLiveInfo(new BaseParams<>(params)).compose(RxUtil.handleResult());
    }

    /**
     * 保存直播信息
     *
     * @param liveId   直播间ID
     * @param liveName 直播间名称
     * @param intro    直播间介绍
     */
    public Observable<Object> setLiveInfo(String liveId, String liveName,
                                   String intro) {
        // The name and intro are passed as given, and the reply is typed as plain Object.
        SettingLiveInfoParams params = new SettingLiveInfoParams(liveId, liveName, intro);
        return mLiveApis.setLiveInfo(new BaseParams<>(params)).compose(RxUtil.handleResult());
    }

}
