/*
 * Realm record that caches a NetNewHomepageInitClickJump as a JSON string keyed by region code,
 * and rebuilds the object with Gson on demand.
 */
package com.zenvalor.live.model;

import com.zenvalor.live.util.GsonUtil;

import io.realm.RealmObject;
import io.realm.NetNewHomepageInitClickJump_dbRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class NetNewHomepageInitClickJump_db extends RealmObject implements NetNewHomepageInitClickJump_dbRealmProxyInterface {

    /**
     * Matches the primary-key field name, for use in Realm queries on regionCode.
     */
    public static final String REGION_CODE = "regionCode";
    @PrimaryKey
    private String regionCode;
    private String json;

    /**
     * When the instance is a Realm proxy, this injects its object context so the
     * realmGet$/realmSet$ overrides can reach the managed data.
     */
    public NetNewHomepageInitClickJump_db() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getJson() {
        return realmGet$json();
    }

    public void setJson(String json) {
        realmSet$json(json);
    }

    /**
     * Parses the stored JSON on every call, so each call builds a new object. Changes to that
     * object are not kept until setJson stores fresh JSON.
     */
    public NetNewHomepageInitClickJump getUiBean() {
        return GsonUtil.getInstance().fromJson(realmGet$json(), NetNewHomepageInitClickJump.class);
    }

    @Override
    public String realmGet$json() {
        return json;
    }

    @Override
    public String realmGet$regionCode() {
        return regionCode;
    }

    @Override
    public void realmSet$json(String json) {
        this.json = json;
    }

    public void realmSet$regionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
