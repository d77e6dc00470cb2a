/*
 * Fetches one page of push messages. The IPushApis proxy is created in the constructor.
 * getPushList requests a fixed page size and unwraps the list model into a plain list.
 */
package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.PushMessageListModel;
import com.zenvalor.live.model.PushMessageModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.PushParams;
import com.zenvalor.live.net.apiservice.IPushApis;
import com.zenvalor.live.util.RxUtil;

import rx.functions.Func1;
import rx.Observable;

import java.util.List;

/**
 * 推送相关http请求
 */

public class PushServiceImpl {

    /**
     * Every getPushList call sends this size of 20 with the caller's page; page 2 is sent as
     * PushParams(2, 20).
     */
    private int PAGESIZE = 20;
    IPushApis mPushApis;

    public PushServiceImpl() {
        mPushApis = BaseRetrofitClient.getInstance().create(IPushApis.class);
    }


    /**
     * 获取推送信息列表
     */
    public Observable<List<PushMessageModel>> getPushList(int page) {
        PushParams params = new PushParams(page, PAGESIZE);
        BaseParams<PushParams> baseParams = new BaseParams<>(params);
        return mPushApis.getPushList(baseParams)
                .compose(RxUtil.handleResult())
                .map(new Func1<PushMessageListModel, List<PushMessageModel>>() {
                    @Override
                    public List<PushMessageModel> call(PushMessageListModel pushMessageListModel) {
                        // Returns the model's list as it is. RxJava 1 lets a null value pass
                        // through map, so callers get null if the model holds no list.
                        return pushMessageListModel.getList();
                    }
                });
    }

}
