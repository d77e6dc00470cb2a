/*
 * Sends an invite for a live id and a topic id, attaching the current account's token as QLTOKEN.
 * The caller only learns the outcome, parsed as YaoQingModel, through the supplied callback.
 */
package com.zenvalor.live.activity.human;

import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.model.yaoqing.YaoQingModel;

public class YaoQingRequest {

    public void invite(String liveId, String topicId, IHttpCallBack inviteHttpCallback) {
        IHttpManager iHttpManager = HttpManager.getIHttpManager();
        // The token is read when invite runs, so it belongs to whichever account is current at
        // that moment.
        iHttpManager.addParams("QLTOKEN", AccountManager.getInstance().getAccountInfo().getToken());
        iHttpManager.addParams("liveId", liveId);
        iHttpManager.addParams("topicId", topicId);
        iHttpManager.execute(UriConfig.addInvite, YaoQingModel.class, inviteHttpCallback);
    }
}
