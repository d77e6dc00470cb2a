/*
 * Wraps the topic endpoints: fetch, password check, push, update and share-image lookup. Each
 * method takes an IHttpManager from HttpManager, adds the account token as QLTOKEN plus its own
 * params, and executes against a UriConfig endpoint. It passes a model class for the reply, or
 * null for the verify and update calls. getShareImage instead builds the whole URL, token
 * included, by replacing placeholders. No state is kept between calls; results go only to the
 * caller's callback.
 */
package com.zenvalor.live.activity.topic.request;

import com.zenvalor.live.activity.topic.bean.InviteCardBean;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.util.StringUtils;

public class TopicIntroducePagerRequest {


    /**
     * 根据话题ID获取话题详细信息
     */
    public void getTopicById(String topicId, IHttpCallBack callback) {
        // Every parameter must be added to this manager before execute, which sends them with the
        // request.
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        httpManager.addParams("topicId", topicId);
        httpManager.execute(UriConfig.topicGetById, TopicIntroduceBean.class, callback);
    }

    /**
     * 验证话题密码: the server checks the password typed and, when it is right, lets the user in
     */
    public void verifyPassword(String topicId, String password, IHttpCallBack callback) {
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        httpManager.addParams("topicId", topicId);
        httpManager.addParams("password", password);
        // Null is passed where the other calls pass a reply model class.
        httpManager.execute(UriConfig.verify, null, callback);
    }

    /**
     * 推送课程
     */
    public void pushTopic(String topicId, IHttpCallBack callback) {
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        httpManager.addParams("topicId", topicId);
        httpManager.execute(UriConfig.live_topic_push, BaseModel.class, callback);
    }

    /**
     * 修改话题信息
     */
    public void tryChangeTopicDate(String liveId, String topicId, String topic,String backgroundUrl, String guestIntr, int money, String password, String remark, String speaker, String startTime, IHttpCallBack callback) {
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        httpManager.addParams("liveId", liveId);
        httpManager.addParams("topicId", topicId);
        httpManager.addParams("topic", topic);
        httpManager.addParams("backgroundUrl", backgroundUrl);
        httpManager.addParams("guestIntr", guestIntr);
        // -1 leaves the price out of the request; any other value is the price in hundredths and
        // is sent as it is, so 12.05 is sent as "1205".
        if (money != -1) {
            httpManager.addParams("money", String.valueOf(money));
        }
        // Blank passwords and start times are left out of the request. remark and speaker are
        // always added, even when empty.
        if (!StringUtils.isBlank(password)) {
            httpManager.addParams("password", password);
        }
        if (!StringUtils.isBlank(startTime)) {
            httpManager.addParams("startTime", startTime);
        }
        httpManager.addParams("remark", remark);
        httpManager.addParams("speaker", speaker);
        // Like verifyPassword, this passes null instead of a reply model class.
        httpManager.execute(UriConfig.addorupdate, null, callback);
    }


    /**
     * 获取分享图片地址
     */
    public void getShareImage(String shareKey, String shareType, IHttpCallBack httpCallBack) {
        String domainUrl;
        // First shareKey and shareType fill the share-image template. That whole URL is then UTF-8
        // encoded into the privilege-code URL's {redirectUrl} slot, so its own characters are
        // escaped inside the outer URL.
        String docodeUrl = UriConfig.live_topic_get_share_image.replace("{shareKey}", shareKey).replace("{shareType}", shareType);
        domainUrl = UriConfig.live_topic_set_privilege_code.replace("{redirectUrl}", StringUtils.utf8Encode(docodeUrl));
        // The token goes into the URL through {token} rather than as a QLTOKEN parameter.
        domainUrl = domainUrl.replace("{token}", AccountManager.getInstance().getAccountInfo().getToken());

        IHttpManager httpManager = HttpManager.getIHttpManager();
        // No parameters are added, because everything the request needs is already in domainUrl.
        httpManager.execute(domainUrl, InviteCardBean.class, httpCallBack);
    }
}
