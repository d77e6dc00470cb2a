/*
 * Resolves host names to IP addresses through the HttpDns service, after pre-resolving the domains
 * listed in the init parameters. A single host/IP pair is cached. getIpByHostNet reuses the cached
 * IP only when the host matches the last one requested and the IP is non-empty; otherwise it
 * queries the service and replaces both values. Lookups and setCurrentDate synchronize on the
 * singleton, so updates to the pair happen under one lock.
 */
package com.zenvalor.live.manager;

import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.zenvalor.live.app.Constants;
import com.zenvalor.live.app.MyApplication;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HttpDnsManager {

    private static HttpDnsManager mInstance;
    /**
     * An empty value means not resolved yet. Once set, this IP is returned only for mCurrentHost.
     */
    private String mCurrentIp = "";
    private String mCurrentHost = "";

    public static synchronized HttpDnsManager getInstance() {
        if (mInstance == null) {
            mInstance = new HttpDnsManager();
        }
        return mInstance;
    }

    public synchronized void setCurrentDate(String currentIp) {
        // Ignores empty values and values equal to the current IP; only the IP changes, not
        // mCurrentHost.
        if (!TextUtils.isEmpty(currentIp) && !currentIp.equals(mCurrentIp)) {
            this.mCurrentIp = currentIp;
        }
    }

    HttpDnsService httpDnsService;

    private HttpDnsManager() {
        httpDnsService = HttpDns.getService(MyApplication.getInstance().context, Constants.AliyunAccountId);
    }

    public void init() {
        initHttpDNS();
    }

    private void initHttpDNS() {
        List<String> sampleDomains = new ArrayList<>();
        List<String> lists = InitParamManager.getInstance().getInitParams().getApp_support_httpdns_domains();
        // A null or empty domain list still reaches setPreResolveHosts, as an empty list.
        if (lists != null && lists.size() > 0) {
            sampleDomains.addAll(lists);
        }
        //预先解析这些域名
        httpDnsService.setPreResolveHosts(sampleDomains);
    }

    /**
     * Goes through the synchronized lookup, which returns the cached IP when it belongs to this
     * host.
     */
    public String getIpByHost(String host) {
        return getIpByHostNet(host);
    }

    public synchronized String getIpByHostNet(String host) {
        URL url = null;
        if (TextUtils.isEmpty(mCurrentIp) || !TextUtils.equals(host, mCurrentHost)) {
            try {
                url = new URL(host.contains("://") ? host : "http://" + host);
                //异步解析，可能返回空
                mCurrentIp = httpDnsService.getIpByHostAsync(url.getHost());
                mCurrentHost = host;
                return mCurrentIp;
            } catch (MalformedURLException e) {
                // Malformed input returns null and leaves the cached host and IP as they were.
                return null;
            }
        } else {
            return mCurrentIp;
        }
    }

    public String getHost() {
        URL url = null;
        try {
            // Returns only the host part of the base address, or null if that address cannot be
            // parsed as a URL.
            url = new URL(Constants.baseHttp);
            return url.getHost();
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
