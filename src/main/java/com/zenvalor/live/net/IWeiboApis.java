package com.zenvalor.live.net;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.login.LoginBean;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.ui.NetWeiboBindWXModel;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 微博登录
 */
public interface IWeiboApis {

    /**
     * 微博授权码登录
     *
     * @param baseParams 入参
     * @return 用户信息
     */
    @POST("v1/user/weiboAuth")
    Observable<BaseBean<NetWeiboBindWXModel>> weiboAuth(@Body BaseParams baseParams);

    /**
     * 微信账号绑定并登录(含授权码登录，绑定微信)
     *
     * @param baseParams 入参
     * @return 用户信息
     */
    @POST("v1/user/wechatBindAndLogin")
    Observable<BaseBean<LoginBean>> weiboBindWX(@Body BaseParams baseParams);

}
