/*
 * Stores and reads one string per user in an ACache store named my_live, keyed by the logged-in
 * user's id.
 */
package com.zenvalor.live.manager;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.component.ACache;
import com.zenvalor.live.manager.account.AccountManager;

/**
 * 我的直播缓存数据管理，按用户ID存取
 */
public class MyLiveCacheManager {
    private static final String KEY_FILE_NAME = "my_live";
    /**
     * Captured when the instance is built, so the key belongs to whichever account is logged in at
     * that moment.
     */
    private String key_old_data = AccountManager.getInstance().getAccountInfo().getUserId();
    private static MyLiveCacheManager mInstance;
    private ACache aCache;

    private MyLiveCacheManager() {
        aCache = ACache.get(MyApplication.getInstance(), KEY_FILE_NAME);
    }

    public static MyLiveCacheManager getInstance() {
        // Builds a fresh instance on every call, so each call picks up the current user id.
        mInstance = new MyLiveCacheManager();
        return mInstance;
    }

    public void setCache(String data) {
        aCache.put(key_old_data, data);
    }

    public String getCache() {
        return aCache.getAsString(key_old_data);
    }
}
