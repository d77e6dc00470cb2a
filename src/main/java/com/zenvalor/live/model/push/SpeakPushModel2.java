/*
 * Holds a pushed record of five strings (id, pushExp, status, type and uniqueId), exposed only
 * through getters with no setters.
 */
package com.zenvalor.live.model.push;

public class SpeakPushModel2 {
    private String id;
    private String pushExp;
    private String status;
    private String type;
    private String uniqueId;

    public String getId() {
        return id;
    }

    public String getPushExp() {
        return pushExp;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
