/*
 * Marks a live room's feed as read and loads pages of its like list from the dynamic API. The like
 * list is unwrapped from its response model and then passed through a presenter transformer built
 * from caller-supplied show and hide actions.
 */
package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.model.DynaimcRaiseModel;
import com.zenvalor.live.model.DynamicListModel;
import com.zenvalor.live.model.MsgCodeModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.DynamicRaiseListParam;
import com.zenvalor.live.net.params.LiveIdParams;
import com.zenvalor.live.net.apiservice.IDynamicApis;
import com.zenvalor.live.util.RxUtil;

import rx.functions.Action0;
import rx.functions.Func1;
import rx.Observable;

import java.util.List;

public class DynamicServiceImpl {

    private int PAGE_SIZE=20;
    IDynamicApis mDynamicApis;

    public DynamicServiceImpl() {
        mDynamicApis = BaseRetrofitClient.getInstance().create(IDynamicApis.class);
    }

    /**
     * Sends only the live id.
     */
    public Observable<MsgCodeModel> feedReaded(String liveId) {
        LiveIdParams params = new LiveIdParams(liveId);
        return mDynamicApis.feedReaded(new BaseParams<>(params))
                .compose(RxUtil.handleResult());
    }

    /**
     * The page comes from the caller and the size is fixed at 20. The waiting transformer is
     * composed last, so it applies to the request, handleResult and the list unwrapping together.
     */
    public Observable<List<DynaimcRaiseModel>> getRaiseList(String liveId,int page,Action0 showWaiting,Action0 hideWaiting){
        return mDynamicApis.getRaiseList(new BaseParams<>(new DynamicRaiseListParam(liveId,page,PAGE_SIZE)))
                .compose(RxUtil.handleResult())
                .map(new Func1<DynamicListModel, List<DynaimcRaiseModel>>() {
                    @Override
                    public List<DynaimcRaiseModel> call(DynamicListModel dynamicListModel) {
                        return dynamicListModel.getLikelist();
                    }
                })
                .compose(NewBasePresenter.showWaitingTransformer(showWaiting,hideWaiting));
    }

}
