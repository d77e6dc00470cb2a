/*
 * Fetches the tag list for a live room's channels. The IChannelApis proxy is created in the
 * constructor. getChannelTags wraps the live id in ChannelTagsParams and then BaseParams.
 */
package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.channel.ChannelTagsModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ChannelTagsParams;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.util.RxUtil;

import rx.Observable;

import java.util.List;

/**
 * 频道相关接口
 */

public class NewChannelServiceImpl {

    IChannelApis mChannelApis;

    public NewChannelServiceImpl() {
        mChannelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
    }


    /**
     * 获取频道的tag列表
     */
    public Observable<List<ChannelTagsModel>> getChannelTags(String liveId) {
        ChannelTagsParams params = new ChannelTagsParams(liveId);
        // After RxUtil.handleResult(), the whole tag list arrives as a single emitted List.
        return mChannelApis.getChannelTags(new BaseParams<>(params)).compose(RxUtil.handleResult());
    }


}
