/*
 * Sends feed-related requests through an IDynamicApis service created in the constructor.
 * feedReaded marks an item by id. getRaiseList fetches one page of a live's like list, unwraps it
 * to a plain list and runs the caller's start and end actions around the request.
 */
package com.zenvalor.live.net.apiserviceimpl;

import rx.functions.Action0;
import rx.Observable;
import rx.functions.Func1;

import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.model.DynaimcRaiseModel;
import com.zenvalor.live.model.DynamicListModel;
import com.zenvalor.live.model.MsgCodeModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IDynamicApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.DynamicRaiseListParam;
import com.zenvalor.live.net.params.LiveIdParams;
import com.zenvalor.live.util.RxUtil;

import java.util.List;

public class DynamicApisImpl {

    private int PAGE_SIZE = 20;
    IDynamicApis mDynamicApis;

    public DynamicApisImpl() {
        mDynamicApis = BaseRetrofitClient.getInstance().create(IDynamicApis.class);
    }

    public Observable<MsgCodeModel> feedReaded(String id) {
        // The id is wrapped in LiveIdParams, the same parameter type that holds a live id.
        LiveIdParams liveIdParams = new LiveIdParams(id);
        BaseParams<LiveIdParams> baseParams = new BaseParams<>(liveIdParams);
        return mDynamicApis.feedReaded(baseParams)
                .compose(RxUtil.<MsgCodeModel>handleResult());
    }


    /**
     * The caller supplies page, and each request asks for 20 items. The two Action0 actions are used
     * only by showWaitingTransformer.
     */
    public Observable<List<DynaimcRaiseModel>> getRaiseList(String liveId, int page, Action0 startAction, Action0 endAction) {
        DynamicRaiseListParam listParam = new DynamicRaiseListParam(liveId, page, PAGE_SIZE);
        BaseParams<DynamicRaiseListParam> baseParams = new BaseParams<>(listParam);
        // The waiting transformer is composed last, so it wraps the whole chain: the request,
        // handleResult and the unwrapping map.
        return mDynamicApis.getRaiseList(baseParams)
                .compose(RxUtil.<DynamicListModel>handleResult())
                .map(new Func1<DynamicListModel, List<DynaimcRaiseModel>>() {
                    @Override
                    public List<DynaimcRaiseModel> call(DynamicListModel dynamicListModel) {
                        // Callers receive only the like list from the model, not the wrapper
                        // around it.
                        return dynamicListModel.getLikelist();
                    }
                })
                .compose(NewBasePresenter.showWaitingTransformer(startAction, endAction));
    }
}
