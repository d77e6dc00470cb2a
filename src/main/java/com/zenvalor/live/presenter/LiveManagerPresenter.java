/*
 * Loads one live room's info and saves edits to its logo, name and description through
 * LiveSettingApisImpl. A successful load keeps the bean in liveInfo, which getLiveInfo returns.
 * That field stays null until the first load succeeds, so callers should read it only after
 * onGetLiveByIdSuccess. Failures of both calls go to the view, and ApiException messages are
 * passed on as they are.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.apiserviceimpl.LiveSettingApisImpl;
import com.zenvalor.live.presenter.view.LiveInfoView;
import com.zenvalor.live.util.LogUtil;

public class LiveManagerPresenter extends BasePresenter<LiveInfoView> {

    /**
     * The last room that loaded successfully. A successful load replaces it; a failure leaves it
     * as it was.
     */
    private LiveInfoBean liveInfo;
    private LiveSettingApisImpl liveSettingApis = new LiveSettingApisImpl();

    public LiveInfoBean getLiveInfo() {
        return liveInfo;
    }

    public void loadLiveInfo(String liveId) {
        addSubscribe(liveSettingApis.getLiveById(liveId).subscribe(new ResultSubscriber<LiveInfoBean>() {
            @Override
            public void onSuccess(LiveInfoBean liveInfoBean) {
                onLiveLoaded(liveInfoBean);
            }

            public void onLiveLoaded(LiveInfoBean liveInfoBean) {
                // The bean is stored before the view is notified, so a getLiveInfo call made
                // inside onGetLiveByIdSuccess already sees it.
                liveInfo = liveInfoBean;
                mViewRef.get().onGetLiveByIdSuccess();
            }

            @Override
            public void onFailure(Throwable e) {
                if (e instanceof ApiException) {
                    mViewRef.get().onInitFail(e.getMessage());
                } else {
                    LogUtil.e("", e.getMessage());
                    // Failures that are not an ApiException are logged, and the view receives an
                    // empty message.
                    mViewRef.get().onInitFail("");
                }
            }
        }));
    }

    /**
     * failTip is never sent to the server; it is only handed back to onSetLiveInfoFail together
     * with the error text.
     */
    public void saveLiveInfo(String logoUrl, String name, String detail, final String failTip) {
        addSubscribe(liveSettingApis.setLiveInfo(logoUrl, name, detail).subscribe(new ResultSubscriber<Object>() {
            @Override
            public void onSuccess(Object obj) {
                mViewRef.get().onSetLiveInfoSuccess();
            }

            @Override
            public void onFailure(Throwable e) {
                if (e instanceof ApiException) {
                    mViewRef.get().onSetLiveInfoFail(e.getMessage(), failTip);
                } else {
                    LogUtil.e("", e.getMessage());
                    mViewRef.get().onSetLiveInfoFail("保存失败", failTip);
                }
            }
        }));
    }
}
