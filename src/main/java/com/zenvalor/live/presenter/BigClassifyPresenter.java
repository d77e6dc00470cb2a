/*
 * Loads the child labels of a parent category for a TagView and calls the view's getTag after a
 * login. loadLabels only builds the Observable. It wraps the parent id in BaseParams, unwraps the
 * response, maps it to the tag list, and adds the waiting callbacks and the thread switching.
 * Nothing here subscribes, so the caller must subscribe to the returned Observable.
 */
package com.zenvalor.live.presenter;

import rx.Observable;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.model.homepage.LabelModel;
import com.zenvalor.live.model.homepage.NetTabListModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IHomePageApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ParentIdParams;
import com.zenvalor.live.presenter.view.TagView;
import com.zenvalor.live.util.RxUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BigClassifyPresenter extends BasePresenter<TagView> {

    private IHomePageApis homeApi;

    public BigClassifyPresenter() {
        homeApi = BaseRetrofitClient.getInstance().create(IHomePageApis.class);
        registerEventBus();
    }

    /**
     * On "login_success" calls the view's getTag; other posted strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriptionEvent(String event) {
        switch (event) {
            case "login_success":
                mViewRef.get().getTag();
                break;
        }
    }

    public Observable<List<LabelModel>> loadLabels(String parentId,
                                            rx.functions.Action0 onNext,
                                            rx.functions.Action0 onError) {
        BaseParams params = new BaseParams<>(new ParentIdParams(parentId));
        return homeApi.getLabelModels(params)
                .compose(RxUtil.handleResult())
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return toLabels((NetTabListModel) o);
                    }

                    public List<LabelModel> toLabels(NetTabListModel netTabListModel) {
                        return netTabListModel.getTags();
                    }
                })
                .compose(NewBasePresenter.showWaitingTransformer(onNext, onError))
                .compose(NewBasePresenter.asyAndMainResponseTransformer());
    }
}
