/*
 * Loads one topic's detail and, depending on the flag given, either its related "more" topics or
 * guess-you-like recommendations, then flattens them into an ordered list of typed rows for a list
 * screen and decides which bottom purchase bar the view shows. The shared topicDetail field feeds
 * almost every method, and most of them dereference getLiveTopicView() without a null check, so it
 * must be set before rows are built or the bottom bar is updated. Row building always clears
 * infoList and displayInfos first, then appends; infoList receives every row and displayInfos only
 * the rows flagged displayable. Coupon loading for the topic and its channel feeds
 * updateBottomView and picks a default coupon, and password input reaches checkPassword through
 * the inner TextWatcher. Results and errors go back through the view held in mViewRef, and payment
 * tags arriving as events are forwarded to the view as success.
 */
package com.zenvalor.live.presenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.manager.OrderManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.share.ShareTopicInfo;
import com.zenvalor.live.model.CouponsModel;
import com.zenvalor.live.model.CouponsModelList;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.model.LiveAbstractInfo;
import com.zenvalor.live.model.NewTopicIntroduceInfoModel;
import com.zenvalor.live.model.TopicAudioFileModel;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.topicintroduce.TopicMoreBean;
import com.zenvalor.live.model.topicintroduce.TopicRulesBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean_db;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.apiserviceimpl.NewTopicIntroduceApisImpl;
import com.zenvalor.live.presenter.view.TopicPayView;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.RoleUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_CHANNEL_INFO;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_GUESS_YOU_LIKE;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_LINE;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_LIVE_INFO;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_MORE_ITEM;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_MORE_TITLE;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_RICH_TEXT;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TEXT;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_BG;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_INFO;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_INTRODUCE_ITEM;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_INTRODUCE_OPERATE;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_INTRODUCE_TEXT;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_INTRODUCE_TITLE;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_PRICE;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_SIGN_UP;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_TOPIC_SPEAKER;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_VIP;
import static com.zenvalor.live.model.NewTopicIntroduceInfoModel.VIEW_TYPE_VOICE;

/**
 * Presenter for the topic introduction screen; every network callback reports to the view obtained
 * with mViewRef.get(), so callbacks assume a view is still attached when they run.
 */
public class NewTopicIntroducePresenter extends BasePresenter<TopicPayView> {

    /**
     * Used only to read the current user id when the topic detail is written to Realm.
     */
    private Context context;
    /**
     * Current topic detail; replaced by each successful fetch and read by the row builders, the
     * bottom-bar logic, the share builder and the follow actions.
     */
    private TopicDetailInitBean topicDetail;
    private NewChannelHomeModel channelHome;
    private TopicMoreBean topicMore;
    private GuessYouLikeModel guessYouLike;
    /**
     * Every row built for the screen, in display order, including rows that are not flagged
     * displayable.
     */
    private List<NewTopicIntroduceInfoModel> infoList = new ArrayList<>();
    /**
     * Subset of infoList holding only the rows added with canDisplay true; same objects, same
     * relative order.
     */
    private List<NewTopicIntroduceInfoModel> displayInfos = new ArrayList<>();
    /**
     * Topic coupons from the last successful loadCoupons call, exposed through getCouponList2.
     */
    private List<CouponsModel> couponList = new ArrayList<>();
    /**
     * Selected topic coupon; loadCoupons only picks one when this is still null, so a coupon set
     * through setTopicCoupon is kept across reloads.
     */
    private CouponsModel topicCoupon;
    /**
     * Selected channel coupon; like topicCoupon, it is only auto-picked while null.
     */
    private CouponsModel channelCoupon;
    private NewTopicIntroduceApisImpl apis;
    /**
     * Compared with "topic" or "channel" in pickCoupon to decide whether couponId should steer the
     * choice for that list.
     */
    private String couponType;
    /**
     * Trimmed text last typed into the password field; checkPassword sends this value.
     */
    private String password;
    /**
     * Created lazily by getTextWatcher so the same watcher instance is handed out every time.
     */
    private PasswordTextWatcher textWatcher;

    private String topicId;// 话题ID
    private String entityId;
    private String liveId;
    /**
     * Preferred coupon id; pickCoupon uses it only for the list whose type matches couponType.
     */
    private String couponId;

    public NewTopicIntroducePresenter(Context context) {
        this.context = context;
        this.apis = new NewTopicIntroduceApisImpl();
        registerEventBus();
    }

    public NewTopicIntroduceApisImpl getApis() {
        return apis;
    }

    /**
     * Returns the field itself, not a copy, so a later rebuild clears and refills the list the
     * caller holds.
     */
    public List<NewTopicIntroduceInfoModel> getInfoList() {
        return infoList;
    }

    /**
     * Also the live list; the adapter sees changes after each rebuild without needing to fetch it
     * again.
     */
    public List<NewTopicIntroduceInfoModel> getDisplayInfos() {
        return displayInfos;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public NewChannelHomeModel getChannelHome() {
        return channelHome;
    }

    public TopicDetailInitBean getTopicDetail() {
        return topicDetail;
    }

    public TopicMoreBean getTopicMore() {
        return topicMore;
    }

    /**
     * Lets a caller supply a detail obtained elsewhere; loadIntroduceData and cacheTopicDetail
     * read it immediately, so it must be set before those are called.
     */
    public void setTopicDetail(TopicDetailInitBean topicDetail) {
        this.topicDetail = topicDetail;
    }

    /**
     * Lazy creation means repeated calls return one watcher, so attaching it twice to the same
     * field would feed the same password field.
     */
    public TextWatcher getTextWatcher() {
        if (textWatcher == null) {
            textWatcher = new PasswordTextWatcher();
        }
        return textWatcher;
    }

    /**
     * Runs on the main thread; both tags are treated as a completed payment and any other string
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicChangeEvent(String tag) {
        switch (tag) {
            case "command_pay_by_wx":
            case "pay_free_success":
                mViewRef.get().onPaySuccess();
                break;

        }
    }

    /**
     * 获取课程详情后加载介绍数据
     */
    public void loadTopicDetail(final boolean isRefresh) {
        // Fetches the detail, stores it, then chains loadIntroduceData; isRefresh is passed on as
        // isTopic, so true builds the related-topics rows and false builds the guess-you-like
        // rows.
        addSubscribe(apis.getTopicInfo(topicId, liveId, entityId)
                .subscribe(new ResultSubscriber<TopicDetailInitBean>() {
                    @Override
                    public void onSuccess(TopicDetailInitBean topicDetailInitBean) {
                        topicDetail = topicDetailInitBean;
                        loadIntroduceData(isRefresh);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Server-side errors show the server's message; any other failure
                        // (network, parsing) shows a fixed fallback message.
                        if (e instanceof ApiException) {
                            mViewRef.get().onGetTopicByIdFail(e.getMessage());
                        } else {
                            mViewRef.get().onGetTopicByIdFail("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
                        }
                    }
                }));
    }

    /**
     * 缓存课程详情，这里可以不记录错误
     */
    public void cacheTopicDetail() {
        // Builds rows from the detail already held before fetching, so topicDetail must be
        // non-null on entry; the fresh detail fetched below replaces the field but does not
        // rebuild the rows.
        loadIntroduceData(true);
        final Realm realm = MyApplication.getRealm();

        addSubscribe(apis.getTopicInfo(topicId, liveId, entityId)
                .subscribe(new ResultSubscriber<TopicDetailInitBean>() {
                    @Override
                    public void onSuccess(TopicDetailInitBean topicDetailInitBean) {
                        topicDetail = topicDetailInitBean;
                        try {
                            // Find-or-create runs in one transaction so at most one cached row
                            // exists per topicId; any exception cancels the transaction and the
                            // cache is left unchanged.
                            realm.beginTransaction();
                            TopicDetailInitBean_db tdb = realm.where(TopicDetailInitBean_db.class).equalTo("topicId", topicId).findFirst();
                            if (tdb == null) {
                                // topicId is passed as the primary key value of the new object.
                                tdb = realm.createObject(TopicDetailInitBean_db.class, topicId);
                            }
                            // The whole bean is stored as a Gson JSON string, tagged with the
                            // current user id on the next line.
                            tdb.setJson(GsonUtil.getInstance().toJson(topicDetailInitBean));
                            tdb.setUserId(AccountManager.getUserId(context));
                            realm.commitTransaction();
                        } catch (Exception e) {
                            realm.cancelTransaction();
                        }
                    }

                    // Caching is best-effort: a failed fetch is ignored and the previously cached
                    // JSON, if any, remains.
                    @Override
                    public void onFailure(Throwable e) {

                    }
                }));
    }

    /**
     * Both branches clear infoList and displayInfos right before rebuilding, so repeated calls
     * never duplicate rows; true fetches related topics for the detail's live, false fetches
     * recommendations for this topic.
     */
    public void loadIntroduceData(boolean isTopic){
        if (isTopic) {
            addSubscribe(apis.getTopicMore(topicDetail.getLiveTopicView().getLiveId(), topicId)
                    .subscribe(new ResultSubscriber<TopicMoreBean>() {
                        @Override
                        public void onSuccess(TopicMoreBean topicMoreBean) {
                            topicMore = topicMoreBean;
                            // Shows a bottom bar with no coupons first; loadCoupons later calls
                            // updateBottomView again with real coupons, so this is the state until
                            // those arrive.
                            updateBottomView(new ArrayList<CouponsModel>());
                            infoList.clear();
                            displayInfos.clear();
                            buildTopicItems();
                            mViewRef.get().onInitSuccess();
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            if (e instanceof ApiException) {
                                mViewRef.get().onGetTopicByIdFail(e.getMessage());
                            } else {
                                // Non-server failures get the same fixed fallback message as
                                // loadTopicDetail.
                                mViewRef.get().onGetTopicByIdFail("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
                            }
                        }
                    }));
        } else {
            addSubscribe(apis.getGuessYouLike("topic", topicId, "")
                    .subscribe(new ResultSubscriber<GuessYouLikeModel>() {
                        @Override
                        public void onSuccess(GuessYouLikeModel guessYouLikeModel) {
                            guessYouLike = guessYouLikeModel;
                            infoList.clear();
                            displayInfos.clear();
                            buildGuessItems();
                            mViewRef.get().onInitSuccess();
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // A failed recommendation fetch still builds the page; guessYouLike
                            // keeps its previous value, and when that is null the recommendation
                            // section is left out.
                            infoList.clear();
                            displayInfos.clear();
                            buildGuessItems();
                            mViewRef.get().onInitSuccess();
                        }
                    }));
        }
    }

    /**
     * Picks one bar by priority: live admin, then VIP, then channel topic, then "public",
     * "encrypt" and "charge" types; any other type shows no bar from this method.
     */
    public void updateBottomView(List<CouponsModel> couponList) {
        String joinLabel = getJoinLabel();
        String type = topicDetail.getLiveTopicView().getType();
        if (isLiveAdmin())
            mViewRef.get().onShowBBottom();
        else if (isVip(topicDetail.getLiveTopicView()))
            mViewRef.get().onShowVipBottom();
        else{
            // For a channel topic the largest coupon money is passed along; e.g. coupons of 500,
            // 1200 and 800 give 1200, and an empty or null list gives 0.
            if (!TextUtils.isEmpty(topicDetail.getLiveTopicView().getChannelId())) {
                // Starts at 0, so coupons with zero or negative money never raise the maximum.
                double couponMaxMax = 0;
                if (couponList != null && couponList.size() != 0) {
                    for (CouponsModel couponsModel : couponList) {
                        if (couponsModel.getMoney() > couponMaxMax)
                            couponMaxMax = couponsModel.getMoney();
                    }
                } else {
                    couponMaxMax = 0;
                }
                mViewRef.get().onShowChannelBottom(couponMaxMax, joinLabel, getTopicCouponPrice());
            } else if ("public".equals(type)) {
                mViewRef.get().onShowPublicBottom();
            } else if ("encrypt".equals(type)) {
                mViewRef.get().onShowPasswordBottom();
            } else if ("charge".equals(type)) {
                // A charge topic with no coupons gets the plain charge bar; with coupons it gets
                // the coupon bar carrying the largest coupon money.
                if (couponList == null || couponList.size() == 0) {
                    mViewRef.get().onShowChargeBottom(joinLabel, getTopicCouponPrice());
                } else {
                    double maxCouponMoney = 0;
                    for (CouponsModel couponsModel : couponList) {
                        if (couponsModel.getMoney() > maxCouponMoney)
                            maxCouponMoney = couponsModel.getMoney();
                    }
                    mViewRef.get().onShowCouponBottom(maxCouponMoney, joinLabel, getTopicCouponPrice());
                }
            }
        }
    }

    /**
     * True only for the creator or manager role constants from RoleUtils; every other role,
     * including null, gives false.
     */
    public boolean isLiveAdmin() {
        String entityRole = topicDetail.getLiveTopicView().getRoleEntity().getEntityRole();
        if (RoleUtils.LiveRoleCreater.equals(entityRole) || RoleUtils.LiveRoleManager.equals(entityRole)) {
            return true;
        }
        return false;
    }

    /**
     * VIP when the topic's userAuth is tested against "Y" with "Y".endsWith, or, if the live's
     * VipChargePo exists, when its status passes the same test.
     */
    public boolean isVip(TopicModel topicModel) {
        boolean isVIp;
        String avoidChargeStatus = topicModel.getUserAuth();
        LiveModel.VipChargePo vipChargePo = topicDetail.getLiveTopicView().getEntityView().getVipChargePo();
        if (vipChargePo == null) {
            isVIp = "Y".endsWith(avoidChargeStatus);
        } else {
            isVIp = "Y".endsWith(avoidChargeStatus) || "Y".endsWith(vipChargePo.getStatus());
        }
        return isVIp;
    }

    /**
     * Returns a fixed label string passed to the channel, charge and coupon bars.
     */
    public String getJoinLabel() {
        return "\u4ed8\u8d39\u5165\u573a";
    }

    /**
     * Money is divided by 100 for display; e.g. 2000 gives "20.0" and 1990 gives "19.9", while no
     * coupon or money of 0 or less gives "".
     */
    public String getTopicCouponPrice() {
        if (topicCoupon == null || topicCoupon.getMoney() <= 0) return "";
        return String.valueOf(topicCoupon.getMoney() / 100.0);
    }

    /**
     * Same conversion as getTopicCouponPrice but for the selected channel coupon.
     */
    public String getChannelCouponPrice() {
        if (channelCoupon == null || channelCoupon.getMoney() <= 0) return "";
        return String.valueOf(channelCoupon.getMoney() / 100.0);
    }

    /**
     * Builds the related-topics layout: header rows, an optional introduction block, optional
     * price and sign-up rows, optional channel row, the live row, then related topics, with line
     * rows separating sections.
     */
    private void buildTopicItems() {
        addInfoItem(topicDetail, VIEW_TYPE_TOPIC_BG, true);
        addInfoItem(topicDetail, VIEW_TYPE_TOPIC_INFO, true);
        addInfoItem(null, VIEW_TYPE_LINE, true);

        boolean hasSpeaker = hasSpeakerInfo();
        boolean hasRemark = hasRemark();
        boolean hasProfile = hasProfiles();
        String richText = topicDetail.getLiveTopicView().getRichText();

        // The introduction title appears only when at least one of speaker, remark or profiles
        // exists.
        if (hasSpeaker || hasRemark || hasProfile) {
            addInfoItem("\u8bfe\u7a0b\u4ecb\u7ecd", VIEW_TYPE_TOPIC_INTRODUCE_TITLE, true);
        }

        if (hasSpeaker)
            addInfoItem(topicDetail, VIEW_TYPE_TOPIC_SPEAKER, true);

        if (hasRemark)
            addInfoItem(topicDetail, VIEW_TYPE_TOPIC_INTRODUCE_TEXT, true);

        // Rich text wins over profile items, and both are added with canDisplay false, so they sit
        // in infoList but not in displayInfos; rich text is prefixed with
        // NewChannelHomePresenter_C.viewportMeta.
        if(richText != null && richText.length() != 0)
            addInfoItem(NewChannelHomePresenter_C.viewportMeta +  richText, VIEW_TYPE_RICH_TEXT, false);
        else if (hasProfile ) {
            for (LiveAbstractInfo liveAbstractInfo : topicDetail.getLiveTopicView().getProfiles()) {
                addInfoItem(liveAbstractInfo, VIEW_TYPE_TOPIC_INTRODUCE_ITEM, false);
            }
        }

        // Asks the view how many lines the abstract takes; that count feeds the operate-row rule
        // below.
        int lines = mViewRef.get().onGetTopicAbstractLines();

        // The operate row is added when profiles exist, the abstract exceeds 3 lines, or there is
        // no rich text; e.g. no profiles, 2 lines and non-empty rich text give no operate row.
        if (hasProfile || lines > 3 || TextUtils.isEmpty(richText))
            addInfoItem(null, VIEW_TYPE_TOPIC_INTRODUCE_OPERATE, true);

        if (hasSpeaker || hasRemark || hasProfile) {
            addInfoItem(null, VIEW_TYPE_LINE, true);
        }

        boolean isSingleBuy = hasSingleBuy();
        boolean hasInviteEntry = hasInviteEntry();
        if (isSingleBuy) {
            addInfoItem(topicDetail, VIEW_TYPE_TOPIC_PRICE, true);
        }
        if (hasInviteEntry) {
            addInfoItem(topicDetail, VIEW_TYPE_TOPIC_SIGN_UP, true);
        }
        // One separator follows the price and sign-up rows if either was added.
        if (isSingleBuy || hasInviteEntry) {
            addInfoItem(null, VIEW_TYPE_LINE, true);
        }

        boolean hasChannel = hasChannel();
        if (hasChannel) {
            addInfoItem(topicDetail, VIEW_TYPE_CHANNEL_INFO, true);
            addInfoItem(null, VIEW_TYPE_LINE, true);
        }

        addInfoItem(topicDetail, VIEW_TYPE_LIVE_INFO, true);
        addInfoItem(null, VIEW_TYPE_LINE, true);

        // When auto-share applies, a second line row is appended after the live-info separator.
        if (hasAutoShare()) {
            addInfoItem(null, VIEW_TYPE_LINE, true);
        }

        // The related-topics title row carries getHasMore as its object; the section and its
        // closing line are skipped when the list is null or empty.
        List<TopicMoreBean.Topic> topics = topicMore.getTopics();
        if (topics != null && topics.size() > 0) {
            addInfoItem(topicMore.getHasMore(), VIEW_TYPE_MORE_TITLE, true);
            for (TopicMoreBean.Topic t : topics) {
                addInfoItem(t, VIEW_TYPE_MORE_ITEM, true);
            }
            addInfoItem(null, VIEW_TYPE_LINE, true);
        }
    }

    /**
     * Builds the recommendation layout; compared with buildTopicItems it may add a VIP row, always
     * adds the introduction title, adds a placeholder or voice row, shows rich text, has no price,
     * sign-up or channel rows, and ends with recommendations.
     */
    public void buildGuessItems() {
        addInfoItem(topicDetail, VIEW_TYPE_TOPIC_BG, true);
        addInfoItem(topicDetail, VIEW_TYPE_TOPIC_INFO, true);
        addInfoItem(null, VIEW_TYPE_LINE, true);

        String type = topicDetail.getLiveTopicView().getType();
        // The VIP row needs all of: member level -1, member shown, non-zero doubleMoney, type
        // neither "encrypt" nor "public", live entity not authorized with "Y", and userAuth
        // exactly "N"; it is added with canDisplay false.
        if (topicDetail.getLiveTopicView().getMember().getLevel() == -1 && topicDetail.getLiveTopicView().getMember().getIsShow() && topicDetail.getLiveTopicView().getDoubleMoney() != 0
                && !"encrypt".equals(type) && !"public".equals(type) && !"Y".equals(topicDetail.getLiveTopicView().getEntityView().getIsAuth()) && TextUtils.equals(topicDetail.getLiveTopicView().getUserAuth(), "N")) {
            addInfoItem(topicDetail, VIEW_TYPE_VIP, false);
        }

        boolean hasSpeaker = hasSpeakerInfo();
        boolean hasRemark = hasRemark();
        boolean hasProfile = hasProfiles();
        boolean hasAudio = hasAudioFiles();

        addInfoItem("\u8bfe\u7a0b\u4ecb\u7ecd", VIEW_TYPE_TOPIC_INTRODUCE_TITLE, true);

        String richText = topicDetail.getLiveTopicView().getRichText();
        // When there is no remark, speaker, profile, audio or rich text, a text row with the
        // object 1 stands in for the empty introduction.
        if (!hasRemark && !hasSpeaker && !hasProfile && !hasAudio && (richText == null || richText.length() == 0)) {
            addInfoItem(1, VIEW_TYPE_TEXT, true);
        }

        if (hasAudio) {
            addInfoItem(topicDetail, VIEW_TYPE_VOICE, true);
        }

        if (hasSpeaker) {
            addInfoItem(topicDetail, VIEW_TYPE_TOPIC_SPEAKER, true);
        }

        if (hasRemark) {
            addInfoItem(topicDetail, VIEW_TYPE_TOPIC_INTRODUCE_TEXT, true);
        }

        // Unlike buildTopicItems, the rich text row here is displayable; profile rows still are
        // not.
        if(richText != null && richText.length() != 0)
            addInfoItem(NewChannelHomePresenter_C.viewportMeta +  richText, VIEW_TYPE_RICH_TEXT, true);
        else if (hasProfile ) {
            for (LiveAbstractInfo liveAbstractInfo : topicDetail.getLiveTopicView().getProfiles()) {
                addInfoItem(liveAbstractInfo, VIEW_TYPE_TOPIC_INTRODUCE_ITEM, false);
            }
        }

        addInfoItem(topicDetail, VIEW_TYPE_LIVE_INFO, true);
        // The recommendation title and items are added only after a successful fetch has stored
        // guessYouLike.
        if (null != guessYouLike) {
            addInfoItem("\u731c\u4f60\u559c\u6b22", VIEW_TYPE_TOPIC_INTRODUCE_TITLE, true);

            for (GuessYouLikeModel.CoursePo coursePo : guessYouLike.getList()) {
                addInfoItem(coursePo, VIEW_TYPE_GUESS_YOU_LIKE, true);
            }
        }
    }

    /**
     * Wraps the payload and view type in a new row, always appends it to infoList, and also to
     * displayInfos when canDisplay is true.
     */
    private void addInfoItem(Object object, int type, boolean canDisplay) {
        NewTopicIntroduceInfoModel topicInfoModel = new NewTopicIntroduceInfoModel();
        topicInfoModel.setObject(object);
        topicInfoModel.setType(type);
        infoList.add(topicInfoModel);
        if (canDisplay) displayInfos.add(topicInfoModel);
    }

    /**
     * True when either the speaker or the guest introduction is non-empty.
     */
    public boolean hasSpeakerInfo() {
        String speaker = topicDetail.getLiveTopicView().getSpeaker();
        String guestIntr = topicDetail.getLiveTopicView().getGuestIntr();
        return !TextUtils.isEmpty(speaker) || !TextUtils.isEmpty(guestIntr);
    }

    private boolean hasRemark() {
        return !TextUtils.isEmpty(topicDetail.getLiveTopicView().getRemark());
    }

    private boolean hasProfiles() {
        List<LiveAbstractInfo> profiles = topicDetail.getLiveTopicView().getProfiles();
        return profiles != null && profiles.size() > 0;
    }

    /**
     * True for a channel topic marked single-buy "Y", or for a "charge" topic with no channel;
     * e.g. a channel topic with "N" gives false even if its type is "charge".
     */
    private boolean hasSingleBuy() {
        String type = topicDetail.getLiveTopicView().getType();
        boolean hasChannel = !TextUtils.isEmpty(topicDetail.getLiveTopicView().getChannelId());
        boolean isCourse = "charge".equals(type);
        return (hasChannel && "Y".equals(topicDetail.getLiveTopicView().getIsSingleBuy())) || (isCourse && !hasChannel);
    }

    /**
     * True when the topic has auth open set to "Y" or the user's role may invite guests according
     * to RoleUtils.canInviteGuest.
     */
    private boolean hasInviteEntry() {
        String isAuthOpen = topicDetail.getLiveTopicView().getIsAuthOpen();
        String role = topicDetail.getLiveTopicView().getRoleEntity().getEntityRole();
        return "Y".equals(isAuthOpen) || RoleUtils.canInviteGuest(role);
    }

    /**
     * Only "charge" topics qualify; a channel topic must not be marked single-buy "N", and then an
     * admin always qualifies while other users need auto-share open set to "Y".
     */
    private boolean hasAutoShare() {
        boolean hasAutoShare = false;
        if ("charge".equals(topicDetail.getLiveTopicView().getType())) {
            String isSingleBuyTopic = topicDetail.getLiveTopicView().getIsSingleBuy();
            String isAutoShareOpen = topicDetail.getLiveTopicView().getIsAutoShareOpen();

            boolean hasChannel = hasChannel();
            if (!hasChannel || !"N".equals(isSingleBuyTopic)) {
                if (isLiveAdmin()) {
                    hasAutoShare = true;
                } else if ("Y".equals(isAutoShareOpen)) {
                    hasAutoShare = true;
                }
            }
        }
        return hasAutoShare;
    }

    private boolean hasChannel() {
        return !TextUtils.isEmpty(topicDetail.getLiveTopicView().getChannelId());
    }

    /**
     * Joins the topic; success uses the same view callback as a correct password in checkPassword.
     */
    public void signUp() {
        addSubscribe(apis.topicJoin(topicId)
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        mViewRef.get().onSignUpSuccess();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (e instanceof ApiException) {
                            mViewRef.get().showError(e.getMessage());
                        } else {
                            mViewRef.get().showError("\u62a5\u540d\u5931\u8d25");
                        }
                    }
                }));
    }

    /**
     * 检查密码是否正确
     */
    public void checkPassword() {
        // An empty password is rejected locally and no request is sent.
        if (TextUtils.isEmpty(password)) {
            mViewRef.get().showError("\u8bf7\u8f93\u5165\u5bc6\u7801");
        } else {
            addSubscribe(apis.checkPassword(topicId, password)
                    .subscribe(new ResultSubscriber<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            mViewRef.get().onSignUpSuccess();
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            if (e instanceof ApiException) {
                                mViewRef.get().showError(e.getMessage());
                            } else {
                                // Non-server failures during the password check get a fixed
                                // network-error message.
                                mViewRef.get().showError("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                            }
                        }
                    }));
        }
    }

    /**
     * With no topic view or no channel id the view gets an empty error message and no request is
     * made.
     */
    public void loadChannelInfo() {
        if (topicDetail.getLiveTopicView() == null || TextUtils.isEmpty(topicDetail.getLiveTopicView().getChannelId())) {
            mViewRef.get().showError("");
            return;
        }
        addSubscribe(apis.getChannelInfo(topicDetail.getLiveTopicView().getChannelId())
                .subscribe(new ResultSubscriber<NewChannelHomeModel>() {
                    @Override
                    public void onSuccess(NewChannelHomeModel newChannelHomeModel) {
                        channelHome = newChannelHomeModel;
                        mViewRef.get().onGetChannelInfoSuccess();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On failure the bottom bar is reset with no coupons before the error is
                        // shown.
                        updateBottomView(new ArrayList<CouponsModel>());
                        if (e instanceof ApiException) {
                            mViewRef.get().showError(e.getMessage());
                        } else {
                            mViewRef.get().showError("\u83b7\u53d6\u7cfb\u5217\u8bfe\u4fe1\u606f\u5931\u8d25");
                        }
                    }
                }));
    }

    /**
     * The local follow flag is set to "Y" only after the server accepts, so local state follows
     * the server result.
     */
    public void attentionLive() {
        addSubscribe(apis.tryAttentionLive(topicDetail.getLiveTopicView().getLiveId(), "Y")
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        topicDetail.getLiveTopicView().getEntityView().setIsFocus("Y");
                        mViewRef.get().onAttentionLiveSuccess();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (e instanceof ApiException) {
                            mViewRef.get().showError(e.getMessage());
                        } else {
                            mViewRef.get().showError("\u5173\u6ce8\u5931\u8d25");
                        }
                    }
                }));
    }

    /**
     * Mirrors attentionLive with "N"; the local flag changes only on success.
     */
    public void cancelAttention() {
        addSubscribe(apis.tryAttentionLive(topicDetail.getLiveTopicView().getLiveId()
                , "N")
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        topicDetail.getLiveTopicView().getEntityView().setIsFocus("N");
                        mViewRef.get().onCancelAttentionLiveSuccess();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (e instanceof ApiException) {
                            mViewRef.get().showError(e.getMessage());
                        } else {
                            mViewRef.get().showError("\u53d6\u6d88\u5173\u6ce8\u5931\u8d25");
                        }
                    }
                }));
    }

    /**
     * Requests rules for the given source with the fixed "more_topic" key and passes content and
     * type to the view.
     */
    public void loadTopicRules(String from) {
        addSubscribe(apis.getTopicRules(from, "more_topic")
                .subscribe(new ResultSubscriber<TopicRulesBean>() {
                    @Override
                    public void onSuccess(TopicRulesBean topicRulesBean) {
                        mViewRef.get().onGetTopicRulesSuccess(topicRulesBean.getContent(), topicRulesBean.getType());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (e instanceof ApiException) {
                            mViewRef.get().showError(e.getMessage());
                        } else {
                            mViewRef.get().showError("\u8df3\u8f6c\u8bf7\u6c42\u5931\u8d25");
                        }
                    }
                }));
    }

    /**
     * Copies share fields out of the current topic view into a new object; the id comes from the
     * presenter's topicId field rather than from the detail.
     */
    public ShareTopicInfo buildShareInfo() {
        ShareTopicInfo shareTopicInfo = new ShareTopicInfo();
        shareTopicInfo.setTopicId(topicId);
        shareTopicInfo.setImageUrl(topicDetail.getLiveTopicView().getBackgroundUrl());
        shareTopicInfo.setTopicName(topicDetail.getLiveTopicView().getTopic());
        shareTopicInfo.setTopicStatus(topicDetail.getLiveTopicView().getStatus());
        shareTopicInfo.setTopicType(topicDetail.getLiveTopicView().getType());
        shareTopicInfo.setIsAutoShareOpen(topicDetail.getLiveTopicView().getIsAutoShareOpen());
        shareTopicInfo.setMoney(topicDetail.getLiveTopicView().getMoney());
        shareTopicInfo.setSharePercent(topicDetail.getLiveTopicView().getSharePercent());
        shareTopicInfo.setShareUrl(topicDetail.getLiveTopicView().getShareUrl());
        shareTopicInfo.setStartTime(topicDetail.getLiveTopicView().getStartTime());
        return shareTopicInfo;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    /**
     * True when the topic view lists at least one audio file.
     */
    public boolean hasAudioFiles() {
        List<TopicAudioFileModel> audios = topicDetail.getLiveTopicView().getAudioFiles();
        return audios != null && audios.size() > 0;
    }

    public CouponsModel getChannelCoupon() {
        return channelCoupon;
    }

    public void setChannelCoupon(CouponsModel channelCoupon) {
        this.channelCoupon = channelCoupon;
    }

    public void setTopicCoupon(CouponsModel topicCoupon) {
        this.topicCoupon = topicCoupon;
    }

    public CouponsModel getTopicCoupon() {
        return topicCoupon;
    }

    /**
     * Returns the live list field that loadCoupons refills.
     */
    public List<CouponsModel> getCouponList2() {
        return couponList;
    }

    /**
     * Uses the given manager or a new one; the topicId parameter, not the field, is queried with
     * the "topic" coupon type.
     */
    public void loadCoupons(OrderManager orderManager, String topicId) {
        OrderManager manager = orderManager;
        if (manager == null) {
            manager = new OrderManager();
        }

        manager.getCouponList(topicId, "topic")
                .subscribe(new ResultSubscriber<CouponsModelList>() {
                    @Override
                    public void onSuccess(CouponsModelList couponsModelList) {
                        couponList.clear();
                        // The list is replaced wholesale so it always matches the last successful
                        // response.
                        couponList.addAll(couponsModelList.getCouponList());

                        updateBottomView(couponsModelList.getCouponList());

                        // A topic coupon is auto-picked only when coupons exist and none has been
                        // chosen yet.
                        if (couponsModelList.getCouponList().size() > 0 && topicCoupon == null) {
                            topicCoupon = pickCoupon(couponsModelList.getCouponList(), couponId, "topic");
                        }
                        mViewRef.get().getCouponListSuccess(couponsModelList.getCouponList());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On failure the bottom bar is shown without coupons and the view gets an
                        // empty error message.
                        updateBottomView(new ArrayList<CouponsModel>());
                        mViewRef.get().showError("");
                    }
                });
    }

    /**
     * Requests channel coupons only when the topic belongs to a channel; otherwise nothing is
     * called and no view callback fires.
     */
    public void loadChannelCoupons(OrderManager orderManager) {
        OrderManager manager = orderManager;
        if (manager == null) {
            manager = new OrderManager();
        }
        if (!TextUtils.isEmpty(topicDetail.getLiveTopicView().getChannelId()))
            manager.getCouponList(topicDetail.getLiveTopicView().getChannelId(), "channel")
                    .subscribe(new ResultSubscriber<CouponsModelList>() {
                        @Override
                        public void onSuccess(CouponsModelList couponsModelList) {
                            if (couponsModelList.getCouponList().size() > 0) {
                                if (channelCoupon == null) {
                                    channelCoupon = pickCoupon(couponsModelList.getCouponList(), couponId, "channel");
                                }
                                // The bottom bar is redrawn with channel coupons only when the
                                // topic is not sold singly ("N"), so single-buy topics keep the
                                // bar built from topic coupons.
                                if (TextUtils.equals(getTopicDetail().getLiveTopicView().getIsSingleBuy(), "N")){
                                    updateBottomView(couponsModelList.getCouponList());
                                }
                            }
                            mViewRef.get().getCouponListByChannelSuccess(couponsModelList.getCouponList());
                        }

                        // Channel coupon failures are ignored; the bar and selection keep their
                        // current state.
                        @Override
                        public void onFailure(Throwable e) {
                        }
                    });
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * Empty list gives null; when type differs from couponType the first coupon is taken;
     * otherwise the coupon whose id equals couponId is taken, falling back to the first. E.g.
     * couponType "topic", couponId "c2", list [c1, c2] gives c2, and couponId "c9" gives c1.
     */
    private CouponsModel pickCoupon(List<CouponsModel> couponsModelList, String couponId, String type) {
        CouponsModel couponsModel;
        if (couponsModelList.size() == 0) {
            couponsModel = null;
        } else if (!type.equals(couponType)) {
            couponsModel = couponsModelList.get(0);
        } else {
            if (!TextUtils.isEmpty(couponId)) {
                couponsModel = couponsModelList.get(0);
                for (int i = 0; i < couponsModelList.size(); i++) {
                    CouponsModel model = couponsModelList.get(i);
                    if (model.getId().equals(couponId)) {
                        couponsModel = model;
                        break;
                    }
                }
            } else {
                couponsModel = couponsModelList.get(0);
            }
        }
        return couponsModel;
    }

    /**
     * Non-static inner class so it can write the presenter's password and reach the view.
     */
    private class PasswordTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Don't use
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Don't use
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed before storing, so a field holding only spaces counts as empty and keeps the
            // confirm button in its disabled style.
            password = s.toString().trim();
            if (TextUtils.isEmpty(password)) {

                // Empty input passes false and the default drawable; any other text passes true
                // and the normal drawable.
                mViewRef.get().onSetPasswordIssueView(false, R.drawable.btn_blue_default_shape);
            } else {
                mViewRef.get().onSetPasswordIssueView(true, R.drawable.btn_blue_normal_shape);
            }
        }
    }
}
