/*
 * Reads and saves the display order of a live room's channels and of a channel's topics. Each list
 * is fetched one caller-chosen page at a time. The edited sort model is sent back whole as the
 * request body, so a save carries whatever order the caller set in that model.
 */
package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.sort.ChannelForSortModel;
import com.zenvalor.live.model.sort.TopicForSortModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ListByChannelParams;
import com.zenvalor.live.net.params.ListByLiveParams;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.util.RxUtil;

import rx.Observable;

public class ChannelSortServiceImpl {

    private IChannelApis mChannelApis;
    private ITopicApis mTopicApis;

    public ChannelSortServiceImpl() {
        mChannelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
        mTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
    }

    /**
     * 获频道列表
     */
    public Observable<ChannelForSortModel> getChannelForSort(String liveId, int page, int pageSize) {
        // Page and page size both come from the caller; no paging state is kept here.
        ListByLiveParams innerParams = new ListByLiveParams(liveId, page, pageSize);
        return mChannelApis.getChannelForSort(new BaseParams<>(innerParams))
                .compose(RxUtil.handleResult());
    }

    /**
     * 保存频道排序
     */
    public Observable<Object> saveChannelSort(ChannelForSortModel channelSortModel) {
        // The sort model itself is wrapped in BaseParams, with no separate params class.
        return mChannelApis.saveChannelSort(new BaseParams<>(channelSortModel))
                .compose(RxUtil.handleResult());
    }

    /**
     * 获分类列表
     */
    public Observable<TopicForSortModel> getTopicForSort(String channelId, int page, int pageSize) {
        // Mirrors getChannelForSort for a channel's topics, through the topic API.
        ListByChannelParams innerParams = new ListByChannelParams(channelId, page, pageSize);
        return mTopicApis.getTopicForSort(new BaseParams<>(innerParams))
                .compose(RxUtil.handleResult());
    }

    /**
     * 保存分类排序
     */
    public Observable<Object> saveTopicSort(TopicForSortModel topicForSortModel) {
        return mTopicApis.saveTopicSort(new BaseParams<>(topicForSortModel))
                .compose(RxUtil.handleResult());
    }
}
