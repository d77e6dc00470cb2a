/*
 * Builds request bodies for two calls about purchased items and sends them through an IBoughtApis
 * service, which is created once per instance from the shared Retrofit client. Each response goes
 * through RxUtil.handleResult, so callers get the typed model. This class keeps no paging state:
 * the caller names the page.
 */
package com.zenvalor.live.net.apiserviceimpl;

import rx.Observable;

import com.zenvalor.live.model.BoughtListModel;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IBoughtApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.PagerInnerParams;
import com.zenvalor.live.net.params.UpdateStatusParams;
import com.zenvalor.live.util.RxUtil;

public class BoughtApiSImpl {

    IBoughtApis mBoughtApis;
    private final int PAGE_SIZE = 20;

    public BoughtApiSImpl() {
        mBoughtApis = BaseRetrofitClient.getInstance().create(IBoughtApis.class);
    }

    public Observable<BoughtListModel> getRecycleList(int page) {
        // The caller chooses the page, but the page size is always the fixed 20.
        PagerInnerParams pagerInnerParams = new PagerInnerParams(page, PAGE_SIZE);
        BaseParams<PagerInnerParams> baseParams = new BaseParams<>(pagerInnerParams);
        return mBoughtApis.getRecycleList(baseParams)
                .compose(RxUtil.<BoughtListModel>handleResult());
    }

    public Observable<LogModel> updateStatus(String productId, String status) {
        UpdateStatusParams updateStatusParams = new UpdateStatusParams(productId, status);
        BaseParams<UpdateStatusParams> baseParams = new BaseParams<>(updateStatusParams);
        // The Java method is named updateStatus, but the request goes to the service's
        // updateDisplay endpoint with the product id and status.
        return mBoughtApis.updateDisplay(baseParams)
                .compose(RxUtil.<LogModel>handleResult());
    }
}
