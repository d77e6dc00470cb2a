/*
 * Stores an entity role and a topic role as a Realm object that can also travel in a Parcel or be
 * serialized. Every getter, every setter and the parcel code go through the realmGet$/realmSet$
 * methods. That way, a Realm proxy subclass overriding them reads and writes the managed data, not
 * the plain fields.
 */
package com.zenvalor.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.RoleEntityModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class RoleEntityModel extends RealmObject implements Parcelable, RoleEntityModelRealmProxyInterface, Serializable{

    private String entityRole;
    private String topicRole;

    public RoleEntityModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Injects the proxy context before the realmSet$ calls, so a proxied instance is ready when
     * values arrive. It reads entityRole and then topicRole, the same order writeToParcel writes
     * them.
     */
    protected RoleEntityModel(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$entityRole(in.readString());
        realmSet$topicRole(in.readString());
    }

    public static final Creator<RoleEntityModel> CREATOR = new Creator<RoleEntityModel>() {
        @Override
        public RoleEntityModel createFromParcel(Parcel in) {
            return new RoleEntityModel(in);
        }

        @Override
        public RoleEntityModel[] newArray(int size) {
            return new RoleEntityModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor.
        dest.writeString(realmGet$entityRole ());
        dest.writeString(realmGet$topicRole ());
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getEntityRole() {
        return realmGet$entityRole ();
    }

    public void setEntityRole(String entityRole) {
        realmSet$entityRole (entityRole);
    }

    public String getTopicRole() {
        return realmGet$topicRole ();
    }

    public void setTopicRole(String topicRole) {
        realmSet$topicRole (topicRole);
    }

    @Override
    public String realmGet$entityRole() {
        return entityRole;
    }

    @Override
    public String realmGet$topicRole() {
        return topicRole;
    }

    @Override
    public void realmSet$entityRole(String entityRole) {
        this.entityRole = entityRole;
    }

    @Override
    public void realmSet$topicRole(String topicRole) {
        this.topicRole = topicRole;
    }
}
