/*
 * Keeps the current domain name in memory and in an ACache taken from the application instance,
 * shared through one lazily created instance. getDomainName looks in memory, then the cache, then
 * a fixed default, while setDomainName writes non-empty values to both memory and cache.
 */
package com.zenvalor.live.util;

import android.text.TextUtils;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.ACache;

/**
 * 功能描述:域名
 */

public class DomainNameHelper {

    private static final String KEY_DOMAIN_NAME = "key_domain_name";

    private static DomainNameHelper mInstance;

    private String mDomainName;

    private ACache mACache;

    private DomainNameHelper(){
        mACache = ACache.get(MyApplication.getInstance());
    }

    public static DomainNameHelper getInstance(){
        if(mInstance == null){
            mInstance = new DomainNameHelper();
        }
        return mInstance;
    }

    /**
     * 取域名
     * @return
     */
    public String getDomainName(){
        // The cache is read only while the in-memory value is empty, so after a non-empty value is
        // found later calls skip storage.
        if(TextUtils.isEmpty(mDomainName)){
            mDomainName = getForLocate();
        }

        if(TextUtils.isEmpty(mDomainName)){
            mDomainName = "cyrabex";
        }

        return mDomainName;
    }

    public void setDomainName(String domainName){
        if(!TextUtils.isEmpty(domainName)){
            mDomainName = domainName;
            mACache.put(KEY_DOMAIN_NAME,domainName);
        }
    }

    private String getForLocate(){
        return mACache.getAsString(KEY_DOMAIN_NAME);
    }
}
