/*
 * Retrofit POST endpoints for topic member titles and guests: listing titles, setting a title,
 * listing current and previously invited guests, adding a guest from history, and deleting one.
 * Each method posts a BaseParams body and returns an RxJava Observable that sends the request on
 * subscription.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.topicsetting.TitleListModel;
import com.zenvalor.live.model.topicsetting.TopicMemberBean;
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * getTopicMemberList and historyGuestList both convert their reply into TopicMemberBean, so one
 * handler fits both lists.
 */
public interface ITopicMemberApis {

    /**
     * 获取称號列表
     */
    @POST("v1/topic/title-list")
    Observable<BaseBean<TitleListModel>> getTitleList(@Body BaseParams baseParams);

    /**
     * 设置称号
     */
    @POST("v1/topic/title-update")
    Observable<BaseBean<Object>> setTopicTitle(@Body BaseParams baseParams);

    /**
     * 获取嘉宾列表
     */
    @POST("v1/topic/invite-list")
    Observable<BaseBean<TopicMemberBean>> getTopicMemberList(@Body BaseParams baseParams);


    /**
     * 添加嘉宾
     */
    @POST("v1/topic/add-invite-history")
    Observable<BaseBean<Object>> inviteHistoryGuest(@Body BaseParams baseParams);

    /**
     * 获取历史邀请
     */
    @POST("v1/topic/invite-history")
    Observable<BaseBean<TopicMemberBean>> historyGuestList(@Body BaseParams baseParams);

    //删除嘉宾
    @POST("v1/topic/invite-delete")
    Observable<BaseBean<Object>> deleteTitleMember(@Body BaseParams baseParams);

}
