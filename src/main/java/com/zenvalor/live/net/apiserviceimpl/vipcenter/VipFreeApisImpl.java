/*
 * Requests one page of VIP free courses: getVipFreeCourse nests a PageParams inside VipFreeParams,
 * wraps that in BaseParams, and returns the service Observable after RxUtil.handleResult().
 */
package com.zenvalor.live.net.apiserviceimpl.vipcenter;

import rx.Observable;

import com.zenvalor.live.model.vip.VipFreeBean;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IVipCenterApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.PageParams;
import com.zenvalor.live.util.RxUtil;

public class VipFreeApisImpl {

    private IVipCenterApis mApis;

    public VipFreeApisImpl() {
        this.mApis = BaseRetrofitClient.getInstance().create(IVipCenterApis.class);
    }

    /**
     * Declared as an inner, non-static class, so each instance also keeps a reference to the
     * VipFreeApisImpl that created it.
     */
    public class VipFreeParams {

        private PageParams page;

        public VipFreeParams(PageParams page) {
            this.page = page;
        }
    }

    public Observable<VipFreeBean> getVipFreeCourse(int pageIndex, int pageSize) {
        PageParams pageParams = new PageParams(pageIndex, pageSize);
        VipFreeParams params = new VipFreeParams(pageParams);

        BaseParams<VipFreeParams> baseParams = new BaseParams<>(params);
        return mApis.getVipFreeCourse(baseParams)
                .compose(RxUtil.handleResult());
    }
}
