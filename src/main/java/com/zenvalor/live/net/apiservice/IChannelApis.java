/*
 * A Retrofit service interface for channels. It covers listing and initializing channels, saving
 * and deleting them, sorting, tagging and grouping, moving topics in and out of a channel,
 * profiles and descriptions, members, and the share host and share key. Each method posts a
 * BaseParams body and returns an RxJava Observable of BaseBean that holds the typed result, and
 * the request is only sent on subscribe. Every path is relative, so all of them resolve under the
 * Retrofit base URL. saveChannelSort, moveInChannel, moveToTag, removeProfile and deleteChannel
 * decode their data only as Object and report the outcome through the wrapper.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.ChannelGroupModel;
import com.zenvalor.live.model.ShareHostModel;
import com.zenvalor.live.model.StateModel;
import com.zenvalor.live.model.channel.ChannelDescModel;
import com.zenvalor.live.model.channel.ChannelInfoModel;
import com.zenvalor.live.model.channel.ChannelMemberModel;
import com.zenvalor.live.model.channel.ChannelProfileModel;
import com.zenvalor.live.model.channel.ChannelShareKeyModel;
import com.zenvalor.live.model.channel.ChannelTagsModel;
import com.zenvalor.live.model.channel.ChannelTopicListModel;
import com.zenvalor.live.model.channel.JTBChannelListInfo;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.channel.NewChannelProfileListModel;
import com.zenvalor.live.model.channel.PostChannelModel;
import com.zenvalor.live.model.live.ChannelInitModel;
import com.zenvalor.live.model.sort.ChannelForSortModel;
import com.zenvalor.live.model.topiclist.TopicListModel;
import com.zenvalor.live.net.params.BaseParams;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Two endpoints are declared twice with different result types. v1/channel/topic-list decodes into
 * ChannelTopicListModel or TopicListModel, and v2/channel/getProfiles decodes into
 * ChannelProfileModel or NewChannelProfileListModel, so the caller picks the response shape by
 * choosing the method. channelList, channelListInit and getChannelTagList call different paths but
 * all decode into ChannelInitModel. moveOutChannel and topicSetting return StateModel, while
 * moveInChannel returns only Object. getChannelTags is the one call whose data is a bare List of
 * ChannelTagsModel rather than a single model.
 */
public interface IChannelApis {
    /**
     * 服务号列表
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channel/channelList")
    Observable<BaseBean<ChannelInitModel>> channelList(@Body BaseParams baseParams);

    /**
     * 初始化首页
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channel/init")
    Observable<BaseBean<ChannelInitModel>> channelListInit(@Body BaseParams baseParams);

    /**
     * 保存服务号
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channel/save")
    Observable<BaseBean<PostChannelModel>> postChannelModel(@Body BaseParams baseParams);

    /**
     * 服务号标签列表
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channelTag/list")
    Observable<BaseBean<ChannelInitModel>> getChannelTagList(@Body BaseParams baseParams);

    /**
     * 内含分组服务号列表
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channel/list")
    Observable<BaseBean<JTBChannelListInfo>> getChannelListById(@Body BaseParams baseParams);

    /**
     * 获取排序用的服务号列表
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channel/getChannelForSort")
    Observable<BaseBean<ChannelForSortModel>> getChannelForSort(@Body BaseParams baseParams);

    /**
     * 保存服务号排序
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channel/saveChannelSort")
    Observable<BaseBean<Object>> saveChannelSort(@Body BaseParams baseParams);

    /**
     * 获取服务号下的话题列表
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channel/topic-list")
    Observable<BaseBean<ChannelTopicListModel>> getTopicListByChannel(@Body BaseParams baseParams);

    /**
     * 获取服务号下的话题列表
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channel/topic-list")
    Observable<BaseBean<TopicListModel>> getTopicListByChannelId(@Body BaseParams baseParams);

    /**
     * 从本服务号移除话题
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channel/topic-out")
    Observable<BaseBean<StateModel>> moveOutChannel(@Body BaseParams baseParams);


    /**
     * 移动话题至其他服务号
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channel/topic-in")
    Observable<BaseBean<Object>> moveInChannel(@Body BaseParams baseParams);

    /**
     * 置顶/取消置顶
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channel/topic-update")
    Observable<BaseBean<StateModel>> topicSetting(@Body BaseParams baseParams);

    /**
     * 把服务号放置到某个标签
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channel/moveToTag")
    Observable<BaseBean<Object>> moveToTag(@Body BaseParams baseParams);

    /**
     * 分享Host
     *
     * @param baseParams
     * @return
     */
    @POST("v1/common/share-host")
    Observable<BaseBean<ShareHostModel>> getShareUrl(@Body BaseParams baseParams);

    /**
     * 获取服务号详情
     *
     * @param baseParams
     * @return
     */
    @POST("v2/channel/getProfiles")
    Observable<BaseBean<ChannelProfileModel>> getProfiles(@Body BaseParams baseParams);

    /**
     * 获取服务号detail
     *
     * @param baseParams
     * @return
     */
    @POST("v2/channel/getProfiles")
    Observable<BaseBean<NewChannelProfileListModel>> getNewProfiles(@Body BaseParams baseParams);

    /**
     * 移除profile
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channel/removeProfile")
    Observable<BaseBean<Object>> removeProfile(@Body BaseParams baseParams);

    /**
     * 服务号成员列表
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channel/member-list")
    Observable<BaseBean<ChannelMemberModel>> getChannelMemberList(@Body BaseParams baseParams);

    /**
     * 删除服务号
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channel/delete")
    Observable<BaseBean<Object>> deleteChannel(@Body BaseParams baseParams);

    /**
     * 获取服务号主页
     *
     * @param baseParams
     * @return
     */
    @POST("v2/channel/get")
    Observable<BaseBean<NewChannelHomeModel>> getChannel(@Body BaseParams baseParams);

    /**
     * Fetches a channel from the v1 path as ChannelInfoModel, whereas getChannel uses the v2 path
     * and NewChannelHomeModel. saveProfiles below returns the same NewChannelProfileListModel that
     * getNewProfiles reads, so a change to that model affects both the read and the write.
     */
    @POST("v1/channel/get")
    Observable<BaseBean<ChannelInfoModel>> getChannelModel(@Body BaseParams baseParams);

    /**
     * 保存服务号详情
     *
     * @param baseParams
     * @return
     */
    @POST("v2/channel/saveProfiles")
    Observable<BaseBean<NewChannelProfileListModel>> saveProfiles(@Body BaseParams baseParams);

    /**
     * 获取描述
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channel/getDesc")
    Observable<BaseBean<ChannelDescModel>> getDesc(@Body BaseParams baseParams);

    /**
     * 获取服务号标签列表
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channel/getChannelTags")
    Observable<BaseBean<List<ChannelTagsModel>>> getChannelTags(@Body BaseParams baseParams);

    /**
     * 新建服务号分类
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channelGroup/create")
    Observable<BaseBean<ChannelGroupModel>> channelCreateGroup(@Body BaseParams baseParams);

    /**
     * 获取服务号分享key
     *
     * @param baseParams
     * @return
     */
    @POST("v1/channel/getShareKey")
    Observable<BaseBean<ChannelShareKeyModel>> getChannelShareKey(@Body BaseParams baseParams);
}
