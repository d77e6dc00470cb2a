/*
 * Stand-in for the interface Realm Java 5.x generates for NetNewHomepageInitClickJump_db (its
 * annotation processor and bytecode transformer are not part of this build). It declares the
 * realmGet$/realmSet$ accessors the model implements.
 */
package io.realm;

public interface NetNewHomepageInitClickJump_dbRealmProxyInterface {
    public String realmGet$json();
    public String realmGet$regionCode();
    public void realmSet$json(String json);
    public void realmSet$regionCode(String regionCode);
}
