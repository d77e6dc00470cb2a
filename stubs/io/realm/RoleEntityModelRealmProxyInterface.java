/*
 * Stand-in for the interface Realm Java 5.x generates for RoleEntityModel (its annotation
 * processor and bytecode transformer are not part of this build). It declares the
 * realmGet$/realmSet$ accessors the model implements.
 */
package io.realm;

public interface RoleEntityModelRealmProxyInterface {
    public String realmGet$entityRole();
    public String realmGet$topicRole();
    public void realmSet$entityRole(String entityRole);
    public void realmSet$topicRole(String topicRole);
}
