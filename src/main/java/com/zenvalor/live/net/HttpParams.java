/*
 * Builds the common part of every request body: a request id, a timestamp, an MD5 signature over
 * them, and nested client and user blocks. The constructor computes each value once and stores it
 * in a field, so a serializer that reads fields sees those values. Because getId returns the
 * stored id once it is set, one instance keeps its id, signature and timestamp consistent.
 */
package com.zenvalor.live.net;

import android.os.Build;

import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.util.Md5Utils;
import com.zenvalor.live.util.VersionInfoUtil;

/**
 * 请求参数的公共部分
 */

public class HttpParams {

    private static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";

    private String id;
    /**
     * 计算得出的签名字符串
     */
    private String sign;
    private String etag = "";
    /**
     * 签名生成简单模型，md5(id+":"+private_key+":"+timestamp)
     */
    private String encrypt;
    /**
     * 时间戳
     */
    private long timestamp = System.currentTimeMillis();

    /**
     * Gson writes fields, not getters, so the computed values are stored here once.
     */
    public HttpParams() {
        // id must be assigned first. getSign calls getId, which then returns the stored id, so the
        // signature covers the same id that is sent.
        id = getId();
        sign = getSign();
        encrypt = getEncrypt();
        // Called for their side effect of creating the nested client and user objects.
        getClient();
        getUser();
    }

    /**
     * 生成请求ID：时间戳加三位随机数
     *
     * @return
     */
    public String getId() {
        // Until the constructor assigns id, each call draws a new random suffix, so the first
        // result has to be stored.
        if (id != null) {
            return id;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(getTimestamp());
        // Each cast gives a digit from 0 to 9. For example, timestamp 1000 with digits 4, 0, 7
        // gives id 1000407.
        sb.append((int) (Math.random() * 10));
        sb.append((int) (Math.random() * 10));
        sb.append((int) (Math.random() * 10));
        return sb.toString();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        // Hashes id, key and timestamp joined by colons. With id 1000407 and timestamp 1000, the
        // text is 1000407, a colon, the PRIVATE_KEY value, a colon, then 1000.
        StringBuffer sb = new StringBuffer();
        sb.append(getId());
        sb.append(":");
        sb.append(PRIVATE_KEY);
        sb.append(":");
        sb.append(getTimestamp());
        return Md5Utils.getMD5(sb.toString());
    }

    public String getEncrypt() {
        return "md5";
    }


    public String getEtag() {
        return etag;
    }


    /**
     * association the client data
     */
    private HttpClientParams client;

    public HttpClientParams getClient() {
        if (client == null) {
            client = new HttpClientParams();
        }
        return client;
    }

    public class HttpClientParams {
        /**
         * eg.app
         */
        public String caller = "app";
        /**
         * eg.version code
         */
        public int ver = VersionInfoUtil.getVersionCode();
        /**
         * eg.sdk version
         */
        public String os = String.valueOf(Build.VERSION.SDK_INT);
        /**
         * eg.android
         */
        public String platform = "android";
    }

    /**
     * all User data
     */
    private HttpUserParams user;

    public HttpUserParams getUser() {
        if (user == null)
            user = new HttpUserParams();
        return user;
    }

    public class HttpUserParams {
        /**
         * Read from AccountManager when the user block is created, which happens inside the
         * HttpParams constructor.
         */
        public String sid = AccountManager.getInstance().getAccountInfo().getSessionId();//permission sid
        public String userId = AccountManager.getInstance().getAccountInfo().getUserId();//permission userId
    }
}
