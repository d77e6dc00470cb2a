/*
 * Builds each address once, at class load, by joining fixed names to Constants.baseHttp or
 * Constants.baseH5Http. Callers use a string as it is, replace its placeholders, append a value to
 * one that ends open, or call the path helpers at the bottom. Nothing is encoded here, so escaping
 * any substituted value is up to the caller.
 */
package com.zenvalor.live.config;

import com.zenvalor.live.app.Constants;

/**
 * Addresses of the oldest version's server calls, all under the app's base-URL setting
 * (Constants.baseHttp, from the system property zenvalor.baseUrl): form posts go to "old/NAME",
 * pages to the H5 base, and the chat socket to ws(s)://host/old/chat (the token is appended as the
 * last path segment). Placeholders in braces are replaced by the callers.
 */
public class UriConfig {

    /**
     * Relies on baseHttp ending in a slash. The value is fixed for the life of the process once
     * this class is initialised.
     */
    private static final String API = Constants.baseHttp + "old/";
    /**
     * Every page address goes through appRedirect.htm, with the page path after /live/ as the
     * redirectUrl value. Because this already opens the query with '?', later parameters are
     * joined with '&'.
     */
    private static final String PAGE = Constants.baseH5Http + "appRedirect.htm?redirectUrl=/live/";

    public static final String chatUri = "ws" + Constants.baseHttp.substring("http".length()) + "old/chat";

    /**
     * From here through verify, each constant's value is API followed by the constant's own name.
     */
    public static final String add = API + "add";
    public static final String addInvite = API + "addInvite";
    public static final String addorupdate = API + "addorupdate";
    public static final String assembly_audio = API + "assembly_audio";
    public static final String attention_live = API + "attention_live";
    public static final String change_speaker = API + "change_speaker";
    public static final String channel_list = API + "channel_list";
    /**
     * The caller replaces {channelId} with the channel id; if it is left unreplaced, the braces
     * reach the server as literal text.
     */
    public static final String channel_single = API + "channel_single/{channelId}";
    public static final String channel_topic_list = API + "channel_topic_list";
    public static final String commentDelete = API + "commentDelete";
    public static final String commentList = API + "commentList";
    public static final String commentSend = API + "commentSend";
    public static final String control_panel = API + "control_panel";
    public static final String createQcAndName = API + "createQcAndName";
    public static final String deleteInvite = API + "deleteInvite";
    public static final String deleteManager = API + "deleteManager";
    public static final String deletePPTItem = API + "deletePPTItem";
    public static final String delete_channel = API + "delete_channel/{channelId}";
    public static final String domainName = API + "domainName";
    public static final String entityInviteAdd = API + "entityInviteAdd";
    public static final String entityInviteList = API + "entityInviteList";
    public static final String getAuthCode = API + "getAuthCode";
    public static final String getBindMobileUseUrl = API + "getBindMobileUseUrl";
    public static final String getById = API + "getById";
    public static final String getCheckMobileUseUrl = API + "getCheckMobileUseUrl";
    public static final String getCurrentId = API + "getCurrentId";
    public static final String getFree_or_charge = API + "getFree_or_charge";
    public static final String getMoveOutChannel = API + "getMoveOutChannel";
    public static final String getMoveToChannel = API + "getMoveToChannel";
    public static final String getPPTList = API + "getPPTList";
    public static final String getTitleList = API + "getTitleList";
    public static final String imgUpload = API + "imgUpload";
    public static final String inviteList = API + "inviteList";
    public static final String latestVersion = API + "latestVersion";
    public static final String liveList = API + "liveList";
    public static final String live_list = API + "live_list";
    public static final String live_remaining_times = API + "live_remaining_times";
    public static final String live_rule = API + "live_rule";
    public static final String live_topic_push = API + "live_topic_push";
    public static final String live_topicmg = API + "live_topicmg";
    public static final String login = API + "login";
    public static final String logout = API + "logout";
    public static final String manage = API + "manage";
    public static final String member_list = API + "member_list";
    public static final String modifyLive = API + "modifyLive";
    public static final String postChannel = API + "postChannel";
    public static final String recall_ppt = API + "recall_ppt";
    public static final String rewardList = API + "rewardList";
    public static final String savePPTList = API + "savePPTList";
    public static final String speakList = API + "speakList";
    public static final String studioDetailInit = API + "studioDetailInit";
    public static final String studioRecallMessage = API + "studioRecallMessage";
    public static final String studioSendMessage = API + "studioSendMessage";
    public static final String topicGetById = API + "topicGetById";
    public static final String topicIndexList = API + "topicIndexList";
    public static final String topicInviteModify = API + "topicInviteModify";
    public static final String topicList = API + "topicList";
    public static final String topicMg = API + "topicMg";
    public static final String topic_banned = API + "topic_banned";
    public static final String topic_list_v150 = API + "topic_list_v150";
    public static final String topic_member_list = API + "topic_member_list";
    public static final String unBindMobile = API + "unBindMobile";
    public static final String updatePPTChose = API + "updatePPTChose";
    public static final String updatePPTSort = API + "updatePPTSort";
    public static final String updatePercentageRule = API + "updatePercentageRule";
    public static final String updateTitle = API + "updateTitle";
    public static final String updateUserInfo = API + "updateUserInfo";
    public static final String verify = API + "verify";
    /**
     * These two carry the mobile number as a {mobile} placeholder to be replaced; they are not
     * extended by a helper below.
     */
    public static final String loginForPhoneNumber = API + "loginForPhoneNumber/{mobile}";
    public static final String loginForPhoneValidateCode = API + "loginForPhoneValidateCode/{mobile}";

    /**
     * Ends in a slash, so the caller appends the rest of the page path, which stays inside the
     * redirectUrl value.
     */
    public static final String live_reward = PAGE + "reward/";
    public static final String header_bg_manage = PAGE + "headerBg/";
    /**
     * For example, liveId 42 and token T give
     * ".../appRedirect.htm?redirectUrl=/live/fans/42.htm&token=T".
     */
    public static final String live_main_fans_num = PAGE + "fans/{liveId}.htm&token={token}";
    public static final String live_main_profit_num = PAGE + "profit/{liveId}.htm&token={token}";
    /**
     * Ends at "token=", so the caller appends the token value directly.
     */
    public static final String question_profit = PAGE + "questionProfit.htm&token=";
    public static final String my_reward = PAGE + "myReward.htm&token=";
    public static final String my_attention_live = PAGE + "myAttentionLive.htm&token={token}";
    public static final String view_live = PAGE + "viewLive.htm&token={token}";
    public static final String channel_share = PAGE + "channel/{channelId}.htm";
    public static final String live_topic_sign_up_people_list = PAGE + "topic/{topicId}/signUpPeople.htm";
    public static final String live_topic_share_people_list = PAGE + "topic/{topicId}/sharePeople.htm";
    public static final String live_topic_get_share_image = PAGE + "topic/shareImage.htm?shareKey={shareKey}&shareType={shareType}";
    public static final String live_topic_set_privilege_code_redirect_url = PAGE + "topic/{topicId}.htm";
    /**
     * Not routed through appRedirect.htm: this page sits directly under the H5 base and receives
     * its own redirectUrl, which the caller substitutes unencoded.
     */
    public static final String live_topic_set_privilege_code = Constants.baseH5Http
            + "live/privilegeCode.htm?token={token}&redirectUrl={redirectUrl}";

    // Calls whose subject travels in the path: NAME/{value}.

    public static String getBindMobileUseUrl(String mobile) {
        // Appends "/" and the value to the matching constant, so mobile "123" gives API plus
        // "getBindMobileUseUrl/123". A null argument becomes the text "null" through string
        // concatenation.
        return getBindMobileUseUrl + "/" + mobile;
    }

    public static String getCheckMobileUseUrl(String mobile) {
        return getCheckMobileUseUrl + "/" + mobile;
    }

    public static String getMoveToChannel(String topicId) {
        return getMoveToChannel + "/" + topicId;
    }

    public static String getMoveOutChannel(String topicId) {
        return getMoveOutChannel + "/" + topicId;
    }

    /**
     * Same pattern with a topic id: topic "7" gives API plus "getFree_or_charge/7".
     */
    public static String getFree_or_charge(String topicId) {
        return getFree_or_charge + "/" + topicId;
    }
}
