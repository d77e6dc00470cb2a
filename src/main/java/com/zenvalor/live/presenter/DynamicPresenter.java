/*
 * Switches the dynamic screen between its recommend view and its dynamic-center view in response
 * to string events from the event bus, which the constructor subscribes to.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.presenter.iview.IDynamicView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicPresenter extends BasePresenter<IDynamicView> {

    public DynamicPresenter() {
        registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(String string) {
        // Strings other than the two handled here are ignored.
        switch (string) {
            case "find_dynamic":
                mViewRef.get().goToRecommend();
                break;
            case "dynamic_event":
                mViewRef.get().goToDynamicCenter();
                break;
        }
    }
}
