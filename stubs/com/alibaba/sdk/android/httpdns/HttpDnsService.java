// Stands in for com.alibaba.sdk.android.httpdns.HttpDnsService of Aliyun HTTPDNS, which no Maven
// registry serves: host names resolved over Aliyun's HTTP DNS servers.
package com.alibaba.sdk.android.httpdns;

import java.util.List;

public interface HttpDnsService {

    /** Hosts to resolve ahead of use. */
    void setPreResolveHosts(List<String> hosts);

    /** The IP resolved for host, or null while there is none (the caller then uses the host name). */
    String getIpByHostAsync(String host);
}
