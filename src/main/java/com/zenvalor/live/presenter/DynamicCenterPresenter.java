/*
 * Loads a feed of dynamics for a DynamicView and reloads it after a login. The constructor creates
 * the API service and registers the presenter on EventBus, and a "login_success" string event asks
 * the view to fetch fresh data. loadDynamics sends lastId and userId with fixed paging values,
 * then passes the news list and isNewRequest to the view. Errors leave has-more on and report
 * either the server message or a generic error.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.DynamicModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IDynamicApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.DynamicParams;
import com.zenvalor.live.presenter.view.DynamicView;
import com.zenvalor.live.util.RxUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicCenterPresenter extends BasePresenter<DynamicView> {

    private IDynamicApis dynamicApi;

    public DynamicCenterPresenter() {
        dynamicApi = BaseRetrofitClient.getInstance().create(IDynamicApis.class);
        registerEventBus();
    }

    /**
     * Runs on the main thread because it touches the view; string events other than
     * "login_success" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addListenerEvent(String event) {
        switch (event) {

            case "login_success":
                mViewRef.get().getData(true);
                break;
        }
    }

    /**
     * 加载动态
     *
     * @param isNewRequest
     * @param lastId
     */
    public void loadDynamics(final boolean isNewRequest, final long lastId, final long userId) {
        // Paging is driven by the lastId the caller supplies; the other two values are the same
        // for every call.
        DynamicParams params = new DynamicParams(lastId, userId, 1, 10);
        BaseParams<DynamicParams> baseParams = new BaseParams<DynamicParams>(params);
        addSubscribe(dynamicApi.getDynamicList(baseParams)
                .compose(RxUtil.<DynamicModel>handleResult())
                .subscribe(new rx.functions.Action1<DynamicModel>() {
                    @Override
                    public void call(DynamicModel dynamicModel) {
                        handleDynamics(dynamicModel);
                    }

                    public void handleDynamics(DynamicModel dynamicModel) {
                        // Has-more is updated only for a non-zero userId, where any news means
                        // more; with userId 0 the flag is left as it was.
                        if (userId != 0) {
                            boolean hasMore = dynamicModel.getNews().size() > 0;
                            mViewRef.get().getSuperRecyclerView().setHasMore(hasMore);
                        }
                        mViewRef.get().onDynamicSuccess(dynamicModel.getNews(), isNewRequest);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // Leaves loading enabled after a failure so the list can try again.
                        mViewRef.get().getSuperRecyclerView().setHasMore(true);
                        // ApiException passes the server message to onInitFail. Other errors go to
                        // Logger.e, and then showError is called with null.
                        if (throwable instanceof ApiException) {
                            mViewRef.get().onInitFail(throwable.getMessage());
                        } else {
                            com.orhanobut.logger.Logger.e(throwable.getMessage());
                            mViewRef.get().showError(null);
                        }
                    }
                }));
    }
}
