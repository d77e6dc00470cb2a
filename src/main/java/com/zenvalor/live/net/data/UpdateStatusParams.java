/*
 * Pairs an ID with a display status string, both stored as given.
 */
package com.zenvalor.live.net.data;

public class UpdateStatusParams {
    private String id;
    private String displayStatus;

    public UpdateStatusParams(String id, String displayStatus) {
        this.id = id;
        this.displayStatus = displayStatus;
    }
}
