/*
 * Caches one channel's home data in Realm as raw JSON, keyed by channelId with the owning userId
 * stored beside it, and turns the JSON back into a NewChannelHomeModel on request.
 */
package com.zenvalor.live.model.channel;

import com.zenvalor.live.util.GsonUtil;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class NewChannelHomeModel_db extends RealmObject {

    private String userId;

    /**
     * These field-name strings for Realm queries must stay equal to the names of the fields they
     * mirror.
     */
    public static final String USER_ID = "userId";

    /**
     * Primary key, so the table holds at most one row per channelId value, whatever the userId.
     */
    @PrimaryKey
    private String channelId;

    public static final String CHANNEL_ID = "channelId";

    private String json;

    public String getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Parses json afresh on each call, so every call returns a new object, and changes made to it
     * are not written back to this row.
     */
    public NewChannelHomeModel getUiBean() {
        return GsonUtil.getInstance().fromJson(json, NewChannelHomeModel.class);
    }
}
