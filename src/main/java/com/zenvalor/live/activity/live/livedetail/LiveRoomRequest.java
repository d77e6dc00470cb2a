/*
 * Wraps two live-room HTTP calls on the shared network manager. The detail call sends a token and
 * a live id, casts the parsed result to LiveEntityBean and hands it to a caller-supplied callback,
 * folding errors into two codes. The remaining-times call passes its raw IHttpCallBack straight
 * through.
 */
package com.zenvalor.live.activity.live.livedetail;

import com.zenvalor.live.activity.live.livedetail.model.LiveEntityBean;
import com.zenvalor.live.activity.live.livedetail.model.LivePushTimesBean;
import com.zenvalor.live.activity.live.livedetail.model.ParamsInfo;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;

public class LiveRoomRequest {

    /**
     * 获取直播详情
     */
    public void startGetLiveRoomInfoById(ParamsInfo info, final RequestGetLiveRoomInfoByIdResultCallback callback) {

        IHttpManager manager = HttpManager.getIHttpManager();
        manager.addParams("QLTOKEN", info.getQLTOKEN());
        manager.addParams("liveId", info.getLiveId());

        manager.execute(UriConfig.getById, LiveEntityBean.class, new IHttpCallBack() {
            @Override
            public void onSuccess(Object object, String result) {
                // The cast relies on execute having parsed the response into the class passed as
                // its second argument.
                LiveEntityBean liveEntityBean = (LiveEntityBean) object;
                if (callback != null) {
                    callback.onResultSuccess(liveEntityBean);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    // Only -402 is passed on as it is; any other code, for example 500 or -1, is
                    // reported as -105, and the original message is kept.
                    if (code == -402) {
                        callback.onResultFail(-402, msg);
                    } else {
                        callback.onResultFail(-105, msg);
                    }
                }
            }
        });
    }


    /**
     * 获取直播发起的剩余次数
     */
    public void getLivePushRemainingTimes(String liveId, IHttpCallBack callBack) {
        // Unlike the detail request, no token is sent, and the caller's callback gets the
        // untouched result and error code.
        IHttpManager manager = HttpManager.getIHttpManager();
        manager.addParams("liveId", liveId);
        manager.addParams("type", "push");
        manager.execute(UriConfig.live_remaining_times, LivePushTimesBean.class, callBack);
    }


    /**
     * 直播详情页获取直播间信息回调
     */
    public interface RequestGetLiveRoomInfoByIdResultCallback {


        void onResultSuccess(LiveEntityBean liveEntityBean);

        /**
         * When called from startGetLiveRoomInfoById, code is either -402 or -105.
         */
        void onResultFail(int code, String msg);
    }
}
