/*
 * String constants for in-app link addresses, with no state or methods. Most are built by
 * prefixing the scheme in head to a dl/ path. For example, create_new_webview_activity is head
 * followed by dl/webpage. The four action/share constants and news_list carry no scheme prefix and
 * hold only a path, so they equal a path part rather than a full address.
 */
package com.zenvalor.live.ui.activity.web;

public class LocatAgreement {
    /**
     * Scheme prefix shared by every constant that concatenates it; changing it changes all of
     * those values at once.
     */
    private static final String head = "cyrabex://";

    /**
     * 新建一个webview
     */
    public static final String create_new_webview_activity = head + "dl/webpage";

    /**
     * 关闭当前的activity
     */
    public static final String finish_current_activity = head + "dl/close";

    /**
     * 分享系统图片
     */
    public static final String share_system_photo = head + "dl/share/system/photo";

    /**
     * 打开内部分享图片activity
     */
    public static final String share_photo = head + "dl/share/photo";

    /**
     * Unlike the dl/ constants, these start at action/ and do not include head.
     */
    public static final String share_link_wechat_timeline = "action/share/link/wechat/timeline";
    public static final String share_link_wechat_session = "action/share/link/wechat/session";
    public static final String share_photo_wechat_timeline = "action/share/photo/wechat/timeline";
    public static final String share_photo_wechat_session = "action/share/photo/wechat/session";

    /**
     * 分享链接
     */
    public static final String action_share = head + "dl/share/link";

    /**
     * 新闻列表
     */
    public static final String news_list = "dl/news/list";

    /**
     * 单个主题主页(h5)
     */
    public static final String topicDetail = head + "dl/live/topic";

    /**
     * 单个主题介绍页
     */
    public static final String topicDetail_introduce = head + "dl/live/topic/introduce";

    /**更改介绍页banner图*/
    public static final String topicDetail_introduce_settings = head + "dl/live/topic/introduce/settings";

    /**内容运营*/
    public static final String topicDetail_operation = head + "dl/live/topic/operation";

    /**主播主页*/
    public static final String live_homepage = head + "dl/live/homepage";

    /**主播后台*/
    public static final String live_backstage = head + "dl/live/backstage";

    /**社群主页*/
    public static final String channel_homepage = head + "dl/live/channel/homepage";

    /**社群设置*/
    public static final String channel_settings = head + "dl/live/channel/settings";
}
