/*
 * Fetches the title list for the live center header and passes it to the view. When a subscription
 * or login string event arrives on the main thread, it asks the view to fetch the titles again.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.LiveCenterTitleListModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.net.apiservice.ILiveCenterApis;
import com.zenvalor.live.presenter.iview.ILiveCenterView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;

public class LiveCenterPresenter extends BasePresenter<ILiveCenterView> {

    private ILiveCenterApis mLiveCenterApis;

    /**
     * Registers with the event bus so that subscriptionEvent receives posted strings.
     */
    public LiveCenterPresenter() {
        mLiveCenterApis = BaseRetrofitClient.getInstance().create(ILiveCenterApis.class);
        registerEventBus();
    }

    /**
     * 获取头部标题
     */
    public void getTitle() {
        // The request wraps a NoDataParams in BaseParams and sets no field on it.
        BaseParams<NoDataParams> baseParams = new BaseParams<>(new NoDataParams());
        Subscription subscribe = mLiveCenterApis.getTitle(baseParams).compose(RxUtil.<LiveCenterTitleListModel>handleResult()).subscribe(
                new Action1<LiveCenterTitleListModel>() {
                    @Override
                    public void call(LiveCenterTitleListModel bean) {
                        mViewRef.get().onGetTitleSuccess(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // API errors show their message; other errors are logged with an empty tag
                        // and show an empty message.
                        if (throwable instanceof ApiException){
                            mViewRef.get().showError(throwable.getMessage());
                        }else {
                            LogUtil.e("",throwable.getMessage());
                            mViewRef.get().showError("");
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriptionEvent(String code){
        // Both events go through the view's getTitle rather than this presenter's, so the view
        // decides how to reload; other strings are ignored.
        switch (code) {
            case "subscription_event":
                mViewRef.get().getTitle();
                break;
            case "login_success":
                mViewRef.get().getTitle();
                break;
            default:
                break;
        }

    }
}
