/*
 * Builds and sends the create-topic call. It adds one parameter that depends on the mode, then the
 * shared fields, and posts them to UriConfig.addorupdate, with the reply parsed as
 * TopicDetailModel and handed to the caller's callback.
 */
package com.zenvalor.live.activity.make;

import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.model.topic.TopicDetailModel;

public class MakeTopicRequest {

    /**
     * 创建话题
     */
    public void createTopic(String viewType, String value, String liveId, String name,
                            String time, String channelId, String topicStyle, IHttpCallBack callBack) {
        IHttpManager okHttpManager = HttpManager.getIHttpManager();
        // The value goes under isNeedAuth, password or money depending on the mode. An unknown
        // mode adds none of these but is still sent as type.
        switch (viewType) {
            //没有枚举
            case "public":
                okHttpManager.addParams("isNeedAuth", value);
                break;
            case "encrypt":
                okHttpManager.addParams("password", value);
                break;
            case "charge":
                okHttpManager.addParams("money", value);
                break;
        }

        // The login token is read from the current account and sent as QLTOKEN on every create.
        okHttpManager.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        okHttpManager.addParams("liveId", liveId);
        okHttpManager.addParams("type", viewType);
        okHttpManager.addParams("topic", name);
        okHttpManager.addParams("startTime", time);
        okHttpManager.addParams("channelId", channelId);
        okHttpManager.addParams("style", topicStyle);

        okHttpManager.execute(UriConfig.addorupdate, TopicDetailModel.class, callBack);
    }
}
