package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.model.DynaimcRaiseModel;
import com.zenvalor.live.model.DynamicListModel;
import com.zenvalor.live.model.MsgCodeModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.data.BaseParams;
import com.zenvalor.live.net.data.DynamicRaiseListParam;
import com.zenvalor.live.net.data.LiveIdParams;
import com.zenvalor.live.net.request.IDynamicApis;
import com.zenvalor.live.util.RxUtil;

import d.c.a_2;
import d.c.f;
import d.c_2;

import java.util.List;

public class DynamicServiceImpl {

    private int PAGE_SIZE=20;
    IDynamicApis mDynamicApis;

    public DynamicServiceImpl() {
        mDynamicApis = BaseRetrofitClient.getInstance().create(IDynamicApis.class);
    }

    public c_2<MsgCodeModel> feedReaded(String liveId) {
        LiveIdParams params = new LiveIdParams(liveId);
        return mDynamicApis.feedReaded(new BaseParams<>(params))
                .a(RxUtil.handleResult());
    }

    /**
     * The caller passes the page; each page asks for PAGE_SIZE (20) entries. Only the like list is
     * returned.
     */
    public c_2<List<DynaimcRaiseModel>> getRaiseList(String liveId,int page,a_2 showWaiting,a_2 hideWaiting){
        // The waiting transformer is added after unwrapping to the list, using the caller's
        // showWaiting and hideWaiting actions.
        return mDynamicApis.getRaiseList(new BaseParams<>(new DynamicRaiseListParam(liveId,page,PAGE_SIZE)))
                .a(RxUtil.handleResult())
                .c(new f<DynamicListModel, List<DynaimcRaiseModel>>() {
                    @Override
                    public List<DynaimcRaiseModel> call(DynamicListModel dynamicListModel) {
                        return dynamicListModel.getLikelist();
                    }
                })
                .a(NewBasePresenter.showWaitingTransformer(showWaiting,hideWaiting));
    }

}
