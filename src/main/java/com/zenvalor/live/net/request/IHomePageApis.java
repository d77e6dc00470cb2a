package com.zenvalor.live.net.request;

import com.google.gson.j;
import com.zenvalor.live.model.BaseGenericModel;
import com.zenvalor.live.model.GiftBagModel;
import com.zenvalor.live.model.HotCourseListModel;
import com.zenvalor.live.model.HotLiveListModel;
import com.zenvalor.live.model.HotSearchModel;
import com.zenvalor.live.model.MasterCourseListModel;
import com.zenvalor.live.model.NetNewHomepageInit;
import com.zenvalor.live.model.NetNewHomepageInitClickJump;
import com.zenvalor.live.model.NetNewHomepageXingQu;
import com.zenvalor.live.model.SearchListModel;
import com.zenvalor.live.model.homepage.BannerNetModel;
import com.zenvalor.live.model.homepage.DynamicReadStatusModel;
import com.zenvalor.live.model.homepage.NetAdvancePlayTopicBrifModel;
import com.zenvalor.live.model.homepage.NetHomepageSortModel;
import com.zenvalor.live.model.homepage.NetLabelManager;
import com.zenvalor.live.model.homepage.NetMySelectModel;
import com.zenvalor.live.model.homepage.NetPlayingTopicBrifModel;
import com.zenvalor.live.model.homepage.NetTabListModel;
import com.zenvalor.live.model.homepage.NetZoneMode;
import com.zenvalor.live.model.homepage.NewHomeItemBrifModel;
import com.zenvalor.live.model.live.LiveFloatBoxModel;
import com.zenvalor.live.net.data.BaseParams;

import call.ResultCallback;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Home page endpoints. Each call posts a BaseParams body and returns a ResultCallback around
 * BaseGenericModel. Paths with a leading slash resolve from the host root, and the others resolve
 * under the base URL's path. The two forms reach the same place only while the base URL has no
 * path segment.
 */
public interface IHomePageApis {

    @POST("v1/live/center/banners")
    ResultCallback<BaseGenericModel<BannerNetModel>> getBannerModels(@Body BaseParams params);


    @POST("v1/news/readStatus")
    ResultCallback<BaseGenericModel<DynamicReadStatusModel>> readStatus(@Body BaseParams params);

    @POST("v1/live/center/plans")
    ResultCallback<BaseGenericModel<NetAdvancePlayTopicBrifModel>> getAdvancePlayModels(@Body BaseParams params);

    @POST("v1/live/center/beginnings")
    ResultCallback<BaseGenericModel<NetPlayingTopicBrifModel>> getPlayingModels(@Body BaseParams params);

    @POST("v1/live/center/hotTopic")
    ResultCallback<BaseGenericModel<HotCourseListModel>> getHotCourse(@Body BaseParams params);

    /**
     * This is the v1 twin of getNewSortList. Both decode into NetHomepageSortModel, so that model
     * has to fit both responses.
     */
    @POST("v1/live/center/home-tag")
    ResultCallback<BaseGenericModel<NetHomepageSortModel>> getSortList(@Body BaseParams params);

    @POST("v2/live/center/home-tag")
    ResultCallback<BaseGenericModel<NetHomepageSortModel>> getNewSortList(@Body BaseParams params);

    @POST("v1/tag/sort-live")
    ResultCallback<BaseGenericModel<NetLabelManager>> getLiveSortList(@Body BaseParams params);

    @POST("v1/tag/hobbys")
    ResultCallback<BaseGenericModel<NetLabelManager>> getManagerLabels(@Body BaseParams params);

    @POST("v2/tag/mySelect")
    ResultCallback<BaseGenericModel<NetMySelectModel>> getMyLabelModels(@Body BaseParams params);

    @POST("v2/tag/list")
    ResultCallback<BaseGenericModel<NetTabListModel>> getLabelModels(@Body BaseParams params);

    /**
     * This path is shared with ILiveCenterApis.saveSubscription. The reply is decoded as j here
     * and as Object there.
     */
    @POST("v1/tag/save")
    ResultCallback<BaseGenericModel<j>> saveLabel(@Body BaseParams params);

    @POST("v1/live/center/starCourse")
    ResultCallback<BaseGenericModel<MasterCourseListModel>> getMasterCourses(@Body BaseParams params);

    /**
     * The leading slash makes this path ignore any path in the base URL. Without it, the request
     * would go under that path.
     */
    @POST("/v1/live/center/hotLives")
    ResultCallback<BaseGenericModel<HotLiveListModel>> getHotLives(@Body BaseParams params);

    @POST("/v1/search/searchWord")
    ResultCallback<BaseGenericModel<HotSearchModel>> getHotSearch(@Body BaseParams params);

    @POST("/v1/search/search")
    ResultCallback<BaseGenericModel<SearchListModel>> search(@Body BaseParams params);

    @POST("v1/live/center/popup")
    ResultCallback<BaseGenericModel<LiveFloatBoxModel>> homepagePopup(@Body BaseParams params);

    @POST("/v1/live/center/index-recommend")
    ResultCallback<BaseGenericModel<NewHomeItemBrifModel>> getNewHomeList(@Body BaseParams params);

    //新首页
    @POST("/v1/indexRegion/init")
    ResultCallback<BaseGenericModel<NetNewHomepageInit>> getHomePageNewInit(@Body BaseParams params);


    //新首页：专区
    @POST("/v1/live/center/specialZone")
    ResultCallback<BaseGenericModel<NetZoneMode>> getZoneList(@Body BaseParams params);

    @POST("v1/topic/redirect")
    ResultCallback<BaseGenericModel<j>> clickTopic(@Body BaseParams params);

    @POST("/v1/indexRegion/interest")
    ResultCallback<BaseGenericModel<NetNewHomepageXingQu>> getXingQuList(@Body BaseParams params);

    @POST("v1/new/user/giftFlag")
    ResultCallback<BaseGenericModel<GiftBagModel>> getGiftBag(@Body BaseParams params);

    @POST("/v1/indexRegion/authFreeChannel")
    ResultCallback<BaseGenericModel<j>> yedaSignUp(@Body BaseParams params);

    @POST("/v1/indexRegion/courses")
    ResultCallback<BaseGenericModel<NetNewHomepageInitClickJump>> getHomePageNewInitMoreClick(@Body BaseParams params);

    /**
     * The reply is typed as Object, so callers must cast or inspect it themselves.
     */
    @POST("/v1/combine")
    ResultCallback<BaseGenericModel<Object>> combine(@Body BaseParams params);
}
