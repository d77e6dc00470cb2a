/*
 * Wraps the studio detail HTTP calls. startInitRequest fetches the page's initial data with the
 * account token, topic id and user id, and reports through a stored RequestInitResultCallback. A
 * busy flag blocks a second load until the first one ends. The result handlers clear the flag on
 * every path and use the callback saved by the latest call. The PPT, follow and speaker methods
 * each fill an IHttpManager with parameters and hand the raw response to the caller, or to nobody
 * in changeSpeaker's case.
 */
package com.zenvalor.live.activity.studio;

import com.zenvalor.live.activity.studio.bean.PPTImageBean;
import com.zenvalor.live.bean.StudioDetailInitBean;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.model.BaseModel;

/**
 * One 发起话题页面的数据请求类
 */
public class StudioDetailInitRequest {

    /**
     * Set by startInitRequest and read by both result handlers, so it must be non-null before any
     * response arrives.
     */
    private RequestInitResultCallback mCallBack;

    /**
     * True from the moment a load starts until a success or failure handler runs; both handlers
     * reset it.
     */
    private boolean mIsRequesting = false;

    /**
     * Two: 发起请求
     *
     * @param callBack
     */
    public void startInitRequest(String topicId, String userId, final RequestInitResultCallback callBack) {
        // With a null callback nothing is sent at all, because there would be nowhere to deliver
        // the result.
        if (callBack != null) {
            mCallBack = callBack;
            // mCallBack has already been replaced, so a rejected second call still becomes the
            // receiver of the running request's result; the rejection itself goes to the new
            // callback with code -9.
            if (mIsRequesting) {
                callBack.onResultFail(-9, "正在获取数据!");
            } else {
                mIsRequesting = true;
                // The token is read fresh for each load, so a change of account between loads is
                // reflected.
                String qlToken = AccountManager.getInstance().getAccountInfo().getToken();
                //发起数据请求
                IHttpManager httpManager = HttpManager.getIHttpManager();
                httpManager.addParams("QLTOKEN", qlToken);
                httpManager.addParams("topicId",topicId);
                httpManager.addParams("userId",userId);
                // The init response is parsed into StudioDetailInitBean, and both outcomes go
                // through the two handlers below so the busy flag is always cleared.
                httpManager.execute(UriConfig.studioDetailInit, StudioDetailInitBean.class, new IHttpCallBack() {

                    @Override
                    public void onError(int code, String errMsg) {
                        handleGetInitResultFailed(code, errMsg);
                    }

                    @Override
                    public void onSuccess(Object obj, String msg) {
                        // A response that is not a StudioDetailInitBean is passed on as null,
                        // which the success handler turns into error -105.
                        if (obj instanceof StudioDetailInitBean) {
                            StudioDetailInitBean model = (StudioDetailInitBean) obj;
                            handleGetInitResultSuccess(model);
                        } else {
                            handleGetInitResultSuccess(null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Three: 处理网络请求成功以及结果数据,利用接口callback到外部
     */
    private void handleGetInitResultSuccess(StudioDetailInitBean model) {
        // The flag is cleared before the callback runs, so the callback may start another load
        // straight away.
        mIsRequesting = false;
        if (model == null) {
            // A null model is reported as code -105 through the failure path, so callers see one
            // error route for both transport errors and empty data.
            handleGetInitResultFailed(-105, "数据异常！");
        } else {
            mCallBack.onResultSuccess(model);
        }
    }

    /**
     * Four: 处理网络 request 失败
     */
    private void handleGetInitResultFailed(int errorCode, String errorMsg) {
        // Shares the flag reset with the success path; a call here with a null mCallBack would
        // throw, which startInitRequest prevents by storing a non-null callback first.
        mIsRequesting = false;
        mCallBack.onResultFail(errorCode, errorMsg);
    }

    /**
     * 话题获取PPT
     */

    public void startGetPPTData(String topicId ,final IHttpCallBack callback){
        //发起数据请求
        IHttpManager httpManager = HttpManager.getIHttpManager();
        // This request sends no token, unlike the init load; only topicId and status are sent.
        httpManager.addParams("topicId",topicId);
        // Fetching sends status "Y", while recallPpt sends "N" for a single item id.
        httpManager.addParams("status","Y");
        httpManager.execute(UriConfig.getPPTList, PPTImageBean.class, callback);
    }

    /**
     * 话题撤回PPT
     */
    public void recallPpt(String id, final IHttpCallBack callBack) {
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("id", id);
        httpManager.addParams("status", "N");
        // The response is parsed only as BaseModel, and the caller's callback receives it
        // unchanged.
        httpManager.execute(UriConfig.recall_ppt, BaseModel.class, callBack);
    }

    /**
     * 关注或取关直播间
     */
    public void tryAttentionLive(String liveId, String type, final IHttpCallBack callBack) {
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("liveId", liveId);
        // The caller's type string goes out as the status parameter as it is, so its allowed
        // values are whatever the server accepts.
        httpManager.addParams("status", type);
        httpManager.execute(UriConfig.attention_live, BaseModel.class, callBack);
    }

    /**
     * 变更主播副播
     */
    public void changeSpeaker(String speaker, String status, String topicId) {
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("speaker", speaker);
        httpManager.addParams("status", status);
        httpManager.addParams("topicId", topicId);
        // Fire-and-forget: no result class and no callback, so success or failure is not reported
        // to anyone.
        httpManager.execute(UriConfig.change_speaker, null, null);
    }

    /**
     * 数据请求回调的接口
     */
    public interface RequestInitResultCallback {
        /**
         * Receives a non-null model only; null or wrongly typed data is sent to onResultFail
         * instead.
         */
        void onResultSuccess(StudioDetailInitBean model);

        void onResultFail(int errorType, String errorMsg);
    }
}
