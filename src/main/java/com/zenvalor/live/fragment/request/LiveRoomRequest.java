/*
 * Wraps three server calls for live-room screens: a paged live list by role, one live room by id,
 * and the control panel under a live room. Each method sets parameters on an IHttpManager from
 * HttpManager and executes with a target model class. The IHttpCallBack adapter casts the parsed
 * object and passes it to the caller's interface. The list call reads pageIndex from this
 * instance, which nothing here changes from 1, and hasMore reports mHasMore, which stays false
 * here.
 */
package com.zenvalor.live.fragment.request;

import com.zenvalor.live.activity.live.livedetail.model.LiveEntityBean;
import com.zenvalor.live.activity.live.livedetail.model.ParamsInfo;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.fragment.model.JTBFunctionPanelInfo;
import com.zenvalor.live.fragment.model.LiveRoomBean;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;

public class LiveRoomRequest {

    /**
     * Sent as pageSize on every list request, so each page asks for ten rooms.
     */
    private static final int PAGE_SIZE = 10;
    private int pageIndex = 1;
    private boolean mHasMore = false;

    public interface LiveRoomListCallback {
        void onSuccess(LiveRoomBean data);

        void onError(int errorCode, String msg);
    }

    /**
     * 获取直播
     */
    public void startLiveRoomListRequest(final String role, final LiveRoomListCallback callback) {

        IHttpManager iHttpManager = HttpManager.getIHttpManager();
        String QLTOKEN = AccountManager.getInstance().getAccountInfo().getToken();
        iHttpManager.addParams("QLTOKEN", QLTOKEN);
        iHttpManager.addParams("isFollow", "N");
        // With the defaults every call sends page=1 and pageSize=10, whatever role is given.
        iHttpManager.addParams("page", pageIndex + "");
        iHttpManager.addParams("pageSize", PAGE_SIZE + "");
        iHttpManager.addParams("role", role);
        iHttpManager.execute(UriConfig.liveList, LiveRoomBean.class, new IHttpCallBack() {
            @Override
            public void onError(int statusCode, String errorMsg) {
                // The callback is used without a null check here and in onSuccess, so callers must
                // pass a non-null callback.
                callback.onError(statusCode, errorMsg);
            }

            @Override
            public void onSuccess(Object responseInfo, String originalJson) {
                LiveRoomBean bean = (LiveRoomBean) responseInfo;
                callback.onSuccess(bean);

            }
        });
    }

    public interface LiveRoomCallback {
        void onSuccess(LiveEntityBean data);

        void onError(int errorCode, String msg);
    }

    /**
     * 获取直播
     */
    public void startGetLiveRoomByIdRequest(String liveId, final LiveRoomCallback callback) {

        // The token comes from the signed-in account, unlike getLiveDetailBottomItem, which takes
        // it from the caller.
        String QLTOKEN = AccountManager.getInstance().getAccountInfo().getToken();
        IHttpManager iHttpManager = HttpManager.getIHttpManager();
        iHttpManager.addParams("QLTOKEN", QLTOKEN);
        iHttpManager.addParams("liveId", liveId);
        iHttpManager.execute(UriConfig.getById, LiveEntityBean.class, new IHttpCallBack() {
            @Override
            public void onError(int statusCode, String errorMsg) {
                callback.onError(statusCode, errorMsg);
            }

            @Override
            public void onSuccess(Object responseInfo, String originalJson) {
                LiveEntityBean bean = (LiveEntityBean) responseInfo;
                callback.onSuccess(bean);

            }
        });
    }

    /**
     * Reports mHasMore, which nothing here sets, so it returns false.
     */
    public boolean hasMore() {
        return mHasMore;
    }


    /**
     * 获取直播间下面操作面板
     *
     * @param paramsInfo
     * @param mRequestGetLiveDetailBottomItemResultCallback
     */
    public void getLiveDetailBottomItem(ParamsInfo paramsInfo, final RequestGetLiveDetailBottomItemResultCallback mRequestGetLiveDetailBottomItemResultCallback) {

        IHttpManager iHttpManager = HttpManager.getIHttpManager();
        // Token and liveId both come from paramsInfo, so the caller decides which account's token
        // is sent.
        iHttpManager.addParams("QLTOKEN", paramsInfo.getQLTOKEN());
        iHttpManager.addParams("liveId", paramsInfo.getLiveId());
        iHttpManager.execute(UriConfig.control_panel, JTBFunctionPanelInfo.class, new IHttpCallBack() {
            @Override
            public void onError(int statusCode, String errorMsg) {
                if (mRequestGetLiveDetailBottomItemResultCallback != null) {
                    // Status -402 passes through unchanged, and every other failure is collapsed
                    // to -105. For example, a status of 500 reaches onResultFail as -105 with the
                    // original message.
                    if (statusCode == -402) {
                        mRequestGetLiveDetailBottomItemResultCallback.onResultFail(-402, errorMsg);
                    } else {
                        mRequestGetLiveDetailBottomItemResultCallback.onResultFail(-105, errorMsg);
                    }
                }
            }

            @Override
            public void onSuccess(Object responseInfo, String originalJson) {
                JTBFunctionPanelInfo info = (JTBFunctionPanelInfo) responseInfo;

                if (mRequestGetLiveDetailBottomItemResultCallback != null) {
                    mRequestGetLiveDetailBottomItemResultCallback.onResultSuccess(info);
                }
            }
        });
    }

    /**
     * onResultFail receives the mapped code, -402 or -105, and the server's error message in the
     * parameter named action.
     */
    public interface RequestGetLiveDetailBottomItemResultCallback {
        void onResultSuccess(JTBFunctionPanelInfo info);

        void onResultFail(int resultCode, String action);
    }
}
