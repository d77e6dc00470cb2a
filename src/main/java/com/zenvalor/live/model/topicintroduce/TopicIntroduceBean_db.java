/*
 * Stores a topic's introduction in Realm as a raw JSON string, keyed by topicId and tagged with a
 * userId. getUiBean parses that JSON into a TopicIntroduceBean through GsonUtil. Each public
 * accessor goes through a realmGet$ or realmSet$ method, so a Realm proxy subclass can override
 * those methods and redirect field access to the database.
 */
package com.zenvalor.live.model.topicintroduce;

import com.zenvalor.live.util.GsonUtil;

import io.realm.RealmObject;
import io.realm.TopicIntroduceBean_dbRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class TopicIntroduceBean_db extends RealmObject implements TopicIntroduceBean_dbRealmProxyInterface {

    /**
     * Primary key, so Realm holds at most one row per topicId.
     */
    @PrimaryKey
    private String topicId;

    private String json;

    /**
     * USER_ID and TOPIC_ID match the field names userId and topicId, so queries can refer to those
     * fields through these constants.
     */
    public final static String USER_ID = "userId";
    private String userId;

    public final static String TOPIC_ID = "topicId";

    public TopicIntroduceBean_db() {
        // A plain instance skips this step; a Realm proxy needs its object context attached before
        // any field access.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public String getTopicId() {
        return realmGet$topicId();
    }

    public void setTopicId(String topicId) {
        realmSet$topicId(topicId);
    }

    public String getJson() {
        return realmGet$json();
    }

    public void setJson(String json) {
        realmSet$json(json);
    }

    /**
     * Parses the stored JSON again on each call and returns a new bean, so changes to that bean
     * are not written back to this row.
     */
    public TopicIntroduceBean getUiBean() {
        return GsonUtil.getInstance().fromJson(realmGet$json(), TopicIntroduceBean.class);
    }

    @Override
    public String realmGet$json() {
        return this.json;
    }

    @Override
    public String realmGet$topicId() {
        return this.topicId;
    }

    @Override
    public String realmGet$userId() {
        return this.userId;
    }

    @Override
    public void realmSet$json(String json) {
        this.json = json;
    }

    public void realmSet$topicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }
}
