/*
 * Saves a live room's icon by sending the room id, name and new icon URL to the live-info setting
 * API. On success, the same URL is returned to LiveIconView. Server errors show their own message,
 * and any other failure is logged and shown as a save failure.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.SettingLiveInfoParams;
import com.zenvalor.live.presenter.view.LiveIconView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

import rx.functions.Action1;

public class LiveIconPresenter extends BasePresenter<LiveIconView> {
    private ILiveApis liveApis;

    public LiveIconPresenter(){
        liveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
    }

    /**
     * liveName travels in the same request as the icon URL. The response body is ignored, and
     * iconUrl is final so that the success callback can pass it on.
     */
    public void setLiveIcon(String liveId, String liveName, final String iconUrl) {
        SettingLiveInfoParams settingLiveInfoParams = new SettingLiveInfoParams(liveId, liveName, iconUrl);
        BaseParams params = new BaseParams(settingLiveInfoParams);
        addSubscribe(liveApis.setLiveInfo(params).compose(RxUtil.<Object>handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mViewRef.get().onSetLiveIconSuccess(iconUrl);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            mViewRef.get().showError("保存失败");
                        }
                    }
                }));
    }
}
