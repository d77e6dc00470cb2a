/*
 * Reads and saves the ordering of channels in a live and of topics in a channel, using the channel
 * and topic Retrofit services. Paging is supplied by the caller, and no state is kept between
 * calls. Each save method takes the same model type that the matching get method returns, so a
 * fetched model can be sent back.
 */
package com.zenvalor.live.net.apiserviceimpl;

import rx.Observable;

import com.zenvalor.live.model.sort.ChannelForSortModel;
import com.zenvalor.live.model.sort.TopicForSortModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ListByChannelParams;
import com.zenvalor.live.net.params.ListByLiveParams;
import com.zenvalor.live.util.RxUtil;

public class ChannelSortApisImpl {

    private IChannelApis mChannelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
    private ITopicApis mTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);

    public Observable<ChannelForSortModel> getChannelForSort(String liveId, int pageNo, int pageSize) {
        // Channels are listed by live id, with the page number and page size passed straight
        // through.
        ListByLiveParams params = new ListByLiveParams(liveId, pageNo, pageSize);
        return mChannelApis.getChannelForSort(new BaseParams<>(params))
                .compose(RxUtil.<ChannelForSortModel>handleResult());
    }

    public Observable<Object> saveChannelSort(ChannelForSortModel model) {
        // The model is wrapped in BaseParams as it is, with no separate parameter object.
        return mChannelApis.saveChannelSort(new BaseParams<>(model))
                .compose(RxUtil.<Object>handleResult());
    }

    public Observable<TopicForSortModel> getTopicForSort(String channelId, int pageNo, int pageSize) {
        // Topics are listed by channel id, with the paging arguments passed unchanged.
        ListByChannelParams params = new ListByChannelParams(channelId, pageNo, pageSize);
        return mTopicApis.getTopicForSort(new BaseParams<>(params))
                .compose(RxUtil.<TopicForSortModel>handleResult());
    }

    public Observable<Object> saveTopicSort(TopicForSortModel model) {
        return mTopicApis.saveTopicSort(new BaseParams<>(model))
                .compose(RxUtil.<Object>handleResult());
    }

}
