/*
 * Stores and reads one string per topic in shared preferences, keyed by a fixed prefix plus the
 * topic id; reading with nothing saved returns the empty default.
 */
package com.zenvalor.live.ui.activity.topic.helper;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.util.SharedPreferenceUtil;

public class CacheTimeHelper {

    //根据话题获取时间缓存
    public static String getCacheTime(String topicId) {
        // Built the same way in setCacheTime; both must match or a saved value is never found.
        String key = "lastPositionCreateTime_" + topicId;
        String cache_createTime =
                SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).getString(key, "");
        return cache_createTime;
    }

    //根据话题放入时间缓存
    public static void setCacheTime(String topicId, String time) {
        String key = "lastPositionCreateTime_" + topicId;
        SharedPreferenceUtil.getInstance(MyApplication.getInstance().context).setString(key, time);
    }
}
