/*
 * Sends topic-related HTTP requests for a live room and keeps paging state between calls. The list
 * request shares a page counter and a has-more flag across calls: a fresh load resets the counter
 * to 1, a load-more advances it, and each successful response sets the flag from how full the page
 * was, which callers read through isHasMore. Fetching one topic by id and marking a topic keep no
 * state. The list and mark requests fold their errors into -402 or -105 before reaching their
 * callbacks.
 */
package com.zenvalor.live.activity.live.livedetail;

import com.zenvalor.live.activity.live.livedetail.model.LiveDetailOperationBean;
import com.zenvalor.live.activity.live.livedetail.model.ParamsInfo;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.model.topic.TopicDetailModel;
import com.zenvalor.live.model.topic.TopicListModel;
import com.zenvalor.live.model.topiclist.TopicModel;

import java.util.List;

public class TopicListRequest {

    /**
     * Stays false until a list response arrives; a failed request leaves it as it was.
     */
    private boolean mHasMore;

    /**
     * Sent with each list request and compared with the number of topics returned.
     */
    private int mPageSize = 10;

    /**
     * 1-based page number of the last list request sent.
     */
    private int indexPage = 1;

    public TopicListRequest() {
        mHasMore = false;
    }

    /**
     * 获取话题详情
     */
    public void getTopicById(String topicId, final IHttpCallBack callBack) {
        IHttpManager manager = HttpManager.getIHttpManager();
        // The token comes from the current account rather than from a ParamsInfo, so account info
        // must be present here or the chained call throws.
        manager.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        manager.addParams("topicId", topicId);

        // The caller's callback gets the result parsed as TopicDetailModel and the error codes
        // unchanged.
        manager.execute(UriConfig.topicGetById, TopicDetailModel.class, callBack);
    }


    /**
     * 获取直播的话题列表
     */
    public void startTopicListByLiveIdRequest(ParamsInfo info, final boolean isMore, final RequestTopicListByLiveIdResultCallback callback) {
        // The page number changes before the request is sent and steps back if a load-more
        // request fails.
        if (isMore) {
            indexPage++;
        } else {
            indexPage = 1;
        }

        IHttpManager manager = HttpManager.getIHttpManager();
        manager.addParams("QLTOKEN", info.getQLTOKEN());
        manager.addParams("liveId", info.getLiveId());
        manager.addParams("pageSize", String.valueOf(mPageSize));
        // Sent as a string; for example, the third load-more after a fresh load sends "4".
        manager.addParams("page", String.valueOf(indexPage));
        manager.execute(UriConfig.topic_list_v150, TopicListModel.class, new IHttpCallBack() {

            @Override
            public void onSuccess(Object object, String result) {
                TopicListModel mBean = (TopicListModel) object;

                List<TopicModel> topics = mBean.getLiveTopicViews();
                int size = topics.size();
                // A full page means more may follow: with pageSize 10, ten topics set mHasMore
                // true and seven set it false. An exactly full last page therefore leads to one
                // more request, which returns fewer and clears the flag.
                if (size < mPageSize) {
                    mHasMore = false;
                } else {
                    mHasMore = true;
                }

                if (callback != null) {
                    callback.onResultSuccess(mBean);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed fresh load is not undone, so the counter stays at 1 and mHasMore keeps
                // its previous value.
                if (isMore) {
                    indexPage--;
                }
                if (callback != null) {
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
     * Overrides the counter directly; the next load-more request sends this value plus one.
     */
    public void setIndexPage(int indexPage) {
        this.indexPage = indexPage;
    }

    /**
     * 标记话题
     */
    public void updateTopicMgByLiveId(String qltoken, String liveId, String topicId, String type, final updateTopicCallback callback) {
        IHttpManager manager = HttpManager.getIHttpManager();
        manager.addParams("QLTOKEN", qltoken);
        manager.addParams("liveId", liveId);
        manager.addParams("topicId", topicId);
        manager.addParams("type", type);

        manager.execute(UriConfig.live_topicmg, LiveDetailOperationBean.class, new IHttpCallBack() {

            @Override
            public void onSuccess(Object object, String result) {
                LiveDetailOperationBean mBean = (LiveDetailOperationBean) object;
                if (callback != null) {
                    callback.onResultSuccess(mBean);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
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
     * Reflects only the latest successful list response.
     */
    public boolean isHasMore() {
        return mHasMore;
    }

    /**
     * 请求话题列表回调
     */
    public interface RequestTopicListByLiveIdResultCallback {

        void onResultSuccess(TopicListModel topicListModel);

        /**
         * When called from this class, errorCode is either -402 or -105.
         */
        void onResultFail(int errorCode, String errorMsg);
    }

    /**
     * 请求话题标记回调
     */
    public interface updateTopicCallback {

        void onResultSuccess(LiveDetailOperationBean liveDetailOperationBean);

        void onResultFail(int errorCode, String errorMsg);
    }
}
