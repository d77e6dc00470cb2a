// Stands in for com.alibaba.sdk.android.httpdns.HttpDns of Aliyun HTTPDNS, which no Maven registry
// serves. There is no Aliyun HTTP DNS account behind the stand-in, so it never has an answer of its
// own: getIpByHostAsync returns null and callers keep using host names, which the system resolver
// handles.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.List;

public class HttpDns {

    private static HttpDnsService service;

    public static synchronized HttpDnsService getService(Context context, String accountId) {
        if (service == null) {
            service = new NoAnswerService();
        }
        return service;
    }

    private static final class NoAnswerService implements HttpDnsService {

        /** Without an HTTP DNS server there is nothing to resolve ahead. */
        @Override
        public void setPreResolveHosts(List<String> hosts) {
        }

        @Override
        public String getIpByHostAsync(String host) {
            return null;
        }
    }
}
