/*
 * Builds the URLs of the H5 pages the app opens by appending a path to a base URL taken from the
 * init params in InitParamManager. Most methods use the H5 base; the hot-live, explore and search
 * methods use the app H5 base. Many wrap their target path in appRedirect.htm?redirectUrl= and
 * sometimes pass it through StringUtils.utf8Encode first. Placeholders such as {id}, ${id} or
 * :tagId are filled with String.replace. Before building a live share card, the share-card methods
 * check the account, and visitors are sent to the login screen.
 */
package com.zenvalor.live.config;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.ui.activity.LoginMainActivity;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.ToastUtil;

public class UrlBuilder {

    public static String getGiftDetailUrl(String giftId) {
        // The template is filled first and then encoded as a whole, so giftId 42 puts the encoded
        // form of live/gift/detail.htm?giftId=42 after redirectUrl=. A null id makes replace throw
        // NullPointerException, and this holds for every placeholder method here that passes its
        // argument straight to replace.
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode("live/gift/detail.htm?giftId={giftId}".replace("{giftId}", giftId));
    }

    public static String getGiftPageUrl(String giftId) {
        // A method call binds tighter than +, so replace only ever touches the literal template
        // and never the base URL. This page is opened directly, without the redirect wrapper.
        return InitParamManager.getInstance().getInitParams().getH5_url() + "wechat/page/channel/gift/{giftId}".replace("{giftId}", giftId);
    }

    public static String getLastBrowseListUrl() {
        // The redirect path is fixed and is appended without encoding.
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=/live/entity/lastBrowseList.htm";
    }

    public static String getMineProfitUrl() {
        return InitParamManager.getInstance().getInitParams().getH5_url() + "wechat/page/mine-profit";
    }

    public static String getShareLivesUrl() {
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=/topic/share/sharelives.htm";
    }

    public static String getTopicCouponCodeListUrl(String topicId) {
        // The whole path, including its topicId query parameter, is encoded before it is appended
        // after redirectUrl=.
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode("/live/coupon/codeList.htm?topicId=${topicId}".replace("${topicId}", topicId));
    }

    public static String getTopicCouponChannelUrl(String topicId) {
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode("/live/coupon/channel.htm?topicId=${topicId}".replace("${topicId}", topicId));
    }

    public static String getLastNewFollowListUrl(String liveId) {
        // The id becomes part of the path, so liveId 55 gives
        // /live/invite/lastNewFollowList/55.htm before encoding.
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode("/live/invite/lastNewFollowList/${liveId}.htm".replace("${liveId}", liveId));
    }

    public static String getLiveRewardUrl(String liveId) {
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode("/live/reward/liveReward/${liveId}.htm".replace("${liveId}", liveId));
    }

    public static String getTopicShareUserUrl(String topicId) {
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode("/topic/share/shareuser/${topicId}.htm".replace("${topicId}", topicId));
    }

    public static String getTopicJoinListUrl(String topicId) {
        // The join-list paths here and in the next two methods are appended without encoding,
        // unlike most other redirect targets.
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=" + "/wechat/page/join-list/topic?id=${topicId}".replace("${topicId}", topicId);
    }

    public static String getVipJoinListUrl(String liveId) {
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=" + "/wechat/page/join-list/vip?id=${liveId}".replace("${liveId}", liveId);
    }

    public static String getChannelJoinListUrl(String channelId) {
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=" + "/wechat/page/join-list/channel?id=${channelId}".replace("${channelId}", channelId);
    }

    public static String getTopicAutoShareUrl(String topicId) {
        // The path carries two parameters, businessId and type=topic, and the whole path is passed
        // through utf8Encode before it is appended after redirectUrl=.
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode("/topic/share/autoShare.htm?businessId=${topicId}&type=topic".replace("${topicId}", topicId));
    }

    public static String getHotLiveUrl() {
        // Uses the app H5 base and adds no redirect wrapper.
        return InitParamManager.getInstance().getInitParams().getApp_h5_url() + "app/page/live/hot";
    }

    public static String getHeaderBgManageUrl(String liveId) {
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode("/live/entity/headerBgManage/${liveId}.htm".replace("${liveId}", liveId));
    }

    public static String getVipConfigUrl(String liveId) {
        // The redirect path has no leading slash, and it is encoded after liveId is filled in.
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode("live/vip/config/jump.htm?liveId={liveId}".replace("{liveId}", liveId));
    }

    public static String getVipCouponCodeListUrl(String liveId) {
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode("live/vipCoupon/codeList.htm?liveId={liveId}".replace("{liveId}", liveId));
    }

    public static String getVipCouponChannelUrl(String liveId) {
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode("/live/vipCoupon/channel.htm?liveId={liveId}".replace("{liveId}", liveId));
    }

    public static String getChannelCouponCodeListUrl(String channelId) {
        // Builds the same shape with a StringBuilder, and the path is appended without encoding;
        // the next method follows the same pattern.
        return new StringBuilder(InitParamManager.getInstance().getInitParams().getH5_url()).append("appRedirect.htm?redirectUrl=").append("/live/channelCoupon/codeList.htm?channelId={channelId}".replace("{channelId}", channelId)).toString();
    }

    public static String getChannelCouponChannelUrl(String channelId) {
        return new StringBuilder(InitParamManager.getInstance().getInitParams().getH5_url()).append("appRedirect.htm?redirectUrl=").append("/live/channelCoupon/channel.htm?channelId={channelId}".replace("{channelId}", channelId)).toString();
    }

    public static String getChannelTagsUrl(String liveId) {
        // The redirect prefix and the path share one literal, so ${liveId} is filled inside it and
        // nothing is encoded.
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=/live/channel/channelTags.htm?liveId=${liveId}".replace("${liveId}", liveId);
    }

    public static String getExploreAssortUrl(String tagId) {
        // Uses the :tagId placeholder on the app H5 base, so tagId 7 gives base +
        // app/page/explore/assort/7.
        return InitParamManager.getInstance().getInitParams().getApp_h5_url() + "app/page/explore/assort/:tagId".replace(":tagId", tagId);
    }

    public static String getExploreSpeciesUrl(String tagId) {
        return InitParamManager.getInstance().getInitParams().getApp_h5_url() + "app/page/explore/species/:tagId".replace(":tagId", tagId);
    }

    /**
     * lShareKey wins when both keys are present, and shareKey is used only when lShareKey is null
     * or empty. courseId fills channelId, so a null courseId throws once either key is set.
     */
    public static String getChannelShareCardUrl(String courseId, String lShareKey, String shareKey) {
        String url = InitParamManager.getInstance().getInitParams().getH5_url();
        if (!TextUtils.isEmpty(lShareKey)) {
            return url + "wechat/page/sharecard?type=channel&channelId={channelId}&lshareKey={lShareKey}&sourceNo=link".replace("{channelId}", courseId).replace("{lShareKey}", lShareKey);
        } else if (!TextUtils.isEmpty(shareKey)) {

            return url + "wechat/page/sharecard?type=channel&channelId={channelId}&shareKey={shareKey}&sourceNo=link".replace("{channelId}", courseId).replace("{shareKey}", shareKey);
        }

        // This line is reached only when both keys are empty, and callers get null rather than an
        // empty string.
        return null;
    }


    public static String getChannelShareUrl(String channelId) {
        String url = InitParamManager.getInstance().getInitParams().getH5_url();
        // Builds a channel share card that carries no share key.
        return url + "wechat/page/sharecard?type=channel&channelId={channelId}&sourceNo=link".replace("{channelId}", channelId);
    }

    public static String getSearchResultUrl(String keyword) {
        // Only the keyword is encoded, as the value of the query parameter on the app H5 base.
        return InitParamManager.getInstance().getInitParams().getApp_h5_url() + "app/page/search/result?keyword=" + StringUtils.utf8Encode(keyword);
    }

    public static String getChannelGroupUrl(String groupId) {
        String url = InitParamManager.getInstance().getInitParams().getH5_url();
        // Opened directly, with no redirect wrapper and no encoding.
        return url + "topic/channel-group?groupId={groupId}&type=sponser".replace("{groupId}", groupId);
    }

    public static String getTopicShareCardUrl(String shareKey, String topicId) {
        String url = InitParamManager.getInstance().getInitParams().getH5_url();
        // Both ids are defaulted to empty strings so replace cannot throw. For example, shareKey
        // null and topicId 9 give ...topicId=9&shareKey=&sourceNo=Android.
        if (topicId == null) {
            topicId = "";
        }
        return url + "wechat/page/sharecard?type=topic&topicId=${topicId}&shareKey=${shareKey}&sourceNo=Android"
                .replace("${shareKey}", shareKey == null ? "" : shareKey)
                .replace("${topicId}", topicId);
    }

    public static String getLiveShareCardUrl(Context context) {
        // An empty liveId makes the overload fall back to the account's own live id.
        return getLiveShareCardUrl(context, "");
    }

    public static String getLiveShareCardUrl(Context context, String liveId) {
        String url = "";
        AccountManager accountManager = AccountManager.getInstance();
        // Visitors get the login activity started on context and an empty string back, so callers
        // must treat an empty string as no URL.
        if (accountManager.isVisitor()) {
            context.startActivity(new Intent(context, LoginMainActivity.class));
            return "";
        }
        url = InitParamManager.getInstance().getInitParams().getH5_url();
        LiveManager liveManager = LiveManager.getInstance();
        String myLiveId = liveManager.getMyLiveId();
        // Only when both ids are empty does it show a toast saying no live room was found and
        // return an empty string.
        if (TextUtils.isEmpty(myLiveId) && TextUtils.isEmpty(liveId)) {
            ToastUtil.shortShow("找不到直播间");
            return "";
        }
        // A non-empty liveId wins over the account's own id. For example, liveId empty and
        // myLiveId 55 give base + wechat/page/sharecard?type=live&liveId=55.
        return url + "wechat/page/sharecard?type=live&liveId={liveId}".replace("{liveId}", TextUtils.isEmpty(liveId) ? myLiveId : liveId);
    }

    public static String getMyLiveShareCardUrl(Context context) {
        String url = "";
        AccountManager accountManager = AccountManager.getInstance();
        if (accountManager.isVisitor()) {
            context.startActivity(new Intent(context, LoginMainActivity.class));
            return "";
        }
        url = InitParamManager.getInstance().getInitParams().getH5_url();
        LiveManager liveManager = LiveManager.getInstance();
        String myLiveId = liveManager.getMyLiveId();
        // Only null is rejected here, and without a toast, so an empty own id still yields a URL
        // ending in liveId=.
        if (myLiveId == null) {
            return "";
        }

        return url + "wechat/page/sharecard?type=live&liveId={liveId}".replace("{liveId}", myLiveId);
    }

    public static String getCourseTableUrl(String courseTableId) {
        // The id is concatenated rather than replaced, so a null id becomes the text null instead
        // of throwing; the same holds for getLiveInfoUrl.
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode("wechat/page/live/courseTable/" + courseTableId);
    }

    public static String getLiveVipUrl(String id) {
        // The encoded path ends with a shareKey parameter that has an empty value.
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode("wechat/page/live/vip/{id}?shareKey=".replace("{id}", id));
    }

    public static String getLiveInfoUrl(String id) {
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Encode("wechat/page/live/info/" + id);
    }

    public static String getFreeRecommendUrl() {
        return InitParamManager.getInstance().getInitParams().getH5_url() + "wechat/page/free-recommend";
    }

    public static String getMineCouponListUrl() {
        // The redirect path is passed through StringUtils.utf8Decoder before it is appended.
        return InitParamManager.getInstance().getInitParams().getH5_url() + "appRedirect.htm?redirectUrl=" + StringUtils.utf8Decoder("wechat/page/mine/coupon-list");

    }
}
