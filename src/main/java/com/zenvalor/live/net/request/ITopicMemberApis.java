/*
 * Declares the Retrofit endpoints for topic members: the invite list, past guests, titles, and
 * adding or deleting invitees. Each method posts a BaseParams body and returns an RxJava
 * Observable of a BaseGenericModel, which sends the request only once subscribed.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.topicsetting.TitleListModel;
import com.zenvalor.live.model.topicsetting.TopicMemberBean;
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Topic 成员相关
 */
public interface ITopicMemberApis {

    /**
     * Returns TopicMemberBean, the same type as historyGuestList, so both member lists are parsed
     * into one shape.
     */
    @POST("v1/topic/invite-list")
    Observable<BaseGenericModel<TopicMemberBean>> getTopicMemberList(@Body BaseParams params);

    /**
     * 获取身份列表
     */
    @POST("v1/topic/title-list")
    Observable<BaseGenericModel<TitleListModel>> getTitleList(@Body BaseParams params);

    /**
     * 设置个人身份
     */
    @POST("v1/topic/title-update")
    Observable<BaseGenericModel<Object>> setTopicTitle(@Body BaseParams params);

    /**
     * 历史参与人
     */
    @POST("v1/topic/invite-history")
    Observable<BaseGenericModel<TopicMemberBean>> historyGuestList(@Body BaseParams params);

    /**
     * 历史参与人加入客座
     */
    @POST("v1/topic/add-invite-history")
    Observable<BaseGenericModel<Object>> inviteHistoryGuest(@Body BaseParams params);

    /**
     * 删除TitleMember
     */
    @POST("v1/topic/invite-delete")
    Observable<BaseGenericModel<Object>> deleteTitleMember(@Body BaseParams params);


}
