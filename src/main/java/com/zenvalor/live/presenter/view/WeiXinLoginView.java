/*
 * WeiXin login callbacks: auth code received, login success or failure with an error code, and a
 * direct start of the main activity.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;

public interface WeiXinLoginView extends IBaseView{

    /**
     * 授权成功获取到code
     * @param code
     */
    void weiXinAuthSuccess(String code);

    /**
     * 登录成功
     */
    void onLoginSuccess();


    /**
     * 微信登录失败
     * @param errorCode
     */
    void onWeiXinLoginFails(String errorCode);

    /**
     * 直接进入主页
     */
    void onStartMainActivity();


}
