/*
 * Retrofit endpoints for signing in by password, SMS code or WeChat, requesting the SMS code,
 * reading the user tag and getting a visitor account. The three login calls decode the same
 * LoginBean, so code that handles a login result can be shared across them.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.NetGetTag;
import com.zenvalor.live.model.account.VisitorModel;
import com.zenvalor.live.model.login.AuthCodeBean;
import com.zenvalor.live.model.login.LoginBean;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Only getUserTag has a leading slash, so it alone resolves from the host root and not under the
 * base URL's path.
 */
public interface ILoginApis {

    //密码登录
    @POST("v1/user/mobile-login")
    Observable<BaseGenericModel<LoginBean>> loginForPassword(@Body BaseParams params);

    //获取验证码
    @POST("v1/user/sms-send")
    Observable<BaseGenericModel<AuthCodeBean>> getCode(@Body BaseParams params);

    //验证码登录
    @POST("v1/user/sms-login")
    Observable<BaseGenericModel<LoginBean>> loginForCode(@Body BaseParams params);

    //微信登录
    @POST("v1/user/wechat-login")
    Observable<BaseGenericModel<LoginBean>> loginForWenXin(@Body BaseParams params);

    //获取userTag
    @POST("/v1/user/getUserTag")
    Observable<BaseGenericModel<NetGetTag>> getUserTag(@Body BaseParams params);

    @POST("v1/user/visitor")
    Observable<BaseGenericModel<VisitorModel>> getVisitor(@Body BaseParams params);

}
