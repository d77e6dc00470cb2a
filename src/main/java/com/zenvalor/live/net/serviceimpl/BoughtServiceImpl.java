/*
 * Wraps the purchased-content API: it fetches one caller-chosen page of the recycle list at a
 * fixed size of 20 and sends a status change for a topic. Each call goes through
 * RxUtil.handleResult(), so callers subscribe to the bare model type.
 */
package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.BoughtListModel;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.PagerInnerParams;
import com.zenvalor.live.net.params.UpdateStatusParams;
import com.zenvalor.live.net.apiservice.IBoughtApis;
import com.zenvalor.live.util.RxUtil;

import rx.Observable;

public class BoughtServiceImpl {

    //一页请求的条数
    private final int PAGE_SIZE = 20;

    IBoughtApis mBoughtApis;

    public BoughtServiceImpl() {
        mBoughtApis = BaseRetrofitClient.getInstance().create(IBoughtApis.class);
    }

    /**
     * The caller tracks the page and no counter is kept here, so the same page can be fetched
     * again.
     */
    public Observable<BoughtListModel> getRecycleList(int page) {
        PagerInnerParams params = new PagerInnerParams(page, PAGE_SIZE);
        return mBoughtApis.getRecycleList(new BaseParams<>(params))
                .compose(RxUtil.handleResult());
    }

    /**
     * Calls the API's updateDisplay endpoint with the topic id and status packed into one params
     * object.
     */
    public Observable<LogModel> updateStatus(String topicId, String status) {
        UpdateStatusParams updateStatusParams = new UpdateStatusParams(topicId, status);
        return mBoughtApis.updateDisplay(new BaseParams<>(updateStatusParams))
                .compose(RxUtil.handleResult());
    }
}
