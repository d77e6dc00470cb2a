/*
 * Realm record keyed by tagId that caches two JSON strings and parses them on demand with the
 * shared GsonUtil instance; tagId has no setter here.
 */
package com.zenvalor.live.model;

import com.zenvalor.live.model.homepage.NewHomeItemBrifModel;
import com.zenvalor.live.util.GsonUtil;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class HomeSortModel_db extends RealmObject {

    @PrimaryKey
    private String tagId;

    public static final String TAG_ID = "tagId";


    private String json;
    private String hotjson;

    public String getJson() {
        return json;
    }

    /**
     * Parses json again on every call, so each call returns a fresh NewHomeItemBrifModel and a
     * later setJson shows up on the next call.
     */
    public NewHomeItemBrifModel getBrifModel() {
        return GsonUtil.getInstance().fromJson(json, NewHomeItemBrifModel.class);
    }

    /**
     * The same on-demand parsing, applied to hotjson and producing a HotLiveListModel.
     */
    public HotLiveListModel getHotLiveModel() {
        return GsonUtil.getInstance().fromJson(hotjson, HotLiveListModel.class);
    }

    public void setJson(String json) {
        this.json = json;
    }


    public String getTagId() {
        return tagId;
    }

    public void setHotjson(String hotjson) {
        this.hotjson=hotjson;
    }

    public String getHotjson() {
        return hotjson;
    }
}
