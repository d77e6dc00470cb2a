/*
 * Loads a channel's topics page by page and keeps the paging state between calls, so one instance
 * serves one list. Each call either resets to page 1 or moves to the next page, then sends
 * channelId, pageSize and page along with the token. On success it decides from the returned item
 * count whether another page exists, and hasMore reports that flag for the caller's next load-more
 * decision.
 */
package com.zenvalor.live.activity.channel;

import com.zenvalor.live.activity.channel.model.ChannelParamsInfo;
import com.zenvalor.live.model.channel.ChannelTopicListBean;
import com.zenvalor.live.activity.channel.model.JTBChannelTopicListInfo;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;

import java.util.List;

public class ChannelTopicListRequest {

    private int mPageSize = 10;//分页大小，默认每页10条
    /**
     * Set only after a successful response, so it stays false until the first page arrives.
     */
    private boolean mHasMore = false;

    /**
     * One-based page number of the most recent request.
     */
    private int indexPage = 1;

    public boolean hasMore() {
        return mHasMore;
    }

    public void startChannelTopicListRequest(ChannelParamsInfo channelParamsInfo, final boolean isLoadMore, final RequestChannelTopicListResultCallback callback) {

        // The page is advanced before the request is sent and is stepped back if the request
        // fails.
        if (isLoadMore) {
            indexPage++;
        } else {
            indexPage = 1;
        }
        // Remembers which page this call asked for, so the error handler can tell whether a later
        // call has moved the page since.
        final int requestedPage = indexPage;


        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("QLTOKEN", channelParamsInfo.getToken());

        httpManager.addParams("channelId", channelParamsInfo.getChannelId());
        httpManager.addParams("pageSize", String.valueOf(mPageSize));
        httpManager.addParams("page", String.valueOf(indexPage ));
        httpManager.execute(UriConfig.channel_topic_list, JTBChannelTopicListInfo.class, new IHttpCallBack() {
            @Override
            public void onError(int code, String message) {
                // Steps back only if no later call changed the page in the meantime. For example,
                // a failed load of page 3 returns indexPage to 2, but if a refresh has already
                // reset it to 1, it is left alone.
                if (isLoadMore && indexPage == requestedPage) {
                    indexPage--;
                }
                if (callback != null) {
                    if (code == -402){
                        callback.onResultFail(-402,message);
                    }else {
                        callback.onResultFail(-105, message);
                    }
                }
            }

            @Override
            public void onSuccess(Object response, String saveJson) {
                JTBChannelTopicListInfo jtbChannelTopicListInfo = (JTBChannelTopicListInfo) response;

                List<ChannelTopicListBean> channelTopicListBeen = jtbChannelTopicListInfo.getData();
                int size = channelTopicListBeen.size();
                // A short page marks the end: with pageSize 10, 7 items set mHasMore to false,
                // while a full page of 10 sets it to true, so one more request may still come back
                // with fewer items or none.
                if (size < mPageSize) {
                    mHasMore = false;
                } else {
                    mHasMore = true;
                }

                if (callback != null) {
                    callback.onResultSuccess(jtbChannelTopicListInfo);
                }
            }
        });

    }

    public interface RequestChannelTopicListResultCallback {
        void onResultSuccess(JTBChannelTopicListInfo jtbChannelTopicListInfo);

        void onResultFail(int code, String msg);
    }
}
