/*
 * Request payload pairing an id with a displayStatus; the constructor takes the id first.
 */
package com.zenvalor.live.net.params;

public class UpdateStatusParams {
    private String displayStatus;
    private String id;


    public UpdateStatusParams(String id, String displayStatus) {
        this.id = id;
        this.displayStatus = displayStatus;

    }
}
