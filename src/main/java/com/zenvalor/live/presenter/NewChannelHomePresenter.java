/*
 * Backs a channel home screen: it loads the channel model, turns it into an ordered list of typed
 * NewChannelHomeInfo entries, and reports loads, payments, coupons and edits to a TopicDetailView
 * held through mViewRef. loadChannelHome fetches the model. Viewers who are neither creator nor
 * manager first wait on a guess-you-like request, and either path ends in setChannelHomeModel,
 * which rebuilds allInfos and displayInfos through buildChannelInfos. Many other methods read
 * channelHomeModel, so they need a successful load first, and several write back into it after a
 * request succeeds so the view can redraw from local state. Payment outcomes arrive as EventBus
 * strings in topicEvent, and the coupon chosen by loadCoupons or setCoupon feeds the price texts,
 * the hint and freeOnly.
 */
package com.zenvalor.live.presenter;

import android.text.TextUtils;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.component.buy.ChangeCouponObserver;
import com.zenvalor.live.manager.OrderManager;
import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.model.ChannelGroupModel;
import com.zenvalor.live.model.CouponsModel;
import com.zenvalor.live.model.CouponsModelList;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.model.StateModel;
import com.zenvalor.live.model.channel.ChannelDescModel;
import com.zenvalor.live.model.channel.ChannelProfilyModel;
import com.zenvalor.live.model.channel.ChannelSpellGroupModel;
import com.zenvalor.live.model.channel.ChargeConfigsModel;
import com.zenvalor.live.model.channel.NewChannelHomeInfo;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.live.LiveDetailTopicItemModel;
import com.zenvalor.live.model.live.LivePushTimesBean;
import com.zenvalor.live.model.topiclist.TopicListModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.apiserviceimpl.ChannelHomeApisImpl;
import com.zenvalor.live.net.apiserviceimpl.NewTopicIntroduceApisImpl;
import com.zenvalor.live.presenter.view.TopicDetailView;
import com.zenvalor.live.ui.activity.web.ParamsFactory;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewChannelHomePresenter extends BasePresenter<TopicDetailView> {
    /**
     * Model from the last successful load; it is null until then, and many methods here
     * dereference it without a check.
     */
    protected NewChannelHomeModel channelHomeModel;
    /**
     * Every entry built for the page. displayInfos is the subset added with isOnlyAll false, and
     * both lists hold the same entry objects.
     */
    protected List<NewChannelHomeInfo> allInfos = new ArrayList<>();
    protected List<NewChannelHomeInfo> displayInfos = new ArrayList<>();
    protected ChannelHomeApisImpl channelHomeApis;
    protected String channelId;
    protected String channelType;
    /**
     * Set true by the first setChannelHomeModel and never reset. loadChannelHome's failure path
     * uses it to tell whether a failure counts as a refresh.
     */
    protected boolean loaded = false;
    /**
     * shareKey and lShareKey cache parameters parsed from the share URL; lShareKey is also sent
     * with loadChannelHome's request.
     */
    protected String shareKey;
    protected String lShareKey;
    protected String shareUrl;
    /**
     * Coupon applied to the price texts and the freeOnly check; null means no discount.
     */
    protected CouponsModel selectedCoupon;
    protected NewTopicIntroduceApisImpl topicIntroduceApis;
    protected GuessYouLikeModel guessYouLike;
    /**
     * Recomputed in refreshChargeState only for creators and managers on "absolutely" charging; in
     * every other case it keeps its previous value.
     */
    protected boolean freeOnly = false;
    /**
     * Preferred coupon id that findCoupon looks for when loadCoupons picks a default.
     */
    protected String selectedCouponId;

    public NewChannelHomePresenter() {
        channelHomeApis = new ChannelHomeApisImpl();
        registerEventBus();
    }

    /**
     * 获取shareKey
     */
    public String getShareKey() {
        // Parses the share URL's query parameters and caches shareKey. An empty result is parsed
        // again on the next call, because emptiness, not null, triggers the parse. It needs a
        // loaded model, since getShareUrl2 reads channelHomeModel.
        if (TextUtils.isEmpty(shareKey)) {
            Map<?, ?> map = ParamsFactory.structure(getShareUrl2());
            shareKey = (String) map.get("shareKey");
        }
        return shareKey;
    }

    public void setSelectedCouponId(String id) {
        this.selectedCouponId = id;
    }

    /**
     * 获取lshareKey
     */
    public String getLShareKey() {
        // Same lazy parse as getShareKey, but for the lshareKey parameter. The field stays unset
        // until this runs, so loadChannelHome sends whatever it holds at that moment.
        if (TextUtils.isEmpty(lShareKey)) {
            Map<?, ?> map = ParamsFactory.structure(getShareUrl2());
            lShareKey = (String) map.get("lshareKey");
        }
        return lShareKey;
    }

    /**
     * 获取ShareUrl
     * */
    public String getShareUrl2() {
        // Takes the share URL from the loaded model on first use; later reloads keep the cached
        // value unless it was empty.
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = channelHomeModel.getChannel().getShareUrl();
        }
        return shareUrl;
    }

    /**
     * Runs on the main thread. Both success events clear the coupon selection through
     * ChangeCouponObserver: command_pay_by_wx then reloads the channel, while pay_free_success
     * asks the view to refresh. Cancelled and failed payments both show an empty error,
     * delete_channel closes the screen, and unknown strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicEvent(String event) {
        switch (event) {
            case "command_pay_by_wx":
                ChangeCouponObserver.getInstance().change(null, true);
                loadChannelHome();
                break;

            case "pay_free_success":
                ChangeCouponObserver.getInstance().change(null, true);
                mViewRef.get().onRefresh();
                break;

            case "cancel_pay":
                mViewRef.get().showError("");
                break;

            case "pay_fail":
                mViewRef.get().showError("");
                break;

            case "delete_channel":
                mViewRef.get().onFinish();
                break;
            default:
                break;
        }
    }

    public boolean isFreeOnly() {
        return freeOnly;
    }


    /**
     * 传参数
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public List<NewChannelHomeInfo> getAllInfos() {
        return allInfos;
    }

    public List<NewChannelHomeInfo> getDisplayInfos() {
        return displayInfos;
    }

    public NewChannelHomeModel getChannelHomeModel() {
        return channelHomeModel;
    }

    /**
     * The collection requests write into channelHomeModel on success, so toggling is offered only
     * once a model exists.
     */
    public boolean canToggleCollection() {
        return channelHomeModel != null;
    }

    public void setChannelHomeModel(NewChannelHomeModel channelHomeModel) {
        // The lists are cleared before buildChannelInfos so that a reload replaces the entries
        // instead of appending duplicates. loaded is then set before onInitSuccess, and the first
        // page of topics decides whether "more" is offered. The topic API's page becomes 2 because
        // page 1 arrived inside the home model.
        this.channelHomeModel = channelHomeModel;
        allInfos.clear();
        displayInfos.clear();
        buildChannelInfos();
        loaded = true;
        mViewRef.get().onInitSuccess();
        updateMoreState(channelHomeModel.getTopicListModel().getTopics());
        channelHomeApis.setmPage(2);
    }


    public void loadChannelHome() {
        // lShareKey is passed as currently held; it is filled only once getLShareKey has run.
        addSubscribe(channelHomeApis.getChannel(channelId, channelType, lShareKey).subscribe(new ResultSubscriber<NewChannelHomeModel>() {
            @Override
            public void onSuccess(NewChannelHomeModel newChannelHomeModel) {
                // The role is read from the response rather than from channelHomeModel, since this
                // may be the first load and the field may still be null.
                String myRole = newChannelHomeModel.getChannel().getRoleEntity().getEntityRole();
                boolean isCreatorOrManager = RoleUtils.LiveRoleCreater.equals(myRole) || RoleUtils.isLiveManger(myRole);
                // Creators and managers get the page at once. Everyone else waits for the
                // guess-you-like request, whose success and failure both end in setChannelHomeModel, so
                // the page is built either way.
                if (isCreatorOrManager) {
                    setChannelHomeModel(newChannelHomeModel);
                } else {
                    loadGuessYouLike(newChannelHomeModel);
                }

            }

            @Override
            public void onFailure(Throwable e) {
                // Once a load has succeeded this is a refresh, so errors become a message. Before
                // that, every failure is reported, with a fallback text when there is no message.
                if (loaded) {
                    if (e instanceof ApiException) {
                        mViewRef.get().onInitFailure(e.getMessage());
                        mViewRef.get().showError(e.getMessage());
                    } else {
                        mViewRef.get().showError("刷新失败");
                    }
                } else {
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        mViewRef.get().onInitFailure(e.getMessage());
                    } else {
                        mViewRef.get().onInitFailure("网络异常，请检查网络");
                    }
                }
            }
        }));
    }

    public void loadGuessYouLike(NewChannelHomeModel channelModel) {
        // Creates the introduce API on first use and reuses it afterwards. The result is only
        // stored in guessYouLike; the page is built from channelModel whatever the outcome.
        if (topicIntroduceApis == null) {
            topicIntroduceApis = new NewTopicIntroduceApisImpl();
        }
        addSubscribe(topicIntroduceApis.getGuessYouLike("channel", channelId, "").subscribe(new ResultSubscriber<GuessYouLikeModel>() {
            @Override
            public void onSuccess(GuessYouLikeModel guessYouLikeModel) {
                guessYouLike = guessYouLikeModel;
                setChannelHomeModel(channelModel);
            }

            @Override
            public void onFailure(Throwable e) {
                setChannelHomeModel(channelModel);
            }
        }));
    }

    public boolean isCollected() {
        // A missing model reads as not collected, so toggleCollection would then try to add.
        if (channelHomeModel == null) {
            return false;
        } else {
            return "Y".equals(channelHomeModel.getChannel().getIsCollected());
        }
    }

    public void refreshChargeState(final List<CouponsModel> couponsModels) {
        // Rebuilds the top bar for everyone. Only creators and managers then get freeOnly
        // recomputed and their operation controls shown.
        mViewRef.get().onInitTopBar();

        // Same creator-or-manager rule as loadChannelHome, read here from the stored model.
        String myRole = channelHomeModel.getChannel().getRoleEntity().getEntityRole();
        boolean isCreatorOrManager = RoleUtils.LiveRoleCreater.equals(myRole) || RoleUtils.isLiveManger(myRole);
        if (isCreatorOrManager) {
            NewChannelHomeModel.ChannelBean channelHomeModel = this.channelHomeModel.getChannel();
            String chargeType = channelHomeModel.getChargeType();
            if ("absolutely".equals(chargeType)) {
                // The first config's price is scaled by 100 and the coupon is subtracted. For
                // example, 990 gives 9.9 and a 1000 coupon gives 10.0; since 9.9 - 10.0 ≤ 0,
                // freeOnly becomes true. With no coupon the same price leaves it false.
                double feeAmunt = channelHomeModel.getChargeConfigs().get(0).getPrice();
                if (Utils.div(feeAmunt, 100.00, 2) - getCouponDiscount() <= 0) {
                    freeOnly = true;
                } else {
                    freeOnly = false;
                }
            }
            mViewRef.get().onShowBOperate();
            mViewRef.get().onSpread(true);
        }
    }

    protected void showNotVipCouponDialog() {
        // Chooses between the two non-VIP purchase dialogs by hasCouponPrice. Both get the same
        // price text and coupon hint, and the hint is null when there is no discount.
        if (hasCouponPrice()) {
            mViewRef.get().onShowCNotVipIsCouponOpen(getPriceText(), getCouponHint());
        } else {
            mViewRef.get().onShowCNotVipNotCouponOpen(getPriceText(), getCouponHint());
        }
    }

    protected boolean hasDiscountActive() {
        boolean hasDiscountActive = false;
        try {
            // Discount status "P" on the first charge config marks an active discount. A missing
            // or empty config list is caught and reads as inactive.
            String discountStatus = channelHomeModel.getChannel().getChargeConfigs().get(0).getDiscountStatus();
            if ("P".equals(discountStatus)) {
                hasDiscountActive = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasDiscountActive;
    }

    protected String getGroupButtonText() {
        // An empty group id means no group exists yet, so the button offers to start one;
        // otherwise it offers to view the existing one.
        String groupId = channelHomeModel.getChannel().getGroupId();
        if (TextUtils.isEmpty(groupId)) {
            return "免费拼课";
        } else {
            return "查看拼课";
        }
    }

    private boolean hasCouponPrice() {
        // Starts from the channel's coupon switch and turns it off when the amount in play is
        // zero: the discount when the discount status is "Y", otherwise the base price. For
        // example, with the switch "Y" and status "N", a price of 0 gives false and a price of 990
        // gives true. No charge configs, or any exception, gives false.
        try {
            NewChannelHomeModel.ChannelBean channelBean = channelHomeModel.getChannel();
            if (channelBean.getChargeConfigs().size() > 0) {
                ChargeConfigsModel channelTopicSettingModel = channelBean.getChargeConfigs().get(0);
                String discountStatus = channelTopicSettingModel.getDiscountStatus();
                boolean isCouponOpen = "Y".equals(channelHomeModel.getChannel().getIsCouponOpen()) ? true : false;
                if ("Y".equals(discountStatus)) {
                    double discount = channelTopicSettingModel.getDiscount();
                    double discountYuan = Utils.div(discount, 100.00, 2);
                    if (discountYuan == 0) {
                        isCouponOpen = false;
                    }
                } else {
                    double price = channelTopicSettingModel.getPrice();
                    double priceYuan = Utils.div(price, 100.00, 2);
                    if (priceYuan == 0) {
                        isCouponOpen = false;
                    }
                }
                return isCouponOpen;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    protected void buildChannelInfos() {
        // Builds the entries in page order; entries added with isOnlyAll true go only to allInfos
        // and form the expandable part. Creators and managers get logo, price, live and
        // create-topic rows, plus a hidden spacer and group rows when group buying is active.
        // Other viewers get the logo, then a donate row for VIPs, or for non-VIPs a price row plus
        // any group rows (which sit only in allInfos), then visible spacer, attention and
        // course-info rows. Description, explain and topic sections follow in both cases.
        String myRole = channelHomeModel.getChannel().getRoleEntity().getEntityRole();
        boolean isCreatorOrManager = RoleUtils.LiveRoleCreater.equals(myRole) || RoleUtils.isLiveManger(myRole);
        if (isCreatorOrManager) {
            addInfo(NewChannelHomeInfo.VIEW_TYPE_LOGO, channelHomeModel.getChannel(), false);
            addInfo(NewChannelHomeInfo.VIEW_TYPE_PRICE, channelHomeModel.getChannel(), false);
            addInfo(NewChannelHomeInfo.VIEW_TYPE_LIVE, channelHomeModel.getChannel(), false);
            addInfo(NewChannelHomeInfo.VIEW_TYPE_CREATE_TOPIC, null, false);
            boolean hasGroupBuy = hasGroupBuy();
            if (hasGroupBuy) {
                addInfo(NewChannelHomeInfo.VIEW_TYPE_DEFAULT, null, true);
                addGroupInfos();
            }
        } else {
            addInfo(NewChannelHomeInfo.VIEW_TYPE_LOGO, channelHomeModel.getChannel(), false);

            if (isVip()) {
                addInfo(NewChannelHomeInfo.VIEW_TYPE_DONATE, channelHomeModel.getChannel(), false);
            } else {
                addInfo(NewChannelHomeInfo.VIEW_TYPE_PRICE, channelHomeModel.getChannel(), false);
                boolean hasGroupBuy = hasGroupBuy();
                if (hasGroupBuy) {
                    addGroupInfos();
                }
            }
            addInfo(NewChannelHomeInfo.VIEW_TYPE_DEFAULT, null, false);
            addInfo(NewChannelHomeInfo.VIEW_TYPE_ATTENTION, channelHomeModel.getChannel(), false);
            // The course-info row carries "Y" or "N", depending on getIsCamp, rather than the
            // channel object.
            addInfo(NewChannelHomeInfo.VIEW_TYPE_NEW_INFO_COURSE, channelHomeModel.getChannel().getIsCamp() ? "Y" : "N", false);
        }

        // Rich text takes precedence over structured descriptions, and its three rows exist only
        // in allInfos.
        String richText = channelHomeModel.getChannel().getRichText();
        if (!TextUtils.isEmpty(richText)) {
            addDescInfo(NewChannelHomeInfo.VIEW_TYPE_DEFAULT, null, true);
            addDescInfo(NewChannelHomeInfo.VIEW_TYPE_INTRODUCTION_TITLE, "课程简介", true);
            // A fixed prefix from NewChannelHomePresenter_C is prepended to the rich text before
            // it is stored in the row.
            addDescInfo(NewChannelHomeInfo.VIEW_TYPE_RICH_TEXT, NewChannelHomePresenter_C.viewportMeta + richText, true);
        } else {
            // Without rich text, each description with at least one profile becomes a video row
            // when its category is "videoDesc" and an introduction row otherwise. hasEmpty records
            // that the single leading spacer was added. When no description qualifies, a
            // placeholder title and a "no introduction yet" row are added instead, and a null list
            // adds nothing at all.
            List<ChannelDescModel.Description> descModelList = channelHomeModel.getChannel().getDescriptions();
            if (descModelList != null) {
                boolean hasDesc = false;
                boolean hasEmpty = false;
                for (int i = 0; i < descModelList.size(); i++) {
                    ChannelDescModel.Description descModel = descModelList.get(i);
                    List<ChannelProfilyModel> list = descModel.getProfiles();
                    if (list != null && list.size() > 0) {
                        if (!hasEmpty) {
                            hasEmpty = true;
                            addDescInfo(NewChannelHomeInfo.VIEW_TYPE_DEFAULT, null, true);
                        }
                        String descCate = descModel.getDescCate();
                        if ("videoDesc".equals(descCate)) {
                            hasDesc = true;
                            addDescInfo(NewChannelHomeInfo.VIEW_TYPE_VIDEO, descModel, true);
                        } else {
                            hasDesc = true;
                            addDescInfo(NewChannelHomeInfo.VIEW_TYPE_INTRODUCTION, descModel, true);
                        }
                    }
                }
                if (!hasDesc) {
                    addDescInfo(NewChannelHomeInfo.VIEW_TYPE_INTRODUCTION_TITLE, "课程简介", true);
                    addDescInfo(NewChannelHomeInfo.VIEW_TYPE_INTRODUCTION_NON, "暂无课程简介", true);
                }
            }
        }

        // The spacer and explain row go to allInfos only, while the next spacer is visible, so the
        // collapsed list moves from the header rows straight to the topic section.
        addDescInfo(NewChannelHomeInfo.VIEW_TYPE_DEFAULT, null, true);

        addDescInfo(NewChannelHomeInfo.VIEW_TYPE_EXPLAIN, channelHomeModel.getChannel(), true);

        addDescInfo(NewChannelHomeInfo.VIEW_TYPE_DEFAULT, null, false);

        // Topic rows come last in both lists, which lets loadMoreTopics simply append further
        // topics to the end. A null or empty first page produces a single empty-state row.
        addTopicInfo(NewChannelHomeInfo.VIEW_TYPE_TOPIC_TITLE, "课程", false);

        List<TopicModel> topicModelList = channelHomeModel.getTopicListModel().getTopics();
        if (topicModelList != null && topicModelList.size() > 0) {
            for (TopicModel topicModel : topicModelList) {
                addTopicInfo(NewChannelHomeInfo.VIEW_TYPE_TOPIC, topicModel, false);
            }
        } else {
            addTopicInfo(NewChannelHomeInfo.VIEW_TYPE_TOPIC_EMPTY, null, false);
        }
    }

    protected void addGroupInfos() {
        // Both calls here follow a true hasGroupBuy, which guarantees a non-empty group list. The
        // title row carries the first config's discount as text: 123456 scaled by 100 gives
        // 1234.56, the default-locale NumberFormat gives "1,234.56", and removing commas leaves
        // "1234.56". Each group is stamped with the channel's group id and the viewer's role
        // before it becomes a row, so each row carries them.
        NewChannelHomeModel.ChannelBean channelHomeModel = this.channelHomeModel.getChannel();
        if (channelHomeModel.getChargeConfigs().size() > 0) {
            ChargeConfigsModel channelTopicSettingModel = channelHomeModel.getChargeConfigs().get(0);
            double price = channelTopicSettingModel.getDiscount();
            double p = Utils.div(price, 100.00, 2);
            NumberFormat nf = NumberFormat.getInstance();
            String canShareUrl = nf.format(p).replace(",", "");
            addInfo(NewChannelHomeInfo.VIEW_TYPE_SPELL_TITLE, canShareUrl, true);
        }
        List<ChannelSpellGroupModel> groupList = channelHomeModel.getGroupList();
        for (ChannelSpellGroupModel group : groupList) {
            group.setGroupId(channelHomeModel.getGroupId());
            group.setLiveRole(channelHomeModel.getRoleEntity().getEntityRole());
            addInfo(NewChannelHomeInfo.VIEW_TYPE_SPELL_ITEM, group, true);
        }
    }

    /**
     * 条目总是加入 allInfos，isOnlyAll 为 false 时也加入 displayInfos
     */
    protected void addInfo(int type, Object object, boolean isOnlyAll) {
        NewChannelHomeInfo newChannelHomeInfo;
        newChannelHomeInfo = new NewChannelHomeInfo();
        newChannelHomeInfo.setType(type);
        // A null object leaves the entry's object unset. The same instance goes into both lists,
        // so a change to it shows in either.
        if (object != null) {
            newChannelHomeInfo.setObject(object);
        }
        allInfos.add(newChannelHomeInfo);
        if (!isOnlyAll) {
            displayInfos.add(newChannelHomeInfo);
        }
    }

    protected void addDescInfo(int type, Object object, boolean isOnlyAll) {
        // Forwards unchanged to addInfo. Being protected, this method and addTopicInfo let a
        // subclass treat description and topic rows differently.
        addInfo(type, object, isOnlyAll);
    }

    protected void addTopicInfo(int type, Object object, boolean isOnlyAll) {
        addInfo(type, object, isOnlyAll);
    }

    public boolean hasGroupBuy() {
        NewChannelHomeModel.ChannelBean channelHomeModel = this.channelHomeModel.getChannel();
        List<ChargeConfigsModel> channelTopicSettingModels = channelHomeModel.getChargeConfigs();
        // Group buying counts as active only when the first charge config has status "P" and the
        // channel has at least one group. Missing or empty charge configs answer false.
        if (channelTopicSettingModels == null || channelTopicSettingModels.size() == 0) {
            return false;
        }
        ChargeConfigsModel channelTopicSettingModel = channelTopicSettingModels.get(0);
        String limitOpen = channelTopicSettingModel.getDiscountStatus();
        List<ChannelSpellGroupModel> groupList = channelHomeModel.getGroupList();
        boolean hasGroupBuy = "P".equals(limitOpen) && groupList != null && groupList.size() > 0 ? true : false;
        return hasGroupBuy;
    }

    public boolean isVip() {
        // VIP status comes from the channel's auth block; any value other than "Y" is non-VIP.
        String isVip = channelHomeModel.getChannel().getAuth().getIsVip();
        boolean vip = "Y".equals(isVip);
        return vip;
    }

    protected String getPriceText() {
        // Defaults to the plain purchase label and changes it only for "absolutely" charging.
        // There, a zero price gives the free-signup label, and a nonzero price with an active
        // discount shows the original price: 990 becomes "原价¥9.9". Empty configs and caught
        // exceptions keep the default.
        String priceText = "购买系列课";
        try {
            NewChannelHomeModel.ChannelBean channelBean = channelHomeModel.getChannel();
            if (channelBean.getChargeConfigs().size() > 0) {
                ChargeConfigsModel channelTopicSettingModel = channelBean.getChargeConfigs().get(0);
                double price = channelTopicSettingModel.getPrice();
                String chargeType = channelBean.getChargeType();
                if ("absolutely".equals(chargeType)) {
                    double couponYuan = getCouponDiscount();
                    double priceYuan = Utils.div(price, 100.00, 2);
                    if (priceYuan == 0) {
                        priceText = "免费报名";
                    } else {
                        if (hasDiscountActive()) {
                            priceText = "原价¥" + String.valueOf(priceYuan);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return priceText;
    }

    private double getCouponDiscount() {
        // Coupon money is scaled by 100 like prices, so 500 gives 5.0; without a selected coupon
        // the result is 0.
        double couponYuan = 0;
        if (selectedCoupon != null) {
            double money = selectedCoupon.getMoney();
            couponYuan = Utils.div(money, 100.00, 2);
        }
        return couponYuan;
    }

    protected String getCouponHint() {
        double discount = getCouponDiscount();
        // The hint is built only for a positive discount, for example "(已使用优惠¥5.0）" for 5.0;
        // otherwise null is returned.
        return discount > 0 ? "(已使用优惠¥" + discount + "）" : null;
    }


    public void loadMoreTopics() {
        // The fetched page goes into both the model's topic list and the two entry lists, since
        // topic rows belong at the end of both. Paging itself is left to channelHomeApis, whose
        // page setChannelHomeModel set to 2. A null topic list adds nothing and turns "more" off.
        addSubscribe(channelHomeApis.tryGetTopicList(channelId).subscribe(new ResultSubscriber<TopicListModel>() {
            @Override
            public void onSuccess(TopicListModel topicListModel) {
                if (topicListModel.getTopics() != null) {
                    channelHomeModel.getTopicListModel().getTopics().addAll(topicListModel.getTopics());
                    List<TopicModel> topicList = topicListModel.getTopics();
                    for (TopicModel topicModel : topicList) {
                        addTopicInfo(NewChannelHomeInfo.VIEW_TYPE_TOPIC, topicModel, false);
                    }
                }
                updateMoreState(topicListModel.getTopics());
            }

            @Override
            public void onFailure(Throwable e) {
                if (e instanceof ApiException) {
                    mViewRef.get().showError(e.getMessage());
                } else {
                    com.orhanobut.logger.Logger.e(e.getMessage());
                    mViewRef.get().showError("网络异常，请检查网络");
                }
            }
        }));
    }

    private void updateMoreState(List<TopicModel> topicList) {
        // A full page of 20 topics means another page may exist: 20 enables "more", while 13, 0 or
        // a null list disables it.
        if (topicList != null && topicList.size() == 20) {
            mViewRef.get().onMoreAskedSuccess(true);
        } else {
            mViewRef.get().onMoreAskedSuccess(false);
        }
    }

    public void loadTopicTimes() {
        // Needs a loaded model for the live id; the count returned is passed straight to the view.
        String liveId = channelHomeModel.getChannel().getLiveId();
        addSubscribe(channelHomeApis.getCreateTopicTimes(liveId, channelId).subscribe(new ResultSubscriber<LivePushTimesBean>() {
            @Override
            public void onSuccess(LivePushTimesBean livePushTimesBean) {
                mViewRef.get().onTopicTimesSuccess(livePushTimesBean.getTimes());
            }

            @Override
            public void onFailure(Throwable e) {
                if (e instanceof ApiException) {
                    mViewRef.get().showError(e.getMessage());
                } else {
                    com.orhanobut.logger.Logger.e(e.getMessage());
                    mViewRef.get().showError("网络异常，请检查网络");
                }
            }
        }));

    }

    /**
     * 关注/取消关注直播间
     */
    public void attentionLive(final String focus) {
        // The local focus flag is updated only after the server accepts the change. "Y" shows the
        // follow message, and any other value shows the unfollow message.
        String liveId = channelHomeModel.getChannel().getLiveId();
        addSubscribe(channelHomeApis.tryAttentionLive(liveId, focus).subscribe(new ResultSubscriber<Object>() {
            @Override
            public void onSuccess(Object object) {
                channelHomeModel.getChannel().setIsFocus(focus);
                if ("Y".equals(focus)) {
                    mViewRef.get().onAttentionSuccess("关注成功");
                } else {
                    mViewRef.get().onAttentionSuccess("取消关注成功");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (e instanceof ApiException) {
                    mViewRef.get().showError(e.getMessage());
                } else {
                    mViewRef.get().showError("关注失败");
                }
            }
        }));
    }

    /**
     * 移出系列课
     */
    public void moveTopicOutOfChannel(final String topicId) {
        // Nothing local changes here; on success the view is told that the move is done.
        addSubscribe(channelHomeApis.tryMoveTopicOutOfChannel(topicId).subscribe(new ResultSubscriber<StateModel>() {
            @Override
            public void onSuccess(StateModel stateModel) {
                mViewRef.get().onMoveTopicOutOfChannelSuccess();
            }

            @Override
            public void onFailure(Throwable e) {
                if (e instanceof ApiException) {
                    mViewRef.get().showError(e.getMessage());
                } else {
                    mViewRef.get().showError("移出系列课失败");
                }
            }
        }));
    }

    /**
     * 更新系列课免费/付费设置
     */
    public void updateFreeOrPay(final String setting, final String price, final String validDate) {
        // On success the requested setting and price are echoed back to the view; on failure the
        // setting is passed along with the error text.
        addSubscribe(channelHomeApis.tryUpdateChannelFreeOrPay(setting, price, validDate).subscribe(new ResultSubscriber<StateModel>() {
            @Override
            public void onSuccess(StateModel stateModel) {
                mViewRef.get().showChannelTopicSetting(setting, price);
            }

            @Override
            public void onFailure(Throwable e) {
                if (e instanceof ApiException) {
                    mViewRef.get().onFreeOrPayFails(setting, e.getMessage());
                } else {
                    mViewRef.get().onFreeOrPayFails(setting, "网络异常，请检查网络");
                }
            }
        }));
    }

    public void singleBuy(final String openSingleBuy, String amount, final String singleBuyInputType) {
        // With openSingleBuy "Y" an amount is required, and "N" sends an empty amount. Otherwise
        // the amount is parsed as a decimal, zero is rejected, and the rest is multiplied by 100
        // and truncated to int, so "12.5" gives "1250". The view receives this converted string,
        // not the input.
        if ("Y".equals(openSingleBuy) && TextUtils.isEmpty(amount)) {
            mViewRef.get().showError("请设置金额");
            return;
        } else {
            final String amountType;
            if ("N".equals(openSingleBuy)) {
                amountType = "";
            } else {
                Double a = Double.valueOf(amount);
                if (a == 0) {
                    mViewRef.get().showError("金额不能为零");
                    return;
                } else {
                    amountType = String.valueOf((int) Utils.multiply(a, 100d));
                }
            }

            final String finalAmount = amountType;
            addSubscribe(channelHomeApis.singleBuy(openSingleBuy, amountType, singleBuyInputType).subscribe(new ResultSubscriber<Object>() {
                @Override
                public void onSuccess(Object o) {
                    mViewRef.get().onSingleBuySuccess(openSingleBuy, finalAmount, singleBuyInputType);
                }


                @Override
                public void onFailure(Throwable e) {
                    if (e instanceof ApiException) {
                        mViewRef.get().showError(e.getMessage());
                    } else {
                        mViewRef.get().showError("网络异常，请检查网络");
                    }
                }
            }));
        }


    }


    //更新完结/删除课程
    public void updateTopicMessage(final String topicId, final String operation) {
        addSubscribe(channelHomeApis.updateTopicMessage(operation, topicId).subscribe(new ResultSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                // Only the model's topic list changes; allInfos and displayInfos are not touched
                // here. "endTopic" marks the topic ended, and "delete" removes it and lowers the
                // channel's topic count by one. The break right after the change ends the
                // for-each, which must not keep iterating a list it has just modified.
                List<TopicModel> topicModelList = channelHomeModel.getTopicListModel().getTopics();
                for (TopicModel topicModel : topicModelList) {
                    if (topicId.equals(topicModel.getId())) {
                        if (operation.equals("endTopic")) {
                            topicModel.setStatus(LiveDetailTopicItemModel.STATUS_ENDED);
                        } else if (operation.equals("delete")) {
                            topicModelList.remove(topicModel);
                            NewChannelHomeModel.ChannelBean channelHomeModel = NewChannelHomePresenter.this.channelHomeModel.getChannel();
                            channelHomeModel.setTopicCount(channelHomeModel.getTopicCount() - 1);
                        }
                        break;
                    }
                }
                mViewRef.get().showUpdateTopicMessageData(operation);
            }

            @Override
            public void onFailure(Throwable e) {
                if (e instanceof ApiException) {
                    mViewRef.get().showError(e.getMessage());
                } else {
                    mViewRef.get().showError("网络异常，请检查网络");
                }
            }
        }));
    }

    /**
     * 课程下载开关
     */
    public void switchDownload(final String download, final String topicId) {
        addSubscribe(channelHomeApis.downloadSwitch(download, topicId).subscribe(new ResultSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                // Updates only the first topic whose id matches, then passes the new download flag
                // to the view.
                List<TopicModel> topicModelList = channelHomeModel.getTopicListModel().getTopics();
                for (int i = 0; i < topicModelList.size(); i++) {
                    TopicModel topicModel = topicModelList.get(i);
                    if (topicId.equals(topicModel.getId())) {
                        topicModel.setIsDownloadOpen(download);
                        break;
                    }
                }
                mViewRef.get().onDownloadRequest(download);
            }

            @Override
            public void onFailure(Throwable e) {
                if (e instanceof ApiException) {
                    mViewRef.get().showError(e.getMessage());
                } else {
                    mViewRef.get().showError("网络异常，请检查网络");
                }
            }
        }));
    }

    /**
     * 创建拼课团
     */
    public void createGroup() {
        // The loading dialog is hidden on both outcomes; on success it is hidden after the group
        // id has been passed on.
        addSubscribe(channelHomeApis.channelCreateGroup(channelId).subscribe(new ResultSubscriber<ChannelGroupModel>() {
            @Override
            public void onSuccess(ChannelGroupModel channelGroupModel) {
                mViewRef.get().onCreateGroupSuccess(channelGroupModel.getGroupId());
                mViewRef.get().hideLoadingDialog();
            }

            @Override
            public void onFailure(Throwable e) {
                mViewRef.get().hideLoadingDialog();
                if (e instanceof ApiException) {
                    mViewRef.get().showError(e.getMessage());
                } else {
                    mViewRef.get().showError("网络异常，请检查网络");
                }
            }
        }));
    }




    /**
     * 收藏/取消收藏
     */
    public void toggleCollection() {
        // The direction comes from the local collected flag, which addCollection and
        // removeCollection update only after success.
        if (isCollected()) {
            removeCollection();
        } else {
            addCollection();
        }
    }

    private void addCollection() {
        // On success the flag is set to "Y" before the top bar is rebuilt, so the bar reads the
        // new state.
        addSubscribe(channelHomeApis.addCollection(channelId).subscribe(new ResultSubscriber<StateModel>() {
            @Override
            public void onSuccess(StateModel stateModel) {
                channelHomeModel.getChannel().setIsCollected("Y");
                mViewRef.get().onInitTopBar();
                ToastUtil.shortShow("已添加到我的收藏");
            }

            @Override
            public void onFailure(Throwable e) {
                if (e instanceof ApiException) {
                    mViewRef.get().showError(e.getMessage());
                } else {
                    mViewRef.get().showError("收藏失败！");
                }
            }
        }));
    }

    private void removeCollection() {
        // Mirrors addCollection, setting the flag to "N".
        addSubscribe(channelHomeApis.removeCollection(channelId).subscribe(new ResultSubscriber<StateModel>() {
            @Override
            public void onSuccess(StateModel stateModel) {
                channelHomeModel.getChannel().setIsCollected("N");
                mViewRef.get().onInitTopBar();
                ToastUtil.shortShow("已取消收藏");
            }

            @Override
            public void onFailure(Throwable e) {
                if (e instanceof ApiException) {
                    mViewRef.get().showError(e.getMessage());
                } else {
                    mViewRef.get().showError("取消收藏失败！");
                }
            }
        }));
    }

    /**
     * 获取分享信息
     */
    public ShareInfo getShareInfo() {
        // Returns null only when the model has no channel. The title gets the "[我推荐]" prefix when
        // the share URL text contains "shareKey", which also matches a URL that has only an
        // lshareKey parameter. A missing description becomes "".
        NewChannelHomeModel.ChannelBean channelBean = channelHomeModel.getChannel();
        if (channelBean != null) {
            String shareUrl2 = getShareUrl2();
            String description = channelBean.getDescription();
            if (TextUtils.isEmpty(description)) {
                description = "";
            }

            String title = channelBean.getName();

            if (shareUrl2.contains("shareKey")) {
                title = "[我推荐]" + title;
            }

            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setImageUrl(channelBean.getHeadImage());
            shareInfo.setShareUrl(shareUrl2);
            shareInfo.setTitle(title);
            shareInfo.setDescription(description);
            return shareInfo;
        } else {
            return null;
        }
    }

    public void loadCoupons(OrderManager orderManager, String channelId) {
        // The channelId parameter shadows the field and is what the coupon request uses, and a
        // null OrderManager is replaced by a new one. An already selected coupon is kept, so a
        // later load does not override a coupon set through setCoupon; otherwise findCoupon picks
        // one using selectedCouponId. The view receives the list even when it is empty, and in
        // that case no dialog is considered.
        if (orderManager == null) {
            orderManager = new OrderManager();
        }
        orderManager.getCouponList(channelId, "channel").subscribe(new ResultSubscriber<CouponsModelList>() {
            @Override
            public void onSuccess(CouponsModelList couponsModelList) {
                if (couponsModelList.getCouponList().size() > 0) {
                    if (selectedCoupon == null) {
                        selectedCoupon = findCoupon(couponsModelList.getCouponList(), selectedCouponId);
                    }
                    showCouponIfNeeded();
                }
                mViewRef.get().getCouponListSuccess(couponsModelList.getCouponList());
            }

            @Override
            public void onFailure(Throwable e) {
                mViewRef.get().getCouponListFail();
            }
        });
    }

    private void showCouponIfNeeded() {
        // Only viewers who are neither creator nor manager and are not VIP get the purchase
        // dialog; the VIP test reads the same auth flag that isVip uses.
        String role = channelHomeModel.getChannel().getRoleEntity().getEntityRole();
        boolean isCreatorOrManager = RoleUtils.LiveRoleCreater.equals(role) || RoleUtils.isLiveManger(role);
        if (!isCreatorOrManager && !"Y".equals(channelHomeModel.getChannel().getAuth().getIsVip())) {
            showNotVipCouponDialog();
        }
    }

    public void setCoupon(CouponsModel coupon) {
        // A null coupon clears the discount; eligible viewers then see the dialog again with the
        // new price text and hint.
        selectedCoupon = coupon;
        showCouponIfNeeded();
    }

    public CouponsModel getCoupon() {
        return selectedCoupon;
    }


    /**
     * 选择默认优惠券
     */
    private CouponsModel findCoupon(List<CouponsModel> couponsModelList, String couponId) {
        // Picks the coupon whose id equals couponId, or falls back to the first. With ids [a, b,
        // c], "b" gives b, "x" gives a, and an empty id gives a without searching. An empty list
        // gives null.
        if (couponsModelList.size() == 0) {
            return null;
        }
        if (TextUtils.isEmpty(couponId)) {
            return couponsModelList.get(0);
        }

        CouponsModel couponsModel = couponsModelList.get(0);
        for (int i = 0; i < couponsModelList.size(); i++) {
            CouponsModel cc = couponsModelList.get(i);
            if (cc.getId().equals(couponId)) {
                return cc;
            }
        }
        return couponsModel;
    }

}
