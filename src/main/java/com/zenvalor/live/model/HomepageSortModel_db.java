/*
 * Realm record keyed by userId that holds a JSON string; getUiBean parses it into a new
 * NetHomepageSortModel through GsonUtil on each call.
 */
package com.zenvalor.live.model;

import com.zenvalor.live.model.homepage.NetHomepageSortModel;
import com.zenvalor.live.util.GsonUtil;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class HomepageSortModel_db extends RealmObject {

    /**
     * userId has no setter here, unlike json.
     */
    @PrimaryKey
    private String userId;

    public static final String USER_ID = "userId";

    public String getJson() {
        return json;
    }

    public NetHomepageSortModel getUiBean(){
        return GsonUtil.getInstance().fromJson(json,NetHomepageSortModel.class);
    }

    public void setJson(String json) {
        this.json = json;
    }

    private String json;


}
