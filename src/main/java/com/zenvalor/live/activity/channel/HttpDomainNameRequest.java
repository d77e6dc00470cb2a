/*
 * Fetches domain-name configuration by handing the domainName endpoint, the HttpDomainNameBean
 * result type and the caller's callback to the shared HTTP manager in a single call.
 */
package com.zenvalor.live.activity.channel;

import com.zenvalor.live.activity.channel.model.HttpDomainNameBean;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;

public class HttpDomainNameRequest {

    public void tryGetHttpDomainName(IHttpCallBack iHttpCallBack) {
        IHttpManager iHttpManager = HttpManager.getIHttpManager();
        iHttpManager.execute(UriConfig.domainName, HttpDomainNameBean.class, iHttpCallBack);
    }

}
