/*
 * Retrofit calls for training camps: an auth check on the service package, the homework list, the
 * public account follow status, homework likes, the channel answer list and camp initialization.
 * Each posts BaseParams and returns an Observable of BaseBean. checkCampAuth and setLikes decode
 * their data only as Object, so their outcome is read from the wrapper.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.CampAnswerListBean;
import com.zenvalor.live.model.CampBean;
import com.zenvalor.live.model.FocusStatusBean;
import com.zenvalor.live.model.HomeworkListBean;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every path here begins with a slash, so all of them resolve from the host root rather than under
 * the base URL path.
 */
public interface ICampApis {
    /**
     * 校验服务包状态 base
     *
     * @param baseParams
     * @return
     */
    @POST("/v1/channel/checkCampAuth")
    Observable<BaseBean<Object>> checkCampAuth(@Body BaseParams baseParams);

    /**
     * 根据服务包Id查询作业列表 base
     *
     * @param baseParams
     * @return
     */
    @POST("/v1/homework/getHomeWorkList")
    Observable<BaseBean<HomeworkListBean>> getHomeWorkList(@Body BaseParams baseParams);

    /**
     * 关注微信公众号状态
     *
     * @param baseParams
     * @return
     */
    @POST("/v1/user/focusWechatStatus")
    Observable<BaseBean<FocusStatusBean>> focusWechatStatus(@Body BaseParams baseParams);

    /**
     * 点赞
     *
     * @param baseParams
     * @return
     */
    @POST("/v1/homework/likes")
    Observable<BaseBean<Object>> setLikes(@Body BaseParams baseParams);

    /**
     * 优服务列表 作业信息
     *
     * @param baseParams
     * @return
     */
    @POST("/v1/homework/channelAnswerList")
    Observable<BaseBean<CampAnswerListBean>> getChannelAnswerList(@Body BaseParams baseParams);

    /**
     * 初始化训练营   服务包信息
     *
     * @param baseParams
     * @return
     */
    @POST("/v1/channel/initCamp")
    Observable<BaseBean<CampBean>> initCamp(@Body BaseParams baseParams);
}
