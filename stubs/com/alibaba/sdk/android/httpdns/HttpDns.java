// Stands in for com.alibaba.sdk.android.httpdns.HttpDns of Aliyun HTTPDNS, which no Maven registry
// serves. There is no Aliyun HTTP DNS account behind the stand-in: it resolves host names with this
// machine's own resolver, on a background thread, and keeps the answers. As with the real service,
// getIpByHostAsync answers null until a host has been resolved (callers then use the host name).
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDns {

    private static HttpDnsService service;

    public static synchronized HttpDnsService getService(Context context, String accountId) {
        if (service == null) {
            service = new ResolverService();
        }
        return service;
    }

    private static final class ResolverService implements HttpDnsService {

        private final Map<String, String> ips = new ConcurrentHashMap<>();

        @Override
        public void setPreResolveHosts(List<String> hosts) {
            for (String host : hosts) {
                resolve(host);
            }
        }

        @Override
        public String getIpByHostAsync(String host) {
            String ip = ips.get(host);
            if (ip == null) {
                resolve(host);
            }
            return ip;
        }

        private void resolve(final String host) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ips.put(host, InetAddress.getByName(host).getHostAddress());
                    } catch (Exception e) {
                        // unknown host: no answer, the caller keeps the host name
                    }
                }
            }, "httpdns-" + host).start();
        }
    }
}
