/*
 * Retrofit POSTs on the /v1/member routes: quality courses and tags, an auth check and adding a
 * course.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.MasterClassBean;
import com.zenvalor.live.model.MasterTabBean;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * isAuth parses into MasterClassBean, the same model as getQualityCourse, while selectCourse binds
 * its result to Object; all paths start with a slash and resolve from the host root.
 */
public interface IMasterApis {
    /**
     * 大V计划-获取大V入驻话题接口
     */
    @POST("/v1/member/qualityCourse")
    Observable<BaseBean<MasterClassBean>> getQualityCourse(@Body BaseParams baseParams);

    /**
     * 大V计划-获取大V入驻的标签
     */
    @POST("/v1/member/qualityTag")
    Observable<BaseBean<MasterTabBean>> getQualityTag(@Body BaseParams baseParams);

    /**
     * 大V计划-接申请入口
     */
    @POST("/v1/member/isAuth")
    Observable<BaseBean<MasterClassBean>> isAuth(@Body BaseParams baseParams);

    /**
     * 大V计划-添加课程
     */
    @POST("/v1/member/selectCourse")
    Observable<BaseBean<Object>> selectCourse(@Body BaseParams baseParams);

}
