/*
 * Stand-in for the interface Realm Java 5.x generates for DownloadAudioTypeTopicRealmModel (its
 * annotation processor and bytecode transformer are not part of this build). It declares the
 * realmGet$/realmSet$ accessors the model implements.
 */
package io.realm;

public interface DownloadAudioTypeTopicRealmModelRealmProxyInterface {
    public String realmGet$definition();
    public double realmGet$duration();
    public long realmGet$expireTime();
    public long realmGet$fileSize();
    public long realmGet$hasDownloadIndex();
    public int realmGet$isDownloaded();
    public String realmGet$playUrl();
    public String realmGet$savePath();
    public String realmGet$style();
    public String realmGet$topicId();
    public void realmSet$definition(String definition);
    public void realmSet$duration(double duration);
    public void realmSet$expireTime(long expireTime);
    public void realmSet$fileSize(long fileSize);
    public void realmSet$hasDownloadIndex(long hasDownloadIndex);
    public void realmSet$isDownloaded(int isDownloaded);
    public void realmSet$playUrl(String playUrl);
    public void realmSet$savePath(String savePath);
    public void realmSet$style(String style);
    public void realmSet$topicId(String topicId);
}
