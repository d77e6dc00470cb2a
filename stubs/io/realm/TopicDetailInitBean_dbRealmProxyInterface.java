/*
 * Stand-in for the interface Realm Java 5.x generates for TopicDetailInitBean_db (its annotation
 * processor and bytecode transformer are not part of this build). It declares the
 * realmGet$/realmSet$ accessors the model implements.
 */
package io.realm;

public interface TopicDetailInitBean_dbRealmProxyInterface {
    public String realmGet$json();
    public String realmGet$topicId();
    public String realmGet$userId();
    public void realmSet$json(String json);
    public void realmSet$topicId(String topicId);
    public void realmSet$userId(String userId);
}
