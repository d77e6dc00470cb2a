/*
 * Retrofit POSTs for signing in: requesting an SMS code, logging in by code, password or WeChat,
 * visitor access and fetching user tags.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.NetGetTag;
import com.zenvalor.live.model.account.VisitorModel;
import com.zenvalor.live.model.login.AuthCodeBean;
import com.zenvalor.live.model.login.LoginBean;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The three login routes all map to LoginBean, so one result handler can serve all of them, while
 * visitor access returns a VisitorModel instead; getUserTag is the only leading-slash path, so it
 * resolves from the host root.
 */
public interface ILoginApis {

    /**
     * 获取验证码
     */
    @POST("v1/user/sms-send")
    Observable<BaseBean<AuthCodeBean>> getCode(@Body BaseParams baseParams);

    /**
     * 验证码登录
     */
    @POST("v1/user/sms-login")
    Observable<BaseBean<LoginBean>> loginForCode(@Body BaseParams baseParams);

    /**
     * 密码登陆
     */
    @POST("v1/user/mobile-login")
    Observable<BaseBean<LoginBean>> loginForPassword(@Body BaseParams baseParams);

    /**
     * 微信登录
     */
    @POST("v1/user/wechat-login")
    Observable<BaseBean<LoginBean>> loginForWenXin(@Body BaseParams baseParams);

    /**
     * 游客登录
     */
    @POST("v1/user/visitor")
    Observable<BaseBean<VisitorModel>> getVisitor(@Body BaseParams baseParams);

    /**
     * 获取 用户标签
     */
    @POST("/v1/user/getUserTag")
    Observable<BaseBean<NetGetTag>> getUserTag(@Body BaseParams baseParams);
}
