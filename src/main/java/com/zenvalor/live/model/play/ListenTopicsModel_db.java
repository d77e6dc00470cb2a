/*
 * Caches a channel's list data in Realm as a JSON string keyed by channelId, and turns it back
 * into a ListenTopicsModel on demand through getUiBean.
 */
package com.zenvalor.live.model.play;

import com.zenvalor.live.util.GsonUtil;

import io.realm.ListenTopicsModel_dbRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * 以 Json 形式缓存的列表数据
 */

public class ListenTopicsModel_db extends RealmObject implements ListenTopicsModel_dbRealmProxyInterface {

  /**
   * Names the primary-key field for Realm queries and must stay equal to the field name below.
   */
  public static String CHANNEL_ID = "channelId";
  @PrimaryKey
  private String channelId;
  private String json;

  public ListenTopicsModel_db() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  public String getChannelId() {
    return realmGet$channelId();
  }

  public String getJson() {
    return realmGet$json();
  }

  public void setJson(String json) {
    realmSet$json(json);
  }
  /**
   * Parses the stored string on every call, so edits to the returned object reach the database
   * only if it is serialized again and passed to setJson.
   */
  public ListenTopicsModel getUiBean() {
    return GsonUtil.getInstance().fromJson(realmGet$json(), ListenTopicsModel.class);
  }

  @Override
  public String realmGet$channelId() {
    return channelId;
  }

  @Override
  public String realmGet$json() {
    return json;
  }

  public void realmSet$channelId(String channelId) {
    this.channelId = channelId;
  }

  @Override
  public void realmSet$json(String json) {
    this.json = json;
  }
}
