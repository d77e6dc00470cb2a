/*
 * Declares the Retrofit endpoints behind the home page: banners, live and course lists, tag
 * sorting and selection, search, popups, the region-based home page, the gift flag and a combined
 * call. Retrofit builds the implementation from the annotations. Each method returns an RxJava 1
 * Observable that sends nothing until it is subscribed, and the JSON reply is decoded into the
 * type inside BaseGenericModel. The methods share no state and need no call order, but the
 * Retrofit client must have an RxJava call adapter registered to accept these return types.
 */
package com.zenvalor.live.net.request;

import com.google.gson.JsonElement;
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

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Home page endpoints. Each call posts a BaseParams body and returns an Observable around
 * BaseGenericModel. Paths with a leading slash resolve from the host root, and the others resolve
 * under the base URL's path. The two forms reach the same place only while the base URL has no
 * path segment.
 */
public interface IHomePageApis {

    @POST("v1/live/center/banners")
    Observable<BaseGenericModel<BannerNetModel>> getBannerModels(@Body BaseParams params);


    /**
     * This path sits under v1/news rather than the live center, though it is grouped with the home
     * page calls.
     */
    @POST("v1/news/readStatus")
    Observable<BaseGenericModel<DynamicReadStatusModel>> readStatus(@Body BaseParams params);

    @POST("v1/live/center/plans")
    Observable<BaseGenericModel<NetAdvancePlayTopicBrifModel>> getAdvancePlayModels(@Body BaseParams params);

    @POST("v1/live/center/beginnings")
    Observable<BaseGenericModel<NetPlayingTopicBrifModel>> getPlayingModels(@Body BaseParams params);

    @POST("v1/live/center/hotTopic")
    Observable<BaseGenericModel<HotCourseListModel>> getHotCourse(@Body BaseParams params);

    /**
     * Same reply type as getNewSortList below; the two differ only in API version, v1 here and v2
     * there, so the caller picks the version by choosing the method.
     */
    @POST("v1/live/center/home-tag")
    Observable<BaseGenericModel<NetHomepageSortModel>> getSortList(@Body BaseParams params);

    @POST("v2/live/center/home-tag")
    Observable<BaseGenericModel<NetHomepageSortModel>> getNewSortList(@Body BaseParams params);

    /**
     * This and getManagerLabels hit different tag paths but decode into the same NetLabelManager,
     * so one parser serves both replies.
     */
    @POST("v1/tag/sort-live")
    Observable<BaseGenericModel<NetLabelManager>> getLiveSortList(@Body BaseParams params);

    @POST("v1/tag/hobbys")
    Observable<BaseGenericModel<NetLabelManager>> getManagerLabels(@Body BaseParams params);

    @POST("v2/tag/mySelect")
    Observable<BaseGenericModel<NetMySelectModel>> getMyLabelModels(@Body BaseParams params);

    /**
     * Same tag/list resource as ILiveCenterApis.getLiveCenterList, but at v2 and decoded as
     * NetTabListModel rather than LiveCenterModel at v1.
     */
    @POST("v2/tag/list")
    Observable<BaseGenericModel<NetTabListModel>> getLabelModels(@Body BaseParams params);

    /**
     * This path is shared with ILiveCenterApis.saveSubscription. The reply is decoded as
     * JsonElement here and as Object there.
     */
    @POST("v1/tag/save")
    Observable<BaseGenericModel<JsonElement>> saveLabel(@Body BaseParams params);

    @POST("v1/live/center/starCourse")
    Observable<BaseGenericModel<MasterCourseListModel>> getMasterCourses(@Body BaseParams params);

    /**
     * The three methods from here through search use a leading slash, while getHotCourse and
     * getMasterCourses above are relative, so the two forms sit side by side.
     */
    @POST("/v1/live/center/hotLives")
    Observable<BaseGenericModel<HotLiveListModel>> getHotLives(@Body BaseParams params);

    @POST("/v1/search/searchWord")
    Observable<BaseGenericModel<HotSearchModel>> getHotSearch(@Body BaseParams params);

    @POST("/v1/search/search")
    Observable<BaseGenericModel<SearchListModel>> search(@Body BaseParams params);

    /**
     * Decodes the same LiveFloatBoxModel that ILiveApis.liveFloatBox reads from
     * v1/live/liveFloatBox, so one model class serves both replies.
     */
    @POST("v1/live/center/popup")
    Observable<BaseGenericModel<LiveFloatBoxModel>> homepagePopup(@Body BaseParams params);

    @POST("/v1/live/center/index-recommend")
    Observable<BaseGenericModel<NewHomeItemBrifModel>> getNewHomeList(@Body BaseParams params);

    //新首页
    @POST("/v1/indexRegion/init")
    Observable<BaseGenericModel<NetNewHomepageInit>> getHomePageNewInit(@Body BaseParams params);


    //新首页：专区
    @POST("/v1/live/center/specialZone")
    Observable<BaseGenericModel<NetZoneMode>> getZoneList(@Body BaseParams params);

    /**
     * The reply stays an undecoded JsonElement tree, so callers read the redirect's fields
     * themselves without a dedicated model.
     */
    @POST("v1/topic/redirect")
    Observable<BaseGenericModel<JsonElement>> clickTopic(@Body BaseParams params);

    @POST("/v1/indexRegion/interest")
    Observable<BaseGenericModel<NetNewHomepageXingQu>> getXingQuList(@Body BaseParams params);

    @POST("v1/new/user/giftFlag")
    Observable<BaseGenericModel<GiftBagModel>> getGiftBag(@Body BaseParams params);

    /**
     * Like clickTopic, the reply is kept as a raw JsonElement and not mapped to a model.
     */
    @POST("/v1/indexRegion/authFreeChannel")
    Observable<BaseGenericModel<JsonElement>> yedaSignUp(@Body BaseParams params);

    /**
     * Shares the root-based /v1/indexRegion prefix with getHomePageNewInit and getXingQuList.
     */
    @POST("/v1/indexRegion/courses")
    Observable<BaseGenericModel<NetNewHomepageInitClickJump>> getHomePageNewInitMoreClick(@Body BaseParams params);

    /**
     * Typed as Object, so the body comes back as whatever the converter builds for an unknown
     * type, and callers must inspect or cast it.
     */
    @POST("/v1/combine")
    Observable<BaseGenericModel<Object>> combine(@Body BaseParams params);
}
