/*
 * Sends studio chat messages and recalls them by copying fields from a bean into request
 * parameters. The caller's IHttpCallBack goes straight to execute with BaseModel as the parse
 * target, so all reply handling belongs to the caller.
 */
package com.zenvalor.live.activity.studio;

import com.zenvalor.live.activity.studio.bean.MessageBean;
import com.zenvalor.live.activity.studio.bean.RecallMessageBean;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.util.StringUtils;

public class MessageRequest {
    public void startMessageRequest(MessageBean msgBean, IHttpCallBack callback) {
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("QLTOKEN", msgBean.getQLTOKEN());
        httpManager.addParams("commentId", msgBean.getCommentId());
        httpManager.addParams("content", msgBean.getContent());
        httpManager.addParams("isReply", msgBean.getIsReply());
        httpManager.addParams("second", msgBean.getSecond());
        httpManager.addParams("topicId", msgBean.getTopicId());
        String msgType = msgBean.getType();
        String fileId = msgBean.getFileId();
        // fileId is sent only for audio or text messages and only when it is not blank; other
        // types never send it.
        if (("audio".equals(msgType) || "text".equals(msgType)) && !StringUtils.isBlank(fileId)) {
            httpManager.addParams("fileId", fileId);
        }
        httpManager.addParams("type", msgBean.getType());
        httpManager.addParams("uniqueId", msgBean.getUniqueId());

        httpManager.execute(UriConfig.studioSendMessage, BaseModel.class, callback);
    }

    public void startRecallMessageRequest(RecallMessageBean msgBean, final IHttpCallBack callback) {

        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("QLTOKEN", msgBean.getQLTOKEN());
        httpManager.addParams("speakId", msgBean.getSpeakId());
        httpManager.addParams("topicId", msgBean.getTopicId());
        // A recall names the message by speakId within its topic, along with the token.
        httpManager.execute(UriConfig.studioRecallMessage, BaseModel.class, callback);
    }
}
