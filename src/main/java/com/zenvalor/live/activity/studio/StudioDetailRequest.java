/*
 * Loads history messages for a topic page by page with OkHttp and Gson, asking for messages before
 * a given time, five per page. A busy flag turns away overlapping loads with code -9. Each
 * response is parsed into HistoryListBean, and the size of the returned list sets hasMore.
 * Failures go through one handler that clears the flag and reports an error code to the caller's
 * RequestResultCallback.
 */
package com.zenvalor.live.activity.studio;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.history.HistoryListBean;
import com.zenvalor.live.model.history.HistoryModel;
import com.zenvalor.live.util.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * One 话题页面的消息数据请求类
 */
public class StudioDetailRequest {

    /**
     * 上下文.
     */
    private Context mContext;

    /**
     * 页号.
     */
    private int mPageIndex = 0;

    /**
     * 下标.
     */
    private int mPageLoadingIndex = 1;

    /**
     * 页的大小.
     */
    private int mPageSize = 5;

    /**
     * 是否还有更多数据的标志.
     */
    private boolean mHasMore = false;

    /**
     * 是否正在加载的标志.
     */
    private boolean mIsRequesting = false;


    /**
     * Two: 构造函数
     *
     * @param context 网络请求所需要的 context
     */
    public StudioDetailRequest(Context context) {
        mContext = context;
    }

    /**
     * Goes up by one when a load starts and is set to mPageLoadingIndex after a successful parse;
     * nothing here changes that index from 1.
     */
    public int getPageIndex() {
        return mPageIndex;
    }

    /**
     * 开始消息请求.
     *
     * @param time     查询时间
     * @param callBack 请求回调
     */
    public void startMessageRequest(String topicId, String liveId, String time, RequestResultCallback callBack) {
        // Always asks for a page of mPageSize messages, which is 5.
        startMessageListRequest(topicId, liveId, time, mPageSize, callBack);
    }

    /**
     * 开始消息请求.
     *
     * @param time     查询时间
     * @param pageSize 页大小
     * @param callback 请求回调
     */
    private void startMessageListRequest(String topicId, String liveId, String time, int pageSize, final RequestResultCallback callback) {
        // A null callback sends nothing, since every outcome path needs the callback.
        if (callback != null) {
            if (mIsRequesting) { // 该请求正在进行
                callback.onResultFail(-9);
            } else {
                mIsRequesting = true;
                // The page index moves forward before the reply arrives; a failed load leaves it
                // moved forward.
                mPageIndex++;
                // 开始加载
                String qlToken = AccountManager.getInstance().getAccountInfo().getToken();
                // The pageSize query parameter is built from mPageSize, and beforeOrAfter is fixed
                // to "before" together with the caller's time value.
                OkHttpUtils.get()
                        .url(UriConfig.speakList)
                        .addParams("QLTOKEN", qlToken)
                        .addParams("topicId", topicId)
                        .addParams("liveId", liveId)
                        .addParams("beforeOrAfter","before")
                        .addParams("time",time)
                        .addParams("pageSize", mPageSize + "")
                        .build()
                        .execute(
                                new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // Network errors use the same code -9 as the busy
                                        // rejection, so callers cannot tell the two apart by the
                                        // code alone.
                                        handleGetMessageListResultFailed(-9, callback);
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        handleGetMessageListResultSuccess(response, callback);
                                    }
                                }
                        );
            }
        }
    }


    /**
     * Four: 处理 message List 返回数据和错误
     */
    private void handleGetMessageListResultSuccess(String response, RequestResultCallback callback) {

        // An empty or null body is reported as -105; the failure handler clears the busy flag on
        // this early return.
        if (StringUtils.isEmpty(response)) {
            handleGetMessageListResultFailed(-105, callback);
            return;
        }
        // The flag is cleared before parsing, so a callback that starts the next page is not
        // turned away as busy.
        mIsRequesting = false;

        try {
            Gson gson = new Gson();
            HistoryListBean historyListBean = gson.fromJson(response, HistoryListBean.class);
            if (historyListBean == null) {
                handleGetMessageListResultFailed(-105, callback);
                return;
            }
            List<HistoryModel> messageListData = historyListBean.getLiveSpeakViews();
            if (messageListData == null) {
                handleGetMessageListResultFailed(-105, callback);
            } else {
                // Only a parsed, non-null message list counts as success and updates the page
                // index.
                mPageIndex = mPageLoadingIndex;
                int size = messageListData.size();
                // A short page means the end was reached: with mPageSize 5, 3 messages give
                // hasMore false, and exactly 5 give true even if nothing follows.
                if (size < mPageSize) {
                    mHasMore = false;
                } else {
                    mHasMore = true;
                }
                callback.onResultSuccess(historyListBean);
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
            handleGetMessageListResultFailed(-105, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflects only the last successful page and stays false until one arrives.
     */
    public boolean hasMore() {
        return mHasMore;
    }

    /**
     * 处理 message list+ 返回错误
     */
    private void handleGetMessageListResultFailed(int errorCode, RequestResultCallback callback) {
        // Resets the flag first so the caller may retry from inside onResultFail.
        mIsRequesting = false;
        callback.onResultFail(errorCode);
    }


    /**
     * 回调接口.
     *
     */
    public interface RequestResultCallback {
        /**
         * 请求成功.
         *
         * @param model 请求成功的消息内容
         */
        void onResultSuccess(HistoryListBean model);

        /**
         * 请求失败.
         *
         * @param errorType 请求失败类型
         */
        void onResultFail(int errorType);
    }


}
