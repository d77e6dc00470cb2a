/*
 * Retrofit POSTs for managing a live room: reading and updating its info, listing rooms, creating
 * one, handling manager invites, following, authentication, the bottom function panel, menu-show
 * logging and topic details. Each call returns a cold Observable, so nothing is sent until it is
 * subscribed, and every model arrives wrapped in BaseBean.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.live.FunctionPanelBean;
import com.zenvalor.live.model.live.InviteManagerModel;
import com.zenvalor.live.model.live.LiveFloatBoxModel;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.model.live.MakeLiveModel;
import com.zenvalor.live.model.manager.ManagerModel;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.model.switchover.LiveListBean;
import com.zenvalor.live.model.topicintroduce.TopicMoreBean;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.CreateLiveParams;
import com.zenvalor.live.net.params.InfoByLiveParams;
import com.zenvalor.live.net.params.LiveListParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Only getLiveInfo, getLiveList, createLive and getLiveRoomBottomItem declare typed BaseParams;
 * the rest take raw BaseParams, so the compiler does not check their payload shape. getLiveInfo
 * and getLiveRoomBottomItem share the InfoByLiveParams payload type. setLiveInfo,
 * tryDeleteManagerMember, attentionLive and authenticationLive bind their result to Object, and
 * liveMenuShow returns the same LogModel as ILogApis.postLog. All paths are slashless, so they
 * resolve under the base URL's path.
 */
public interface ILiveApis {

    /**
     * 获取修改主页上面的数据
     */
    @POST("v1/live/get")
    Observable<BaseBean<LiveInfoBean>> getLiveInfo(@Body BaseParams<InfoByLiveParams> baseParams);

    /**
     * 获取课堂列表
     */
    @POST("v1/live/list")
    Observable<BaseBean<LiveListBean>> getLiveList(@Body BaseParams<LiveListParams> baseParams);

    /**
     * 课堂悬浮框
     */
    @POST("v1/live/liveFloatBox")
    Observable<BaseBean<LiveFloatBoxModel>> liveFloatBox(@Body BaseParams baseParams);

    /**
     * 创建直播
     */
    @POST("v2/live/add")
    Observable<BaseBean<MakeLiveModel>> createLive(@Body BaseParams<CreateLiveParams> baseParams);

    /**
     * 修改直播信息
     */
    @POST("v1/live/update")
    Observable<BaseBean<Object>> setLiveInfo(@Body BaseParams baseParams);

    /**
     * 管理员列表
     */
    @POST("v1/live/invite-list")
    Observable<BaseBean<ManagerModel>> getLiveManagerMember(@Body BaseParams baseParams);

    /**
     * 生成管理员邀请链接
     */
    @POST("v1/live/invite-add")
    Observable<BaseBean<InviteManagerModel>> getInviteUrl(@Body BaseParams baseParams);

    /**
     * 废除管理员/邀请码
     */
    @POST("v1/live/invite-delete")
    Observable<BaseBean<Object>> tryDeleteManagerMember(@Body BaseParams baseParams);

    /**
     * 关注/取关直播
     */
    @POST("v1/live/focus")
    Observable<BaseBean<Object>> attentionLive(@Body BaseParams baseParams);

    /**
     * 获取直播间底部功能面板
     */
    @POST("v2/live/control-panel")
    Observable<BaseBean<FunctionPanelBean>> getLiveRoomBottomItem(@Body BaseParams<InfoByLiveParams> baseParams);

    /**
     * 主播认证
     */
    @POST("v1/live/auth")
    Observable<BaseBean<Object>> authenticationLive(@Body BaseParams baseParams);

    /**
     * UT记录
     */
    @POST("v1/live/funcMenuShow")
    Observable<BaseBean<LogModel>> liveMenuShow(@Body BaseParams baseParams);

    /**
     * 专题介绍数据
     */
    @POST("v1/topic/more")
    Observable<BaseBean<TopicMoreBean>> topicMore(@Body BaseParams baseParams);
}
