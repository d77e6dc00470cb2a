package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 编辑资料 Apis
 */

public interface IEditInfoApis {

    //更新用户信息
    @POST("v1/user/update")
    Observable<BaseGenericModel<Object>> updateUserInfo(@Body BaseParams baseModel);



}
