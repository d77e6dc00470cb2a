/*
 * Binds or unbinds the user's mobile number; both calls POST BaseParams and type the reply data as
 * Object, so callers get no typed fields.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IBindPhoneApis {

    @POST("v1/user/mobile-bind")
    Observable<BaseGenericModel<Object>> bindMobile(@Body BaseParams baseParams);

    @POST("v1/user/mobile-unbind")
    Observable<BaseGenericModel<Object>> unBindMobile(@Body BaseParams baseParams);

}
