/*
 * Result of a recording: a local id and its duration, set together by the constructor and still
 * changeable afterwards through the setters.
 */
package com.zenvalor.live.model.web;

public class RecordResponceModel {
    private String localId;
    private int duration;

    /**
     * There is no no-argument constructor, so both values must be supplied when the object is
     * created.
     */
    public RecordResponceModel(String localId, int duration) {
        this.localId = localId;
        this.duration = duration;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
