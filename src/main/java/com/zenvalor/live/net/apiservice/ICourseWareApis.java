/*
 * Retrofit calls that manage a topic's courseware: listing it, saving its order, deleting, turning
 * it on or off, and saving it. Only the list call returns typed data, CourseWareModel. The other
 * four decode their data as Object, so callers read the result from the BaseBean wrapper. All five
 * use relative paths under the base URL.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.topiclist.CourseWareModel;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ICourseWareApis {
    /**
     * 获取课件列表
     *
     * @param baseParams
     * @return
     */
    @POST("v1/topic/ppt-list")
    Observable<BaseBean<CourseWareModel>> getCourseWareList(@Body BaseParams baseParams);

    /**
     * 保存课件顺序
     *
     * @param baseParams
     * @return
     */
    @POST("v1/topic/ppt-sort")
    Observable<BaseBean<Object>> saveCourseWareSort(@Body BaseParams baseParams);

    /**
     * 删除课件
     *
     * @param baseParams
     * @return
     */
    @POST("v1/topic/ppt-delete")
    Observable<BaseBean<Object>> deleteCourseWare(@Body BaseParams baseParams);

    /**
     * 开通关闭课件
     *
     * @param baseParams
     * @return
     */
    @POST("v1/topic/ppt-update")
    Observable<BaseBean<Object>> updateCourseWareChose(@Body BaseParams baseParams);

    /**
     * 保存课件
     *
     * @param baseParams
     * @return
     */
    @POST("v1/topic/ppt-save")
    Observable<BaseBean<Object>> saveCourseWare(@Body BaseParams baseParams);

}
