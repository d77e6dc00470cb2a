/*
 * Wraps each home-page request body in BaseParams, sends it through IHomePageApis and returns an
 * rx Observable of the unwrapped result. Nearly every request pipeline applies RxUtil.handleResult
 * (loadHomeListSync uses handleResultSync), often maps the payload to its inner list, and most
 * also apply NewBasePresenter's waiting transformer and asyAndMainResponseTransformer, in that
 * order. Two methods batch several endpoint paths into one combine call and return an untyped
 * Object. buildRegions and buildSelectRegions do no I/O: they flatten server region or item lists
 * into a flat list of typed ReginModel rows.
 */
package com.zenvalor.live.presenter;

import android.text.TextUtils;

import rx.Observable;

import com.google.gson.JsonElement;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.model.FreePublicModel;
import com.zenvalor.live.model.GiftBagModel;
import com.zenvalor.live.model.HomepageCourseModel;
import com.zenvalor.live.model.HotCourseListModel;
import com.zenvalor.live.model.HotSearchModel;
import com.zenvalor.live.model.NetNewHomepageInit;
import com.zenvalor.live.model.NetNewHomepageInitClickJump;
import com.zenvalor.live.model.NetNewHomepageXingQu;
import com.zenvalor.live.model.homepage.AdvancePlayTopicBrifModel;
import com.zenvalor.live.model.homepage.HomePageItemModel;
import com.zenvalor.live.model.homepage.LabelModel;
import com.zenvalor.live.model.homepage.NetAdvancePlayTopicBrifModel;
import com.zenvalor.live.model.homepage.NetLabelManager;
import com.zenvalor.live.model.homepage.NetPlayingTopicBrifModel;
import com.zenvalor.live.model.homepage.NetTabListModel;
import com.zenvalor.live.model.homepage.NetZoneMode;
import com.zenvalor.live.model.homepage.NewHomeItemBrifModel;
import com.zenvalor.live.model.homepage.PlayingTopicBrifModel;
import com.zenvalor.live.model.homepage.ReginModel;
import com.zenvalor.live.model.live.LiveFloatBoxModel;
import com.zenvalor.live.model.realmmodel.StudyTopicProgressRealmModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IHomePageApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ChannelIdParams;
import com.zenvalor.live.net.params.ClickTopicParams;
import com.zenvalor.live.net.params.CombineParams;
import com.zenvalor.live.net.params.CoursePagerParams;
import com.zenvalor.live.net.params.HotLiveParam;
import com.zenvalor.live.net.params.ListBYTagIdParams;
import com.zenvalor.live.net.params.ListByPageCode;
import com.zenvalor.live.net.params.ListByPageTag;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.net.params.PageParams;
import com.zenvalor.live.net.params.ParentIdParams;
import com.zenvalor.live.net.params.RepeatListParams;
import com.zenvalor.live.net.params.TagIdsParams;
import com.zenvalor.live.util.RxUtil;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class HomepagePresenter extends NewBasePresenter {

    /**
     * Created once in the constructor from the shared Retrofit client and reused by every request
     * method.
     */
    private final IHomePageApis homePageApis;

    public HomepagePresenter() {
        homePageApis = BaseRetrofitClient.getInstance().create(IHomePageApis.class);
    }

    /**
     * Asks for the playing-topic list with an empty body and maps the response wrapper to its data
     * list. saveLabelsThenLoadPlaying passes null for both actions.
     */
    public Observable<List<PlayingTopicBrifModel>> getPlayingTopics(
            rx.functions.Action0 showAction, rx.functions.Action0 hideAction) {

        BaseParams<Object> params = new BaseParams<>(new NoDataParams());

        return homePageApis.getPlayingModels(params)
                .compose(RxUtil.<NetPlayingTopicBrifModel>handleResult())
                .map(new rx.functions.Func1<NetPlayingTopicBrifModel, List<PlayingTopicBrifModel>>() {
                    @Override
                    public List<PlayingTopicBrifModel> call(NetPlayingTopicBrifModel netPlayingTopicBrifModel) {
                        return netPlayingTopicBrifModel.getDataList();
                    }
                })
                .compose(NewBasePresenter.<List<PlayingTopicBrifModel>>showWaitingTransformer(
                        showAction, hideAction))
                .compose(NewBasePresenter.<List<PlayingTopicBrifModel>>asyAndMainResponseTransformer());
    }

    /**
     * Unlike most methods here, it applies neither the waiting transformer nor
     * asyAndMainResponseTransformer, so the subscriber gets the bare mapped stream.
     */
    public Observable<List<AdvancePlayTopicBrifModel>> getAdvancePlayTopics() {

        BaseParams<Object> params = new BaseParams<>(new NoDataParams());

        return homePageApis.getAdvancePlayModels(params)
                .compose(RxUtil.<NetAdvancePlayTopicBrifModel>handleResult())
                .map(new rx.functions.Func1<NetAdvancePlayTopicBrifModel, List<AdvancePlayTopicBrifModel>>() {
                    @Override
                    public List<AdvancePlayTopicBrifModel> call(NetAdvancePlayTopicBrifModel netAdvancePlayTopicBrifModel) {
                        return netAdvancePlayTopicBrifModel.getDataList();
                    }
                });
    }


    public Observable<HotSearchModel> getHotSearch() {

        BaseParams<Object> params = new BaseParams<>(new NoDataParams());

        return homePageApis.getHotSearch(params)
                .compose(RxUtil.<HotSearchModel>handleResult())
                .compose(NewBasePresenter.<HotSearchModel>asyAndMainResponseTransformer());
    }


    /**
     * 根据父Id查询Label
     */
    public Observable<List<LabelModel>> getLabelsByParentId(final String parentId,
                                                     rx.functions.Action0 showAction,
                                                     rx.functions.Action0 hideAction) {

        // The parent id is passed through unchanged; the result is the tag list of the returned
        // NetTabListModel.
        BaseParams<Object> params = new BaseParams<>(new ParentIdParams(parentId));

        return homePageApis.getLabelModels(params)
                .compose(RxUtil.<NetTabListModel>handleResult())
                .map(new rx.functions.Func1<NetTabListModel, List<LabelModel>>() {
                    @Override
                    public List<LabelModel> call(NetTabListModel netTabListModel) {
                        return netTabListModel.getTags();
                    }
                })
                .compose(NewBasePresenter.<List<LabelModel>>showWaitingTransformer(showAction, hideAction))
                .compose(NewBasePresenter.<List<LabelModel>>asyAndMainResponseTransformer());
    }

    /**
     * 设置标签返回所有的topic
     */
    public Observable<List<PlayingTopicBrifModel>> saveLabelsThenLoadPlaying(final List<String> labels,
                                                                      rx.functions.Action0 showAction,
                                                                      rx.functions.Action0 hideAction) {
        BaseParams<TagIdsParams> params = new BaseParams<>(new TagIdsParams(labels));

        // Runs two requests in sequence: the save result is discarded by flatMap and only then is
        // the playing list fetched. The outer waiting transformer wraps the whole chain, so show
        // and hide span both requests.
        return homePageApis.saveLabel(params)
                .compose(RxUtil.<JsonElement>handleResult())
                .flatMap(new rx.functions.Func1<JsonElement, Observable<List<PlayingTopicBrifModel>>>() {
                    @Override
                    public Observable<List<PlayingTopicBrifModel>> call(JsonElement jsonElements) {
                        return getPlayingTopics(null, null);
                    }
                })
                .compose(NewBasePresenter.<List<PlayingTopicBrifModel>>showWaitingTransformer(showAction, hideAction))
                .compose(NewBasePresenter.<List<PlayingTopicBrifModel>>asyAndMainResponseTransformer());
    }

    /**
     * 首页的所有数据
     */
    public Observable<Object> loadHomeData(rx.functions.Action0 showAction, rx.functions.Action0 hideAction) {

        // Builds one combine request that carries five sub-requests, each given as an endpoint
        // path and its own parameters.
        List<CombineParams> combineParamsList = new ArrayList<>();

        // Page 1, page size 20, tag "0"; used only by the recommendation sub-request below.
        ListByPageTag listByPageTag = new ListByPageTag(1, 20, "0");

        //轮播图
        CombineParams bannerModel = new CombineParams("/v1/live/center/banners", new ListBYTagIdParams("0"));

        //历史播放
        RealmResults realmResults = MyApplication.getRealm()
                .where(StudyTopicProgressRealmModel.class)
                .equalTo("type", "freeListen")
                .findAll();
        // Collects the ids of "freeListen" progress records whose learned time equals their total
        // time. A record with 300 of 300 is added; one with 120 of 300 is not. The Realm query
        // runs when loadHomeData is called, not when the returned observable is subscribed.
        List<String> params = new ArrayList<>();

        // With no stored records the list stays empty, and the history sub-request is still sent
        // with that empty list.
        if (realmResults != null && realmResults.size() > 0) {
            for (int i = 0; i < realmResults.size(); i++) {
                if (((StudyTopicProgressRealmModel) realmResults.get(i)).getLearnTime()
                        == ((StudyTopicProgressRealmModel) realmResults.get(i)).getAllTime()) {
                    params.add(((StudyTopicProgressRealmModel) realmResults.get(i)).getTopicId());
                }
            }
        }

        CombineParams historyModel = new CombineParams("/v1/indexRegion/init", new RepeatListParams(params));

        //首页专区
        CombineParams zoneModel = new CombineParams("/v1/live/center/specialZone", new NoDataParams());

        CombineParams homeTabModel = new CombineParams("/v2/live/center/home-tag", new NoDataParams());

        //个性化推荐
        CombineParams loveModel = new CombineParams("/v1/live/center/index-recommend", new BaseParams<Object>(listByPageTag));


        // The five sub-requests are added in this fixed order: banners, history, zone, home tags,
        // recommendation.
        combineParamsList.add(bannerModel);
        combineParamsList.add(historyModel);
        combineParamsList.add(zoneModel);
        combineParamsList.add(homeTabModel);
        combineParamsList.add(loveModel);

        BaseParams<List<CombineParams>> combineParams = new BaseParams<>(combineParamsList);

        // handleResult is used without a type argument, so the batch result is a plain Object that
        // the caller must decode.
        return homePageApis.combine(combineParams)
                .compose(RxUtil.handleResult())
                .compose(NewBasePresenter.<Object>showWaitingTransformer(showAction, hideAction))
                .compose(NewBasePresenter.<Object>asyAndMainResponseTransformer())
                ;
    }

    /**
     * Flattens each server region into rows, in this order: an optional separator, an optional
     * title, the body rows for its type, and an optional "more" footer. The row type strings set
     * here are what tell the rows apart.
     */
    public List<ReginModel<HomepageCourseModel>> buildRegions(NetNewHomepageInit netNewHomepageInit) {

        List<ReginModel<HomepageCourseModel>> finalList = new ArrayList<>();
        // Null input or a null region list yields an empty list rather than an error.
        if (netNewHomepageInit == null || netNewHomepageInit.getRegions() == null) {
            return finalList;
        }

        List<ReginModel<HomepageCourseModel>> list = netNewHomepageInit.getRegions();

        for (int i = 0; i < list.size(); i++) {

            ReginModel<HomepageCourseModel> temModel = list.get(i);

            //分割线
            if ((temModel.getCourses() != null && temModel.getCourses().size() > 2 && TextUtils.equals(temModel.getType(), "master"))
                    || (temModel.getCourses() != null && temModel.getCourses().size() > 2 && TextUtils.equals(temModel.getType(), "classify"))
                    || TextUtils.equals(temModel.getType(), "exclusive")
                    || TextUtils.equals(temModel.getType(), "interest")
                    || TextUtils.equals(temModel.getType(), "recommend")
                    ) {

                // A separator comes first for master and classify regions with more than two
                // courses, and for every exclusive, interest and recommend region. A recommend
                // region gets nothing else, because no body branch below matches it.
                ReginModel<HomepageCourseModel> seperateModel = new ReginModel<>();
                seperateModel.setType("separate");
                finalList.add(seperateModel);
            }

            //加标题
            if ((temModel.getCourses() != null && temModel.getCourses().size() > 2 && TextUtils.equals(temModel.getType(), "master"))
                    || (temModel.getCourses() != null && temModel.getCourses().size() > 2 && TextUtils.equals(temModel.getType(), "classify"))
                    || TextUtils.equals(temModel.getType(), "exclusive")
                    || TextUtils.equals(temModel.getType(), "boutique")
                    ) {

                // Titles go to master and classify with more than two courses, and to every
                // exclusive and boutique region. master gets "title_no_padding_bottom", boutique
                // gets "title_have_more", and classify and exclusive get "title".
                ReginModel<HomepageCourseModel> reginModel = new ReginModel<>();
                if (TextUtils.equals(temModel.getType(), "master")) {
                    reginModel.setType("title_no_padding_bottom");
                } else if (TextUtils.equals(temModel.getType(), "boutique") || TextUtils.equals(temModel.getType(), "freePublic")) {
                    reginModel.setType("title_have_more");
                } else {
                    reginModel.setType("title");
                }

                reginModel.setName(temModel.getName());
                reginModel.setCode(temModel.getCode());
                finalList.add(reginModel);
            }

            // Exclusive regions are split only when they hold more than two courses. With five
            // courses, rows hold [0,1] as "exclusive" and [2,3] as "exclusive1", and course 4 is
            // not shown. With three courses the second row holds only [2]. With two or fewer there
            // is no body, but the separator, title and footer are still added.
            if (TextUtils.equals(temModel.getType(), "exclusive")) {
                //独家 前两个放在首页 后两个放在recomand

                List<HomepageCourseModel> temp = temModel.getCourses();
                if (temp.size() > 2) {
                    ReginModel<HomepageCourseModel> regionModel1 = new ReginModel<>();
                    ReginModel<HomepageCourseModel> regionModel2 = new ReginModel<>();

                    regionModel1.setType(temModel.getType());
                    regionModel2.setType("exclusive1");

                    regionModel1.setCourses(temp.subList(0, 2));
                    regionModel2.setCourses(temp.subList(2, Math.min(4, temp.size())));

                    finalList.add(regionModel1);
                    finalList.add(regionModel2);
                }
            } else if (TextUtils.equals(temModel.getType(), "master")) {
                //因为要横滑， 所以一个列表 只有一个model
                List<HomepageCourseModel> temp = temModel.getCourses();
                // Master needs only more than one course for body rows, while its separator, title
                // and footer need more than two. So a master region with exactly two courses
                // yields two "master_normal" rows with no header or footer.
                if (temp != null && temp.size() > 1) {
                    for (int j = 0; j < temp.size(); j++) {
                        ReginModel<HomepageCourseModel> regionModel1 = new ReginModel<>();
                        regionModel1.setType("master_normal");
                        // subList gives a one-element view of the region's own list, so setting
                        // the index and region code changes the course object shared with the
                        // input.
                        List<HomepageCourseModel> tempModel = temp.subList(j, j + 1);
                        tempModel.get(0).setSeperateIndex(j);
                        tempModel.get(0).setRegion(temModel.getCode());
                        regionModel1.setCourses(tempModel);
                        finalList.add(regionModel1);
                    }
                }
            } else if (TextUtils.equals(temModel.getType(), "classify")) {
                //两个并排一个model
                List<HomepageCourseModel> temp = temModel.getCourses();
                // Classify with more than two courses gives one paired row of courses 0 and 1,
                // then one "normal" row per remaining course, tagged with parentType "classify".
                // With four courses: one pair row, then rows for indexes 2 and 3.
                if (temp.size() > 2) {
                    ReginModel<HomepageCourseModel> regionModel1 = new ReginModel<>();
                    regionModel1.setType(temModel.getType());
                    List<HomepageCourseModel> tempModel = temp.subList(0, 2);
                    tempModel.get(0).setSeperateIndex(0);
                    tempModel.get(1).setSeperateIndex(1);

                    tempModel.get(0).setRegion(temModel.getCode());
                    tempModel.get(1).setRegion(temModel.getCode());

                    // Same range as tempModel, so the indexes and region codes just set are
                    // carried by this row.
                    regionModel1.setCourses(temp.subList(0, 2));
                    finalList.add(regionModel1);
                    //更多
                    for (int j = 2; j < temp.size(); j++) {
                        ReginModel<HomepageCourseModel> regionModel2 = new ReginModel<>();
                        regionModel2.setType("normal");
                        regionModel2.setParentType("classify");
                        List<HomepageCourseModel> tempModel2 = temp.subList(j, j + 1);
                        tempModel2.get(0).setSeperateIndex(j);
                        tempModel2.get(0).setRegion(temModel.getCode());
                        regionModel2.setCourses(tempModel2);
                        finalList.add(regionModel2);
                    }
                }
            } else if (TextUtils.equals(temModel.getType(), "interest")) {
                //兴趣模块  只要标题
                ReginModel<HomepageCourseModel> reginModel = new ReginModel<>();
                // The interest region contributes only this title row, placed after its separator.
                reginModel.setType("title_xingqu");
                reginModel.setName(temModel.getName());
                reginModel.setCode(temModel.getCode());
                finalList.add(reginModel);
            } else if (TextUtils.equals(temModel.getType(), "freePublic")) {
                //限免专区
                FreePublicModel freePublicModel = temModel.getFreePublicCourse();
                // A freePublic region yields a row only when it carries a free course. It gets no
                // separator, title or footer here, so its code, name and second name are copied
                // onto the row itself.
                if (freePublicModel != null) {
                    ReginModel<HomepageCourseModel> regionModel1 = new ReginModel<>();
                    regionModel1.setType(temModel.getType());
                    regionModel1.setFreePublicCourse(freePublicModel);
                    regionModel1.setCode(temModel.getCode());
                    regionModel1.setName(temModel.getName());
                    regionModel1.setSecondName(temModel.getSecondName());

                    finalList.add(regionModel1);
                }
            } else if (TextUtils.equals(temModel.getType(), "news")) {
                // News and book regions are added as the original object, not a copy, and only
                // when their list has entries.
                if (temModel.getNewsCourseList().size() > 0) {
                    finalList.add(temModel);

                }
            } else if (TextUtils.equals(temModel.getType(), "book")) {
                if (temModel.getBookSubject() != null && temModel.getBookSubject().getBookList().size() > 0) {
                    finalList.add(temModel);

                }
            } else if (TextUtils.equals(temModel.getType(), "boutique")) {
                // Boutique is added whole, right after its "title_have_more" row.
                finalList.add(temModel);
            } else if (TextUtils.equals(temModel.getType(), ReginModel.NIGHT_CHAT)) {
                // The night-chat region (view type 3, NightChatViewHolder) is kept whole when it
                // carries a course; the adapter shows its first course.
                if (temModel.getCourses() != null && temModel.getCourses().size() > 0) {
                    finalList.add(temModel);
                }
            }


            //加查看更多
            if (temModel.getCourses() != null && temModel.getCourses().size() > 2 && TextUtils.equals(temModel.getType(), "master")
                    || TextUtils.equals(temModel.getType(), "exclusive")
                    || (temModel.getCourses() != null && temModel.getCourses().size() > 2 && TextUtils.equals(temModel.getType(), "classify"))
                    )
            {
                // The footer is "more_master" for master with more than two courses. It is "more"
                // for classify with more than two courses and for every exclusive region; && binds
                // tighter than ||, so the exclusive test needs no course count.
                ReginModel<HomepageCourseModel> model = new ReginModel<>();
                if (TextUtils.equals(temModel.getType(), "master")) {
                    model.setType("more_master");
                } else {
                    model.setType("more");
                }
                model.setName(temModel.getName());
                model.setCode(temModel.getCode());
                finalList.add(model);
            }

        }


        // Example: one exclusive region with three courses gives five rows: separate, title,
        // exclusive [0,1], exclusive1 [2], more.
        return finalList;
    }

    /**
     * Sends the same tag-save request as saveLabelsThenLoadPlaying but returns the raw save
     * response with no follow-up fetch.
     */
    public Observable<JsonElement> saveLabels(final List<String> labels,
                                                rx.functions.Action0 showAction,
                                                rx.functions.Action0 hideAction) {
        BaseParams<TagIdsParams> params = new BaseParams<>(new TagIdsParams(labels));

        return homePageApis.saveLabel(params)
                .compose(RxUtil.<JsonElement>handleResult())
                .compose(NewBasePresenter.<JsonElement>showWaitingTransformer(showAction, hideAction))
                .compose(NewBasePresenter.<JsonElement>asyAndMainResponseTransformer());
    }

    /**
     * Fetches the tag-management list and maps the response wrapper to its data list.
     */
    public Observable<List<LabelModel>> getManagerLabels(rx.functions.Action0 showAction
            , rx.functions.Action0 hideAction) {
        BaseParams<NoDataParams> params = new BaseParams<>(new NoDataParams());
        return homePageApis.getManagerLabels(params)
                .compose(RxUtil.<NetLabelManager>handleResult())
                .map(new rx.functions.Func1<NetLabelManager, List<LabelModel>>() {
                         @Override
                         public List<LabelModel> call(NetLabelManager netLabelManager) {
                             return netLabelManager.getDataList();
                         }
                     }
                )
                .compose(NewBasePresenter.<List<LabelModel>>showWaitingTransformer(showAction, hideAction))
                .compose(NewBasePresenter.<List<LabelModel>>asyAndMainResponseTransformer());
    }

    /**
     * Same mapping as getManagerLabels, applied to the live-sort endpoint.
     */
    public Observable<List<LabelModel>> getLiveSortLabels(rx.functions.Action0 showAction, rx.functions.Action0 hideAction) {
        BaseParams<NoDataParams> params = new BaseParams<>(new NoDataParams());
        return homePageApis.getLiveSortList(params)
                .compose(RxUtil.<NetLabelManager>handleResult())
                .map(new rx.functions.Func1<NetLabelManager, List<LabelModel>>() {
                    @Override
                    public List<LabelModel> call(NetLabelManager netLabelManager) {
                        return netLabelManager.getDataList();
                    }
                })
                .compose(NewBasePresenter.<List<LabelModel>>showWaitingTransformer(showAction, hideAction))
                .compose(NewBasePresenter.<List<LabelModel>>asyAndMainResponseTransformer());
    }

    public Observable<JsonElement> clickTopic(String topicId, rx.functions.Action0 showAction,
                                          rx.functions.Action0 hideAction) {
        // Reports a topic click with the source fixed as "home_page".
        ClickTopicParams clickTopicParams = new ClickTopicParams(topicId, "home_page");
        BaseParams<ClickTopicParams> params = new BaseParams<>(clickTopicParams);

        return homePageApis.clickTopic(params)
                .compose(RxUtil.<JsonElement>handleResult())
                .compose(NewBasePresenter.<JsonElement>showWaitingTransformer(showAction, hideAction))
                .compose(NewBasePresenter.<JsonElement>asyAndMainResponseTransformer());
    }

    /**
     * No waiting actions: only handleResult and asyAndMainResponseTransformer are applied.
     */
    public Observable<NetZoneMode> getZones() {
        BaseParams<NoDataParams> params = new BaseParams<>(new NoDataParams());

        return homePageApis.getZoneList(params)
                .compose(RxUtil.<NetZoneMode>handleResult())
                .compose(NewBasePresenter.<NetZoneMode>asyAndMainResponseTransformer());
    }


    /**
     * Sends the channel id through yedaSignUp and returns the raw response; no waiting indicator
     * is shown.
     */
    public Observable<JsonElement> signUpChannel(String channelId) {
        BaseParams<ChannelIdParams> params = new BaseParams<>(new ChannelIdParams(channelId));

        return homePageApis.yedaSignUp(params)
                .compose(RxUtil.<JsonElement>handleResult())
                .compose(NewBasePresenter.<JsonElement>asyAndMainResponseTransformer());
    }

    /**
     * 用户兴趣的列表
     */
    public Observable<NetNewHomepageXingQu> getXingQuList() {
        // Applies only handleResult, with no threading or waiting transformer.
        BaseParams<NoDataParams> params = new BaseParams<>(new NoDataParams());

        return homePageApis.getXingQuList(params)
                .compose(RxUtil.<NetNewHomepageXingQu>handleResult());
    }

    /**
     * 每日精选的首页数据
     */
    public List<ReginModel<HomePageItemModel>> buildSelectRegions(int pageIndex, List<HomePageItemModel> homePageItemModelList) {

        // Adds a header row named "每日精选" for page 1 only, then gives each item its own "select"
        // row.
        List<ReginModel<HomePageItemModel>> finalList = new ArrayList<>();
        //加标题
        if (pageIndex == 1) {
            ReginModel<HomePageItemModel> seperateModel = new ReginModel<>();
            seperateModel.setType("title_no_padding_bottom");
            seperateModel.setName("每日精选");
            finalList.add(seperateModel);
        }

        for (int i = 0; i < homePageItemModelList.size(); i++) {
            HomePageItemModel homePageItemModel = homePageItemModelList.get(i);
            ReginModel<HomePageItemModel> reginModel = new ReginModel<>();
            reginModel.setType("select");

            List<HomePageItemModel> list = new ArrayList<>();
            // Stores a running position across pages, assuming 20 items per page as requested in
            // loadHomeListSync. Item 4 on page 3 gets (3-1)*20+4 = 44, and the first item on page
            // 1 gets 0.
            homePageItemModel.setSeperateIndex((pageIndex - 1) * 20 + i);
            list.add(homePageItemModel);
            reginModel.setCourses(list);

            finalList.add(reginModel);
        }


        return finalList;
    }

    /**
     * Uses handleResultSync instead of handleResult. It then maps the response to its item list
     * and turns that into display rows; pageIndex is final so the anonymous mapper can read it.
     */
    public Observable<List<ReginModel<HomePageItemModel>>> loadHomeListSync(final int pageIndex, String tagId) {
        //page和pageSize
        ListByPageTag listByPageCode = new ListByPageTag(pageIndex, 20, tagId);
        //参数
        BaseParams<ListByPageTag> params = new BaseParams<>(listByPageCode);


        return homePageApis.getNewHomeList(params)
                .compose(RxUtil.<NewHomeItemBrifModel>handleResultSync())
                .map(new rx.functions.Func1<NewHomeItemBrifModel, List<HomePageItemModel>>() {
                    @Override
                    public List<HomePageItemModel> call(NewHomeItemBrifModel newHomeItemBrifModel) {
                        return newHomeItemBrifModel.getDataList();
                    }
                })
                .map(new rx.functions.Func1<List<HomePageItemModel>, List<ReginModel<HomePageItemModel>>>() {
                    @Override
                    public List<ReginModel<HomePageItemModel>> call(List<HomePageItemModel> list) {
                        return buildSelectRegions(pageIndex, list);
                    }
                })
                .compose(NewBasePresenter.<List<ReginModel<HomePageItemModel>>>asyAndMainResponseTransformer());
    }

    /**
     * Requests the "more" page for a region: the id goes in the first field of ListByPageCode,
     * with page size 20 and the given tag.
     */
    public Observable<NetNewHomepageInitClickJump> getNewHomepageInitClickJump(
            int id, rx.functions.Action0 showAction,
            rx.functions.Action0 hideAction, String tagId) {
        //page和pageSize
        ListByPageCode listByPageCode = new ListByPageCode(id, 20, tagId);
        //参数
        BaseParams<ListByPageCode> params = new BaseParams<>(listByPageCode);

        return homePageApis.getHomePageNewInitMoreClick(params)
                .compose(RxUtil.<NetNewHomepageInitClickJump>handleResult())
                .compose(NewBasePresenter.<NetNewHomepageInitClickJump>showWaitingTransformer(showAction, hideAction))
                .compose(NewBasePresenter.<NetNewHomepageInitClickJump>asyAndMainResponseTransformer())
                ;
    }

    /**
     * Same endpoint and parameters as loadHomeListSync, but returns the unconverted response and
     * shows the waiting indicator.
     */
    public Observable<NewHomeItemBrifModel> loadHomeList(
            int pageIndex, rx.functions.Action0 showAction,
            rx.functions.Action0 hideAction, String tagId) {
        //page和pageSize
        ListByPageTag listByPageCode = new ListByPageTag(pageIndex, 20, tagId);
        //参数
        BaseParams<ListByPageTag> params = new BaseParams<>(listByPageCode);

        return homePageApis.getNewHomeList(params)
                .compose(RxUtil.<NewHomeItemBrifModel>handleResult())
                .compose(NewBasePresenter.<NewHomeItemBrifModel>showWaitingTransformer(showAction, hideAction))
                .compose(NewBasePresenter.<NewHomeItemBrifModel>asyAndMainResponseTransformer())
                ;
    }

    /**
     * Batches two sub-requests in one combine call, hot lives then recommendations. Both use the
     * given tag, and recommendations ask for page 1 with 20 items; no waiting indicator is shown.
     */
    public Observable<Object> loadHotLiveAndRecommend(String tagId) {
        List<CombineParams> combineParamsList = new ArrayList<>();

        //page和pageSize
        ListByPageTag listByPageCode = new ListByPageTag(1, 20, tagId);

        //热门直播
        CombineParams hotLiveModel = new CombineParams("/v1/live/center/hotLives", new HotLiveParam(tagId));
        //个性化推荐
        CombineParams loveModel = new CombineParams("/v1/live/center/index-recommend", new BaseParams<Object>(listByPageCode));


        combineParamsList.add(hotLiveModel);
        combineParamsList.add(loveModel);

        BaseParams<List<CombineParams>> combineParams = new BaseParams<>(combineParamsList);

        return homePageApis.combine(combineParams)
                .compose(RxUtil.handleResult())
                .compose(NewBasePresenter.<Object>asyAndMainResponseTransformer())
                ;
    }

    public Observable<LiveFloatBoxModel> getHomePagePopup(
            rx.functions.Action0 showAction,
            rx.functions.Action0 hideAction) {

        // Requests the home-page popup with an empty body, showing the waiting indicator around
        // the call.
        return homePageApis.homepagePopup(
                new BaseParams<Object>(new NoDataParams()))
                .compose(RxUtil.<LiveFloatBoxModel>handleResult())
                .compose(NewBasePresenter.<LiveFloatBoxModel>showWaitingTransformer(showAction, hideAction))
                .compose(NewBasePresenter.<LiveFloatBoxModel>asyAndMainResponseTransformer());
    }

    public Observable<HotCourseListModel> getHotCourses(int pageNo, int pageSize) {

        PageParams pageParams = new PageParams(pageNo, pageSize);
        CoursePagerParams coursePagerParams = new CoursePagerParams(pageParams);
        // The page number and size are nested as PageParams inside CoursePagerParams; only
        // handleResult is applied.
        return homePageApis.getHotCourse(new BaseParams<Object>(coursePagerParams))
                .compose(RxUtil.<HotCourseListModel>handleResult());

    }

    public Observable<GiftBagModel> getGiftBag() {

        NoDataParams params = new NoDataParams();
        // Sends an empty body and applies only handleResult, leaving scheduling to the subscriber.
        return homePageApis.getGiftBag(new BaseParams<Object>(params))
                .compose(RxUtil.<GiftBagModel>handleResult());

    }
}
