/*
 * Builds the two item lists behind a channel home screen and picks which purchase controls the
 * view shows. setChannelHomeModel empties both lists before the superclass handles the new model,
 * so rows from an earlier model don't pile up. buildChannelInfos appends rows in display order:
 * topic rows go to headerItems through addTopicInfo, and description and footer rows go to
 * contentItems through addDescInfo. refreshChargeState uses the auth flag, hasDiscountActive and
 * the coupon amounts to choose the buttons. The price helpers all read the first charge config and
 * pass its value through Utils.div(value, 100, 2).
 */
package com.zenvalor.live.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.model.CouponsModel;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.model.channel.ChannelDescModel;
import com.zenvalor.live.model.channel.ChannelProfilyModel;
import com.zenvalor.live.model.channel.NewChannelHomeInfo;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.net.apiserviceimpl.CampApisImpl;
import com.zenvalor.live.ui.activity.channel.TrainingCampActivity;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class NewChannelHomePresenter_C extends NewChannelHomePresenter {
    /**
     * Filled only by addTopicInfo, so in practice it holds topic rows; getCourseList hands it out
     * as is.
     */
    protected ArrayList<NewChannelHomeInfo> headerItems = new ArrayList<>();
    /**
     * Receives every addDescInfo row plus the rich-text row that buildChannelInfos adds directly;
     * getInfoList hands it out as is.
     */
    protected ArrayList<NewChannelHomeInfo> contentItems = new ArrayList<>();
    /**
     * Prepended to the channel's rich text so the HTML lays out at device width with user zoom
     * disabled, as the viewport meta tag defines.
     */
    public static String viewportMeta = "<meta name=\"viewport\" " +
            "content=\"width=device-width, initial-scale=1, user-scalable=no\">";

    @Override
    public void setChannelHomeModel(NewChannelHomeModel newChannelHomeModel) {
        // Both lists are cleared before the superclass runs, so anything built while it handles
        // the model lands in empty lists.
        headerItems.clear();
        contentItems.clear();
        super.setChannelHomeModel(newChannelHomeModel);
    }

    @Override
    protected void addTopicInfo(int type, Object data, boolean bNeedShowTitle) {
        NewChannelHomeInfo result = new NewChannelHomeInfo();
        result.setType(type);
        // Only rows with non-null data are stored here, unlike addDescInfo, which keeps
        // null-payload rows.
        if (data != null) {
            result.setObject(data);
            headerItems.add(result);
        }
    }

    @Override
    public void refreshChargeState(List<CouponsModel> couponsModels) {
        // Starts at 0, so an empty list or only non-positive coupon amounts yields 0 for both
        // displays below.
        double maxDiscount = 0;
        mViewRef.get().onInitTopBar();
        // A null list is treated as empty, which sends the non-discount path to the "no coupons"
        // branch.
        if (couponsModels == null) {
            couponsModels = new ArrayList<CouponsModel>();
        }

        // 已经购买
        if ("Y".equals(channelHomeModel.getChannel().getAuth().getIsAuth())) {
            mViewRef.get().onSpread(false);
            mViewRef.get().onShowCIsVipOperate();
            // 未购买
        } else {
            //拼团可用
            mViewRef.get().onSpread(true);

            // When a discount is active, the largest coupon amount is shown with the group button,
            // even if the list is empty. Example: amounts 500 and 1200 give maxDiscount 1200,
            // passed as Utils.div(1200, 100, 2).
            if (hasDiscountActive()) {
                for (CouponsModel model : couponsModels) {
                    if (model.getMoney() > maxDiscount)
                        maxDiscount = model.getMoney();
                }
                mViewRef.get().onShowFreeSpell(Utils.div(maxDiscount, 100, 2), getGroupButtonText());

            } else {
                //有可用优惠券
                if (couponsModels.size() != 0) {
                    for (CouponsModel model : couponsModels) {
                        if (model.getMoney() > maxDiscount)
                            maxDiscount = model.getMoney();
                    }
                    // Same max-amount scan as above, shown alongside the formatted price and
                    // coupon hint.
                    mViewRef.get().showHaveCouponList(Utils.div(maxDiscount, 100, 2), getPriceText(), getCouponHint());
                    //没有领取过
                } else {
                    showNotVipCouponDialog();
                    mViewRef.get().onHintFreeSpell();
                }
            }
        }

        // Runs on every path, after whichever button set was chosen.
        mViewRef.get().afterButton();
    }

    @Override
    protected void buildChannelInfos() {

        NewChannelHomeModel.ChannelBean channelBean = channelHomeModel.getChannel();

        // 头部 博主信息 课程名字
        addInfo(NewChannelHomeInfo.VIEW_TYPE_LOGO, channelBean, false);
        // The order of the add calls below is the order of the rows on screen.
        addInfo(NewChannelHomeInfo.VIEW_TYPE_PRICE, channelBean, false);

        // 拼团信息栏
        String isAuth = channelBean.getAuth().getIsAuth();
        // The group row needs group buy to be available and the auth flag to be anything other
        // than "Y"; a null flag still passes.
        if (hasGroupBuy() && !"Y".equals(isAuth) ) {
            addGroupInfos();
        }

        //老板或者管理员不显示
        if (channelBean.getMember().getLevel() == -1 &&
                channelBean.getMember().getIsShow() &&
                getSpellPrice() != 0 &&
                !channelBean.getAuth().isLiveVIP() &&
                !channelBean.getAuth().isCustomVIP() &&
                TextUtils.equals("N", channelBean.getAuth().getIsAuth())) {
            // The member row needs member level -1, isShow, a non-zero getSpellPrice, neither VIP
            // flag, and an auth flag of exactly "N", so a null flag hides it here.
            addInfo(NewChannelHomeInfo.VIEW_TYPE_VIP, channelBean, false);
        }

        addInfo(NewChannelHomeInfo.VIEW_TYPE_DEFAULT, null, false);
        // The camp flag is passed as the string "Y" or "N", not as a boolean.
        addInfo(NewChannelHomeInfo.VIEW_TYPE_NEW_INFO_COURSE, channelBean.getIsCamp() ? "Y": "N", false);

        // 课程简介
        String channelRichTest = channelBean.getRichText();
        // Non-empty rich text takes precedence, and the structured descriptions are then ignored
        // entirely.
        if (!TextUtils.isEmpty(channelRichTest)) {
            ChannelDescModel.Description richDesc = new ChannelDescModel.Description();
            richDesc.setDescCate("desc");
            richDesc.setName("简介");
            addDescInfo(NewChannelHomeInfo.VIEW_TYPE_INTRODUCTION, richDesc, true);

            NewChannelHomeInfo esult = new NewChannelHomeInfo();
            esult.setType(NewChannelHomeInfo.VIEW_TYPE_RICH_TEXT);
            // This row skips addDescInfo and stores the viewport tag plus the raw HTML as one
            // string.
            esult.setObject(viewportMeta + channelRichTest);
            contentItems.add(esult);
        } else {
            List<ChannelDescModel.Description> descriptionsList = channelBean.getDescriptions();
            // A null description list adds no description rows and no placeholder; only a non-null
            // list gets the placeholder check.
            if (descriptionsList != null) {
                boolean bShowDesc = false;
                for (int i = 0; i < descriptionsList.size(); i++) {
                    ChannelDescModel.Description description = descriptionsList.get(i);
                    description.setC(true);
                    List<ChannelProfilyModel> albumList = description.getProfiles();
                    // Only descriptions with at least one profile get a row: the "videoDesc"
                    // category uses the video type and any other uses the introduction type, and
                    // each is followed by a separator.
                    if (albumList != null && albumList.size() > 0) {
                        if ("videoDesc".equals(description.getDescCate())) {
                            addDescInfo(NewChannelHomeInfo.VIEW_TYPE_VIDEO, description, true);
                        } else {
                            addDescInfo(NewChannelHomeInfo.VIEW_TYPE_INTRODUCTION, description, true);
                        }
                        addDescInfo(NewChannelHomeInfo.VIEW_TYPE_LINE, null, true);
                        bShowDesc = true;
                    }

                }

                // A list in which no description had profiles gets a "课程简介" title and a "暂无课程简介"
                // (no introduction) placeholder.
                if (!bShowDesc) {
                    addDescInfo(NewChannelHomeInfo.VIEW_TYPE_INTRODUCTION_TITLE, "课程简介", true);
                    addDescInfo(NewChannelHomeInfo.VIEW_TYPE_INTRODUCTION_NON, "暂无课程简介", true);
                }
            }
        }

        addDescInfo(NewChannelHomeInfo.VIEW_TYPE_LINE, null, true);

        // The training row appears only for camp channels, after the shared separator.
        if (channelBean.getIsCamp()) {
            addDescInfo(NewChannelHomeInfo.VIEW_TYPE_TRAINING, channelBean, true);
        }

        addDescInfo(NewChannelHomeInfo.VIEW_TYPE_EXPLAIN, channelBean, true);

        // 话题信息
        List<TopicModel> topicModels = channelHomeModel.getTopicListModel().getTopics();
        // A null or empty topic list falls through to the empty-topic call instead of per-topic
        // rows.
        if (topicModels != null && topicModels.size() > 0) {
            for (TopicModel topicModel : topicModels) {
                addTopicInfo(NewChannelHomeInfo.VIEW_TYPE_TOPIC, topicModel, false);
            }
        } else {
            addTopicInfo(NewChannelHomeInfo.VIEW_TYPE_TOPIC_EMPTY, null, false);
        }

        addDescInfo(NewChannelHomeInfo.VIEW_TYPE_ATTENTION, channelBean, false);

        // The guess-you-like block appears only once guessYouLike is set: a "猜你喜欢" title row, then
        // one row per course in list order.
        if (guessYouLike != null) {
            // 猜你喜欢
            addDescInfo(13, "猜你喜欢", false);
            for (GuessYouLikeModel.CoursePo coursePo : guessYouLike.getList()) {
                addDescInfo(NewChannelHomeInfo.VIEW_TYPE_GUESS_YOU_LIKE, coursePo, false);
            }
        }

        // A closing text row always ends the content list.
        addDescInfo(NewChannelHomeInfo.VIEW_TYPE_TEXT, null, false);
    }

    @Override
    protected void addDescInfo(int type, Object data, boolean bNeedCanSee) {
        NewChannelHomeInfo result = new NewChannelHomeInfo();
        result.setType(type);
        // The row is added even with null data, which is how the separators and the closing text
        // row get stored; bNeedCanSee plays no part here.
        if (data != null) {
            result.setObject(data);
        }
        contentItems.add(result);
    }

    @Override
    protected String getGroupButtonText() {
        // An empty group id shows "免费拼课" (start a free group); any id shows "查看拼课" (view the
        // group).
        if (TextUtils.isEmpty(channelHomeModel.getChannel().getGroupId()))
            return "免费拼课";
        else {
            return "查看拼课";
        }
    }

    public boolean isMonthlyCharge() {

        // True only with at least one charge config and charge type "flexible"; any exception,
        // such as null configs, is printed and gives false.
        try {
            NewChannelHomeModel.ChannelBean channelBean = channelHomeModel.getChannel();
            if (channelBean.getChargeConfigs().size() > 0 && "flexible".equals(channelBean.getChargeType())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getPriceText() {
        try {
            NewChannelHomeModel.ChannelBean channelBean = channelHomeModel.getChannel();
            // Formats the first config's price with the default-locale NumberFormat, then strips
            // commas. Example: price 123456 becomes 1234.56, formatted "1,234.56" where commas
            // group digits, and returned as "1234.56". No configs or an exception gives "0".
            if (channelBean.getChargeConfigs().size() > 0) {
                double price = channelBean.getChargeConfigs().get(0).getPrice();
                double discount = Utils.div(price, 100, 2);
                NumberFormat format = NumberFormat.getInstance();
                String result = format.format(discount);
                return result.replace(",", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public double getSpellPrice() {
        try {
            NewChannelHomeModel.ChannelBean channelBean = channelHomeModel.getChannel();
            // The same division as getPriceText, unformatted; 0 when there is no config or on an
            // exception. buildChannelInfos uses a non-zero value to allow the member row.
            if (channelBean.getChargeConfigs().size() > 0) {
                double price = channelBean.getChargeConfigs().get(0).getPrice();
                double discount = Utils.div(price, 100, 2);
                return discount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected String getCouponHint() {
        try {
            NewChannelHomeModel.ChannelBean channelBean = channelHomeModel.getChannel();
            // Formats the first config's discount field the same way, but any grouping commas are
            // kept; "0" when there is no config or on an exception.
            if (channelBean.getChargeConfigs().size() > 0) {
                double discount = channelBean.getChargeConfigs().get(0).getDiscount();
                discount = Utils.div(discount, 100, 2);
                NumberFormat format = NumberFormat.getInstance();
                String result = format.format(discount);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * Returns the live header list, not a copy; the next setChannelHomeModel clears it.
     */
    public ArrayList<NewChannelHomeInfo> getCourseList() {
        return headerItems;
    }

    /**
     * Returns the live content list, not a copy; the next setChannelHomeModel clears it.
     */
    public ArrayList<NewChannelHomeInfo> getInfoList() {
        return contentItems;
    }

    public void enterCamp(final Context context, final String campId, final String name, final ShareInfo shareInfo) {
        // Opens the training camp screen only after checkCampAuth succeeds; on error, the base
        // handler runs first and then the error message is toasted.
        new CampApisImpl()
                .checkCampAuth(campId)
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        TrainingCampActivity.startThisActivity(context, name, campId, shareInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.show(e.getMessage());
                    }
                });
    }
}
