package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.net.data.BaseParams;

import d.c_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Both calls declare Object data, so no response shape is fixed here.
 */
public interface IBindPhoneApis {

    @POST("v1/user/mobile-bind")
    c_2<BaseGenericModel<Object>> bindMobile(@Body BaseParams baseParams);

    @POST("v1/user/mobile-unbind")
    c_2<BaseGenericModel<Object>> unBindMobile(@Body BaseParams baseParams);

}
