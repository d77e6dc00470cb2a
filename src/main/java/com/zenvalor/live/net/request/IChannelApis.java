/*
 * Retrofit interface for channels: listing and sorting them, tags, profiles, share keys, members,
 * and moving topics in and out of a channel. Every method POSTs a BaseParams body and returns an
 * RxJava 1 Observable of BaseGenericModel, so no request is sent until something subscribes. None
 * of the paths has a leading slash, so all of them resolve under the base URL's path. Two
 * endpoints, v1/channel/topic-list and v2/channel/getProfiles, are each reached by two methods
 * that parse the same reply into different models, so the method the caller picks decides which
 * fields are read.
 */
package com.zenvalor.live.net.request;

import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.ChannelGroupModel;
import com.zenvalor.live.model.ShareHostModel;
import com.zenvalor.live.model.StateModel;
import com.zenvalor.live.model.channel.ChannelDescModel;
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
import com.zenvalor.live.net.data.BaseParams;

import rx.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 渠道相关接口
 */

public interface IChannelApis {

    //获取初始化免费渠道
    @POST("v1/channel/init")
    Observable<BaseGenericModel<ChannelInitModel>> channelListInit(@Body BaseParams baseNetParams);

    //获取付费渠道
    @POST("v1/channel/channelList")
    Observable<BaseGenericModel<ChannelInitModel>> channelList(@Body BaseParams baseNetParams);

    //获取所有课程信息（0 代表待归类渠道 + 具体渠道对应的课程信息）
    @POST("v1/channel/list")
    Observable<BaseGenericModel<JTBChannelListInfo>> getChannelListById(@Body BaseParams body);

    //获取所有课程信息（0 代表待归类渠道 + 具体渠道对应的课程信息）
    @POST("v1/channel/topic-list")
    Observable<BaseGenericModel<TopicListModel>> getTopicListByChannelId(@Body BaseParams body);

    @POST("v1/channelGroup/create")
    Observable<BaseGenericModel<ChannelGroupModel>> channelCreateGroup(@Body BaseParams baseNetParams);

    @POST("v1/channel/getChannelForSort")
    Observable<BaseGenericModel<ChannelForSortModel>> getChannelForSort(@Body BaseParams baseNetParams);

    /**
     * Reply data is typed as Object, as it is for deleteChannel, moveToTag and removeProfile, so
     * callers get no typed payload beyond the BaseGenericModel wrapper.
     */
    @POST("v1/channel/saveChannelSort")
    Observable<BaseGenericModel<Object>> saveChannelSort(@Body BaseParams baseNetParams);

    @POST("v1/channel/getShareKey")
    Observable<BaseGenericModel<ChannelShareKeyModel>> getChannelShareKey(@Body BaseParams baseParams);

    @POST("v1/channel/delete")
    Observable<BaseGenericModel<Object>> deleteChannel(@Body BaseParams baseParams);

    @POST("v1/channel/getDesc")
    Observable<BaseGenericModel<ChannelDescModel>> getDesc(@Body BaseParams body);

    /**
     * This is the v1 counterpart of getChannel below; both parse into NewChannelHomeModel, so any
     * change to that model must fit the replies of both API versions.
     */
    @POST("v1/channel/get")
    Observable<BaseGenericModel<NewChannelHomeModel>> getChannelModel(@Body BaseParams body);

    @POST("v1/common/share-host")
    Observable<BaseGenericModel<ShareHostModel>> getShareUrl(@Body BaseParams body);

    /**
     * The tag list parses into ChannelInitModel, the same type used by channelListInit and
     * channelList, so that model must fit all three replies.
     */
    @POST("v1/channelTag/list")
    Observable<BaseGenericModel<ChannelInitModel>> getChannelTagList(@Body BaseParams body);

    @POST("v1/channel/save")
    Observable<BaseGenericModel<PostChannelModel>> postChannelModel(@Body BaseParams body);

    @POST("v1/channel/moveToTag")
    Observable<BaseGenericModel<Object>> moveToTag(@Body BaseParams body);

    @POST("v2/channel/get")
    Observable<BaseGenericModel<NewChannelHomeModel>> getChannel(@Body BaseParams body);

    /**
     * Same endpoint as getNewProfiles: this method reads the reply as ChannelProfileModel, the
     * other reads it as NewChannelProfileListModel, and saveProfiles also returns
     * NewChannelProfileListModel.
     */
    @POST("v2/channel/getProfiles")
    Observable<BaseGenericModel<ChannelProfileModel>> getProfiles(@Body BaseParams body);

    @POST("v2/channel/getProfiles")
    Observable<BaseGenericModel<NewChannelProfileListModel>> getNewProfiles(@Body BaseParams body);

    @POST("v2/channel/saveProfiles")
    Observable<BaseGenericModel<NewChannelProfileListModel>> saveProfiles(@Body BaseParams body);

    @POST("v1/channel/removeProfile")
    Observable<BaseGenericModel<Object>> removeProfile(@Body BaseParams body);

    /***
     * 获取渠道标签
     */
    @POST("v1/channel/getChannelTags")
    Observable<BaseGenericModel<List<ChannelTagsModel>>> getChannelTags(@Body BaseParams body);


    //~~~~~~~~~~~~~~~ channel member --------------------------------------

    @POST("v1/channel/member-list")
    Observable<BaseGenericModel<ChannelMemberModel>> getChannelMemberList(@Body BaseParams body);

    // ~~~~~~~~~~~~~课程主页

    // 点击课程
    @POST("v1/channel/topic-list")
    Observable<BaseGenericModel<ChannelTopicListModel>> getTopicListByChannel(@Body BaseParams baseNetParams);

    // 课程移入渠道
    @POST("v1/channel/topic-in")
    Observable<BaseGenericModel<Object>> moveInChannel(@Body BaseParams baseNetParams);

    // 课程移出渠道
    @POST("v1/channel/topic-out")
    Observable<BaseGenericModel<StateModel>> moveOutChannel(@Body BaseParams baseNetParams);

    // 课程设置
    @POST("v1/channel/topic-update")
    Observable<BaseGenericModel<StateModel>> topicSetting(@Body BaseParams baseNetParams);
}
