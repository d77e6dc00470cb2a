package com.zenvalor.live.net;

import c.d_2;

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
    d_2<BaseBean<NetWeiboBindWXModel>> weiboAuth(@Body BaseParams baseParams);

    /**
     * 微信账号绑定并登录(含授权码登录，绑定微信)
     *
     * @param baseParams 入参
     * @return 用户信息
     */
    @POST("v1/user/wechatBindAndLogin")
    d_2<BaseBean<LoginBean>> weiboBindWX(@Body BaseParams baseParams);

}
