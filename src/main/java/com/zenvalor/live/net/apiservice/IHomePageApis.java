/*
 * Retrofit POSTs behind the home page: region init and course lists, banners, special zones, live
 * and planned topics, tags and their sorting, hot searches and search, free courses, popups and
 * gift flags, plus sign-up, topic redirect and combined config. All take raw BaseParams and return
 * cold Observables of BaseBean-wrapped models. Paths mix leading-slash routes, resolved from the
 * host root, with slashless ones resolved under the base URL's path.
 */
package com.zenvalor.live.net.apiservice;

import rx.Observable;

import com.google.gson.JsonElement;
import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.BasePublicClassModel;
import com.zenvalor.live.model.FreePublicBean;
import com.zenvalor.live.model.GiftBagModel;
import com.zenvalor.live.model.HotCourseListModel;
import com.zenvalor.live.model.HotLiveListModel;
import com.zenvalor.live.model.HotSearchModel;
import com.zenvalor.live.model.MasterCourseListModel;
import com.zenvalor.live.model.NetNewHomepageInit;
import com.zenvalor.live.model.NetNewHomepageInitClickJump;
import com.zenvalor.live.model.NetNewHomepageXingQu;
import com.zenvalor.live.model.PublicClassModel;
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
import com.zenvalor.live.net.params.BaseParams;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IHomePageApis {

    /**
     * The indexRegion routes all resolve from the host root; init, courses and interest each map
     * to their own NetNewHomepage model.
     */
    @POST("/v1/indexRegion/init")
    Observable<BaseBean<NetNewHomepageInit>> getHomePageNewInit(@Body BaseParams baseParams);

    @POST("/v1/indexRegion/courses")
    Observable<BaseBean<NetNewHomepageInitClickJump>> getHomePageNewInitMoreClick(@Body BaseParams baseParams);

    @POST("/v1/indexRegion/interest")
    Observable<BaseBean<NetNewHomepageXingQu>> getXingQuList(@Body BaseParams baseParams);

    @POST("v1/news/readStatus")
    Observable<BaseBean<DynamicReadStatusModel>> readStatus(@Body BaseParams baseParams);

    @POST("/v1/live/center/specialZone")
    Observable<BaseBean<NetZoneMode>> getZoneList(@Body BaseParams baseParams);

    @POST("/v1/live/center/banners")
    Observable<BaseBean<BannerNetModel>> getBannerModels(@Body BaseParams baseParams);


    /**
     * 新首页使用的推荐数据
     */
    @POST("/v1/live/center/index-recommend")
    Observable<BaseBean<NewHomeItemBrifModel>> getNewHomeList(@Body BaseParams baseParams);

    /**
     * 正在直播的话题
     */
    @POST("v1/live/center/beginnings")
    Observable<BaseBean<NetPlayingTopicBrifModel>> getPlayingModels(@Body BaseParams baseParams);

    /**
     * 直播预告的话题
     */
    @POST("v1/live/center/plans")
    Observable<BaseBean<NetAdvancePlayTopicBrifModel>> getAdvancePlayModels(@Body BaseParams baseParams);

    /**
     * This is the v2 tag list; the v1 list route is used by ILiveCenterApis.getLiveCenterList with
     * a different model.
     */
    @POST("v2/tag/list")
    Observable<BaseBean<NetTabListModel>> getLabelModels(@Body BaseParams baseParams);

    @POST("v2/tag/mySelect")
    Observable<BaseBean<NetMySelectModel>> getMyLabelModels(@Body BaseParams baseParams);

    /**
     * hotTopic, hotLives and starCourse each return their own list model, and only hotLives uses a
     * leading slash.
     */
    @POST("v1/live/center/hotTopic")
    Observable<BaseBean<HotCourseListModel>> getHotCourse(@Body BaseParams baseParams);

    @POST("/v1/live/center/hotLives")
    Observable<BaseBean<HotLiveListModel>> getHotLives(@Body BaseParams baseParams);

    @POST("v1/live/center/starCourse")
    Observable<BaseBean<MasterCourseListModel>> getMasterCourses(@Body BaseParams baseParams);

    /**
     * This and getLiveSortList hit different routes but parse into the same NetLabelManager model.
     */
    @POST("v1/tag/hobbys")
    Observable<BaseBean<NetLabelManager>> getManagerLabels(@Body BaseParams baseParams);

    @POST("v1/tag/sort-live")
    Observable<BaseBean<NetLabelManager>> getLiveSortList(@Body BaseParams baseParams);

    /**
     * Same v1/tag/save route as ILiveCenterApis.saveSubscription; here the payload is kept as a
     * Gson JsonElement tree, so the caller reads its fields itself.
     */
    @POST("v1/tag/save")
    Observable<BaseBean<JsonElement>> saveLabel(@Body BaseParams baseParams);

    @POST("/v1/search/searchWord")
    Observable<BaseBean<HotSearchModel>> getHotSearch(@Body BaseParams baseParams);

    @POST("/v1/search/search")
    Observable<BaseBean<SearchListModel>> search(@Body BaseParams baseParams);

    @POST("/v1/live/center/freePublicCourses")
    Observable<BaseBean<FreePublicBean>> getFreePublic(@Body BaseParams baseParams);

    /**
     * Returns the same LiveFloatBoxModel as ILiveApis.liveFloatBox, from a different route.
     */
    @POST("v1/live/center/popup")
    Observable<BaseBean<LiveFloatBoxModel>> homepagePopup(@Body BaseParams baseParams);

    @POST("v1/new/user/giftFlag")
    Observable<BaseBean<GiftBagModel>> getGiftBag(@Body BaseParams baseParams);

    /**
     * The result is nested generics, with BaseBean wrapping BasePublicClassModel of
     * PublicClassModel; the full type must stay in the signature so the converter can rebuild the
     * inner objects.
     */
    @POST("/v1/live/center/freeListen")
    Observable<BaseBean<BasePublicClassModel<PublicClassModel>>> getPublicClass(@Body BaseParams baseParams);

    /**
     * A v2 home-tag sort list, separate from the v1 sort-live route used by getLiveSortList.
     */
    @POST("/v2/live/center/home-tag")
    Observable<BaseBean<NetHomepageSortModel>> getNewSortList(@Body BaseParams baseParams);

    /**
     * Like saveLabel, this leaves the result payload as an untyped JsonElement.
     */
    @POST("/v1/indexRegion/authFreeChannel")
    Observable<BaseBean<JsonElement>> yedaSignUp(@Body BaseParams baseParams);

    /**
     * 点击专题跳转此接口
     */
    @POST("v1/topic/redirect")
    Observable<BaseBean<JsonElement>> clickTopic(@Body BaseParams baseParams);

    /**
     * 配置合并
     */
    @POST("/v1/combine")
    Observable<BaseBean<Object>> combine(@Body BaseParams baseParams);

}
