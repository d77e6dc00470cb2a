/*
 * Stores a searched keyword as a Realm row, with its search time, a URL and a text hot flag that
 * can be read raw or as a boolean.
 */
package com.zenvalor.live.model;

import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class SearchTagModel extends RealmObject {
    /**
     * As primary key, each keyword can occupy only one stored row.
     */
    @PrimaryKey
    private String keyword;//搜索关键字
    @Index
    private long time;//搜索关键字时间

    private String url;//搜索关键字Url
    private String isHot;//是否热点

    /**
     * True only for exactly "Y"; null, "y" or "N" all give false.
     */
    public boolean getIsHot() {
        return TextUtils.equals(isHot, "Y");
    }


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStringHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }
}
