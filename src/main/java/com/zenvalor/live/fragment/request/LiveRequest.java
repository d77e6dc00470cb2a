/*
 * Issues two requests through HttpManager, each signed with the current account token: one fetches
 * a MakeLiveModel for starting a live, the other fetches a page of LiveListModel filtered by role.
 * Each method takes an IHttpManager, adds QLTOKEN and its own parameters, then executes with the
 * target model class. The anonymous IHttpCallBack casts the parsed response and forwards it or the
 * error to the caller's callback, and a null callback simply drops the result.
 */
package com.zenvalor.live.fragment.request;

import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.model.live.LiveListModel;
import com.zenvalor.live.model.live.MakeLiveModel;

public class LiveRequest {

    /**
     * Page size sent only for manager requests; creater requests send a fixed size of one instead.
     */
    private static final String PAGE_COUNT = "4";

    /**
     * Values for the type argument of loadLive; any other value sends neither role nor pageSize.
     */
    public static final int TYPE_REQUEST_CREATER = 1;
    public static final int TYPE_REQUEST_MANAGER = 2;


    public interface LiveIdCallBack {
        void onSuccess(MakeLiveModel model);

        void onError(int errorCode, String msg);
    }

    /**
     * 获取创建直播的liveId
     */
    public void loadLiveId(final LiveIdCallBack callBack) {
        IHttpManager iHttpManager = HttpManager.getIHttpManager();
        iHttpManager.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        iHttpManager.execute(UriConfig.getCurrentId, MakeLiveModel.class, new IHttpCallBack() {
            @Override
            public void onError(int statusCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onError(statusCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(Object responseInfo, String originalJson) {
                // The cast runs before the null check, so the response is cast even when nobody
                // listens.
                MakeLiveModel data = (MakeLiveModel) responseInfo;
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }
        });
    }


    public interface LiveListCallBack {
        void onSuccess(LiveListModel model);

        void onError(int errorCode, String msg);
    }

    /**
     * 1创建直播,2管理直播
     *
     * @param pageIndex
     */
    public void loadLive(final int type, int pageIndex, final LiveListCallBack callBack) {
        IHttpManager iHttpManager = HttpManager.getIHttpManager();
        iHttpManager.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        iHttpManager.addParams("isFollow", "N");
        iHttpManager.addParams("page", String.valueOf(pageIndex));
        // For example loadLive(TYPE_REQUEST_CREATER, 1, cb) sends page=1, role=creater,
        // pageSize=1. loadLive(TYPE_REQUEST_MANAGER, 3, cb) sends page=3, role=manager,
        // pageSize=4.
        if (type == TYPE_REQUEST_CREATER) {
            iHttpManager.addParams("role", "creater");
            iHttpManager.addParams("pageSize", "1");
        } else if (type == TYPE_REQUEST_MANAGER) {
            iHttpManager.addParams("role", "manager");
            iHttpManager.addParams("pageSize", PAGE_COUNT);
        }
        // The liveList endpoint is the same one LiveRoomRequest calls, but here the result is
        // parsed as LiveListModel.
        iHttpManager.execute(UriConfig.liveList, LiveListModel.class, new IHttpCallBack() {
            @Override
            public void onError(int statusCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onError(statusCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(Object responseInfo, String originalJson) {
                if (callBack != null) {
                    LiveListModel data = (LiveListModel) responseInfo;
                    callBack.onSuccess(data);
                }
            }
        });
    }


}
