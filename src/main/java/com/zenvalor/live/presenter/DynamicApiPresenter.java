/*
 * Static helpers for feed-related requests. Each creates its Retrofit service on every call, wraps
 * its parameters in BaseParams and unwraps the response with RxUtil.handleResult.
 */
package com.zenvalor.live.presenter;

import rx.Observable;

import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.model.NetListString;
import com.zenvalor.live.model.PublishLessCountModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IAttentionApis;
import com.zenvalor.live.net.apiservice.IDynamicApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.net.params.PublishLessTimeParams;
import com.zenvalor.live.util.RxUtil;

/**
 * @desc: 朋友圈相关接口
 */

public class DynamicApiPresenter extends NewBasePresenter {

    /**
     * The three id strings go into one PublishLessTimeParams body unchanged.
     */
    public static Observable<PublishLessCountModel> getPublishLessCount(String dynamicIds, String topicIds, String channelIds) {
        IDynamicApis dynamicApis = BaseRetrofitClient.getInstance().create(IDynamicApis.class);
        PublishLessTimeParams publishLessTimeParams = new PublishLessTimeParams(dynamicIds, topicIds, channelIds);
        return dynamicApis.getPublishLessTime(new BaseParams<>(publishLessTimeParams)).compose(RxUtil.<PublishLessCountModel>handleResult());
    }


    public static Observable<NetListString> getAttentionList() {
        IAttentionApis api = BaseRetrofitClient.getInstance().create(IAttentionApis.class);
        // Sends an empty NoDataParams body and yields a NetListString.
        return api.getQlLive(new BaseParams<>(new NoDataParams())).compose(RxUtil.<NetListString>handleResult());
    }


}
