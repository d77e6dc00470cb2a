package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.topiclist.CourseWareModel;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 课件 Apis
 */

public interface ICourseWareApis {

    //获取课件列表
    @POST("v1/topic/ppt-list")
    Observable<BaseGenericModel<CourseWareModel>> getCourseWareList(@Body BaseParams baseNetParams);

    //更新课件
    @POST("v1/topic/ppt-update")
    Observable<BaseGenericModel<Object>> updateCourseWareChose(@Body BaseParams baseNetParams);

    //删除课件
    @POST("v1/topic/ppt-delete")
    Observable<BaseGenericModel<Object>> deleteCourseWare(@Body BaseParams baseNetParams);

    //保存课件排序
    @POST("v1/topic/ppt-sort")
    Observable<BaseGenericModel<Object>> saveCourseWareSort(@Body BaseParams baseNetParams);

    //保存课件
    @POST("v1/topic/ppt-save")
    Observable<BaseGenericModel<Object>> saveCourseWare(@Body BaseParams baseNetParams);

}
