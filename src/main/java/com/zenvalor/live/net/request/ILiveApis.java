/*
 * Declares the Retrofit endpoints for a live room: creating it, reading its info and bottom
 * control panel, following, editing, listing and signing it, managing invited hosts, loading topic
 * extras, the float box and menu display. Each call returns an RxJava Observable that sends
 * nothing until subscribed, and the reply is decoded into the type inside BaseGenericModel.
 * createLive, getLiveInfo, getLiveRoomBottomItem and getLiveList take a typed BaseParams payload.
 * The other methods take the raw type, so any payload compiles for them.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.live.FunctionPanelBean;
import com.zenvalor.live.model.live.InviteManagerModel;
import com.zenvalor.live.model.live.LiveFloatBoxModel;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.model.live.MakeLiveModel;
import com.zenvalor.live.model.live.ManagerModel;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.model.switchover.LiveListBean;
import com.zenvalor.live.model.topicintroduce.TopicMoreBean;
import com.zenvalor.live.net.data.BaseParams;
import com.zenvalor.live.net.data.CreateLiveParams;
import com.zenvalor.live.net.data.InfoByLiveParams;
import com.zenvalor.live.net.data.LiveListParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every path here is relative and resolves under the base URL's path. The write calls (focus,
 * update, auth, invite-delete) decode their bodies as Object, so they carry no typed data back to
 * the caller.
 */
public interface ILiveApis {

    //创建直播
    @POST("v2/live/add")
    Observable<BaseGenericModel<MakeLiveModel>> createLive(@Body BaseParams<CreateLiveParams> params);



    //获取直播间信息
    @POST("v1/live/get")
    Observable<BaseGenericModel<LiveInfoBean>> getLiveInfo(@Body BaseParams<InfoByLiveParams> params);


    //获取直播间底部功能项
    @POST("v2/live/control-panel")
    Observable<BaseGenericModel<FunctionPanelBean>> getLiveRoomBottomItem(@Body BaseParams<InfoByLiveParams> params);

    //关注直播间
    @POST("v1/live/focus")
    Observable<BaseGenericModel<Object>> attentionLive(@Body BaseParams params);

    //编辑直播间
    @POST("v1/live/update")
    Observable<BaseGenericModel<Object>> setLiveInfo(@Body BaseParams params);

    //直播间列表
    @POST("v1/live/list")
    Observable<BaseGenericModel<LiveListBean>> getLiveList(@Body BaseParams<LiveListParams> params);

    //签约认证
    @POST("v1/live/auth")
    Observable<BaseGenericModel<Object>> authenticationLive(@Body BaseParams params);

    //直播活动---主持人列表
    @POST("v1/live/invite-list")
    Observable<BaseGenericModel<ManagerModel>> getLiveManagerMember(@Body BaseParams params);

    //直播活动---邀请主持人
    @POST("v1/live/invite-add")
    Observable<BaseGenericModel<InviteManagerModel>> getInviteUrl(@Body BaseParams params);

    //直播活动---取消主持人
    @POST("v1/live/invite-delete")
    Observable<BaseGenericModel<Object>> tryDeleteManagerMember(@Body BaseParams params);

    //专题更多页数据
    @POST("v1/topic/more")
    Observable<BaseGenericModel<TopicMoreBean>> topicMore(@Body BaseParams params);

    //直播间浮窗
    @POST("v1/live/liveFloatBox")
    Observable<BaseGenericModel<LiveFloatBoxModel>> liveFloatBox(@Body BaseParams params);

    //功能菜单展示
    @POST("v1/live/funcMenuShow")
    Observable<BaseGenericModel<LogModel>> liveMenuShow(@Body BaseParams params);

}
