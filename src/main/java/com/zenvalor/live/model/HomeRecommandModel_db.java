/*
 * Realm record keyed by userId that stores a JSON string, so the primary key allows one row per
 * user id; USER_ID names the key field for queries.
 */
package com.zenvalor.live.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
* 描述:  首页推荐Realm
*/
public class HomeRecommandModel_db extends RealmObject {

    @PrimaryKey
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }

    public static final String USER_ID = "userId";

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    private String json;


}
