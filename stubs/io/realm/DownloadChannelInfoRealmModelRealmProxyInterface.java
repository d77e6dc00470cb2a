/*
 * Stand-in for the interface Realm Java 5.x generates for DownloadChannelInfoRealmModel (its
 * annotation processor and bytecode transformer are not part of this build). It declares the
 * realmGet$/realmSet$ accessors the model implements.
 */
package io.realm;

public interface DownloadChannelInfoRealmModelRealmProxyInterface {
    public long realmGet$authNum();
    public String realmGet$channelId();
    public String realmGet$description();
    public String realmGet$headImage();
    public String realmGet$name();
    public int realmGet$newCourseDownloadedCount();
    public long realmGet$totalSize();
    public void realmSet$authNum(long authNum);
    public void realmSet$channelId(String channelId);
    public void realmSet$description(String description);
    public void realmSet$headImage(String headImage);
    public void realmSet$name(String name);
    public void realmSet$newCourseDownloadedCount(int newCourseDownloadedCount);
    public void realmSet$totalSize(long totalSize);
}
