/*
 * Retrofit calls that bind and unbind a mobile number. Both post BaseParams and decode the
 * response data only as Object, so callers get no typed payload beyond the BaseBean wrapper.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IBindPhoneApis {
    /**
     * 绑定手机号
     *
     * @param baseParams
     * @return
     */
    @POST("v1/user/mobile-bind")
    Observable<BaseBean<Object>> bindMobile(@Body BaseParams baseParams);

    /**
     * 解绑手机号
     *
     * @param baseParams
     * @return
     */
    @POST("v1/user/mobile-unbind")
    Observable<BaseBean<Object>> unBindMobile(@Body BaseParams baseParams);
}
