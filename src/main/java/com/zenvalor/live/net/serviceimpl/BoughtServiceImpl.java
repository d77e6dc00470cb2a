package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.BoughtListModel;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.data.BaseParams;
import com.zenvalor.live.net.data.PagerInnerParams;
import com.zenvalor.live.net.data.UpdateStatusParams;
import com.zenvalor.live.net.request.IBoughtApis;
import com.zenvalor.live.util.RxUtil;

import d.c_2;

public class BoughtServiceImpl {

    //一页请求的条数
    private final int PAGE_SIZE = 20;

    IBoughtApis mBoughtApis;

    public BoughtServiceImpl() {
        mBoughtApis = BaseRetrofitClient.getInstance().create(IBoughtApis.class);
    }

    /**
     * The caller tracks the page number here; each request asks for PAGE_SIZE (20) items of that
     * page.
     */
    public c_2<BoughtListModel> getRecycleList(int page) {
        PagerInnerParams params = new PagerInnerParams(page, PAGE_SIZE);
        return mBoughtApis.getRecycleList(new BaseParams<>(params))
                .a(RxUtil.handleResult());
    }

    public c_2<LogModel> updateStatus(String topicId, String status) {
        UpdateStatusParams updateStatusParams = new UpdateStatusParams(topicId, status);
        // The topic id and status are sent to the updateDisplay endpoint.
        return mBoughtApis.updateDisplay(new BaseParams<>(updateStatusParams))
                .a(RxUtil.handleResult());
    }
}
