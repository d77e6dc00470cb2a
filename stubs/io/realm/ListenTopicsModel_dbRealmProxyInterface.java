/*
 * Stand-in for the interface Realm Java 5.x generates for ListenTopicsModel_db (its annotation
 * processor and bytecode transformer are not part of this build). It declares the
 * realmGet$/realmSet$ accessors the model implements.
 */
package io.realm;

public interface ListenTopicsModel_dbRealmProxyInterface {
    public String realmGet$channelId();
    public String realmGet$json();
    public void realmSet$channelId(String channelId);
    public void realmSet$json(String json);
}
