/*
 * Read-only reply of the version check in which every field is a String. Testing the "Y"/"N" flags
 * and comparing versions are left to the caller as text operations.
 */
package com.zenvalor.live.model.version;

/**
 * Reply of v1/common/version. hasNewVersion and forceUpdate are "Y"/"N"; packagePath is the apk.
 */
public class VersionModel {
    /**
     * versionCode is text, so a plain string comparison puts "10" before "9". Parse it to a number
     * before comparing versions.
     */
    private String versionCode;
    private String hasNewVersion;
    private String forceUpdate;
    private String description;
    private String packagePath;

    public String getVersionCode() {
        return versionCode;
    }

    public String getHasNewVersion() {
        return hasNewVersion;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getDescription() {
        return description;
    }

    public String getPackagePath() {
        return packagePath;
    }
}
