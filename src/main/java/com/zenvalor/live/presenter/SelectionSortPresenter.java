/*
 * Loads the live-center list and saves the user's subscription choices for a LiveCenterView.
 * loadLiveCenter sends a request with no inputs and gives the returned LiveCenterModel to
 * onInitSuccess. Its failures go to onInitFails, not showError. saveSubscription sends the chosen
 * strings and calls onSaveSuccess without reading the result. In both, an ApiException's message
 * is passed through, while any other throwable is logged and an empty string is passed to the view
 * instead.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.LiveCenterModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILiveCenterApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.net.params.SaveSubscriptionParams;
import com.zenvalor.live.presenter.view.LiveCenterView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

import rx.Subscription;
import rx.functions.Action1;

import java.util.List;

public class SelectionSortPresenter extends BasePresenter<LiveCenterView> {

    /**
     * The service is built once in the constructor from the shared BaseRetrofitClient.
     */
    private ILiveCenterApis liveCenterApis;

    public SelectionSortPresenter() {
        this.liveCenterApis = BaseRetrofitClient.getInstance().create(ILiveCenterApis.class);
    }

    public void loadLiveCenter() {
        // NoDataParams fills the BaseParams envelope when the request carries no data of its own.
        BaseParams<NoDataParams> requestParams = new BaseParams<>(new NoDataParams());
        Subscription subscription = liveCenterApis.getLiveCenterList(requestParams)
                .compose(RxUtil.<LiveCenterModel>handleResult())
                .subscribe(new Action1<LiveCenterModel>() {
                    @Override
                    public void call(LiveCenterModel data) {
                        handleLiveCenter(data);
                    }

                    private void handleLiveCenter(LiveCenterModel data) {
                        // The model goes to the view unchanged.
                        mViewRef.get().onInitSuccess(data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        handleLoadError(t);
                    }

                    private void handleLoadError(Throwable t) {
                        // For non-API failures the view gets "", so it has to handle an empty
                        // message.
                        if( t instanceof ApiException){
                            mViewRef.get().onInitFails(t.getMessage());
                        } else {
                            LogUtil.e("", t.getMessage());
                            mViewRef.get().onInitFails("");
                        }
                    }
                });
        addSubscribe(subscription);
    }

    /**
     * The list goes into SaveSubscriptionParams as given, with no local check for null or empty.
     */
    public void saveSubscription(List<String> data) {
        SaveSubscriptionParams getLiveRoomParams = new SaveSubscriptionParams(data);
        final BaseParams<SaveSubscriptionParams> requestParams = new BaseParams<>(getLiveRoomParams);
        // handleResult is untyped here, so the success value is a plain Object and is not used.
        Subscription subscription = liveCenterApis.saveSubscription(requestParams)
                .compose(RxUtil.handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        mViewRef.get().onSaveSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        handleSaveError(t);
                    }

                    // Unlike the load path, save errors go to showError, again with "" for non-API
                    // failures.
                    private void handleSaveError(Throwable t) {
                        if( t instanceof ApiException ){
                            mViewRef.get().showError(t.getMessage());
                        } else {
                            LogUtil.e("", t.getMessage());
                            mViewRef.get().showError("");
                        }
                    }
                });
        addSubscribe(subscription);
    }
}
