/*
 * Backs a settings screen with three actions: logout2 ends the session, unbindPhone clears the
 * bound phone number, and calculateCacheSize measures the cached audio folder. Logout runs
 * AccountManager.logout() and reports success both when the server agrees and when it returns an
 * ApiException. Only other failures, such as network errors, leave the local session intact,
 * showing an empty error. unbindPhone clears the stored number and the view only after the server
 * succeeds. calculateCacheSize returns an Observable the caller must subscribe to, and it is not
 * passed to addSubscribe.
 */
package com.zenvalor.live.presenter;

import rx.Observable;
import rx.Subscription;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.component.audio.AudioManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IBindPhoneApis;
import com.zenvalor.live.net.apiservice.ILogoutApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.presenter.view.LogoutView;
import com.zenvalor.live.util.FileUtils;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

import rx.functions.Action1;
import rx.functions.Func1;

import java.io.File;

public class SettingPresenter extends BasePresenter<LogoutView> {

    /**
     * Both services are created once in the constructor from the same BaseRetrofitClient instance.
     */
    private ILogoutApis logoutApis;

    private IBindPhoneApis mBindPhoneApis ;

    public SettingPresenter() {
        this.logoutApis = BaseRetrofitClient.getInstance().create(ILogoutApis.class);
        mBindPhoneApis  = BaseRetrofitClient.getInstance().create(IBindPhoneApis.class);
    }

    public void logout2() {
        final BaseParams<NoDataParams> requestParam = new BaseParams<>(new NoDataParams());
        Subscription subscription = logoutApis.logout(requestParam)
                .compose(RxUtil.<Object>handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        // The local account is cleared before the view is told, so the view reacts
                        // to an already logged-out state.
                        AccountManager.getInstance().logout();
                        mViewRef.get().logoutSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        handleLogoutError(t);
                    }

                    private void handleLogoutError(Throwable t) {
                        if( t instanceof ApiException ){
                            // An ApiException is handled exactly like success: the user is logged
                            // out locally and the view is told logout succeeded.
                            AccountManager.getInstance().logout();
                            mViewRef.get().logoutSuccess();
                        }else {
                            // For non-API failures the account is left untouched and the view gets
                            // an empty message.
                            LogUtil.e("", t.getMessage());
                            mViewRef.get().showError("");
                        }
                    }
                });
        addSubscribe(subscription);
    }


    public void unbindPhone(){
        BaseParams<NoDataParams> requestParams = new BaseParams<>(new NoDataParams());
        Subscription subscription = mBindPhoneApis.unBindMobile(requestParams)
                .compose(RxUtil.<Object>handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object t) {
                        // The empty string is stored as the phone number and sent to the view, and
                        // it stands for "no bound phone".
                        AccountManager.getInstance().savePhoneNumber("");
                        mViewRef.get().setBindPhoneNumber("");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        handleUnbindError(t);
                    }

                    private void handleUnbindError(Throwable t) {
                        // Unbind errors follow the usual split: the server message for an
                        // ApiException, otherwise a fixed unbind-failure message after logging.
                        if( t instanceof ApiException ){
                            mViewRef.get().showError(t.getMessage());
                        }else {
                            LogUtil.e("", t.getMessage());
                            mViewRef.get().showError("解绑失败");
                        }
                    }
                });
        addSubscribe(subscription);
    }

    /**
     * Nothing runs until the caller subscribes. Observable.just(1) is only a trigger, and its
     * value is ignored. The folder walk runs inside map, so it runs on whatever thread
     * asyAndMainResponseTransformer from BasePresenter schedules.
     */
    public Observable<String> calculateCacheSize() {
        return Observable.just(1)
                .map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer i) {
                        long cacheAudioSize = FileUtils.getFolderSize(new File(AudioManager.AUDIO_SRC));
                        String cacheAudioSizeStr = "";
                        // A size of 0 gives an empty string rather than a formatted "0". Any
                        // positive byte count is formatted by FormetFileSize.
                        if (cacheAudioSize > 0) {
                            cacheAudioSizeStr = FileUtils.FormetFileSize(cacheAudioSize);
                        }
                        return cacheAudioSizeStr;
                    }
                }).compose(asyAndMainResponseTransformer());
    }

}
