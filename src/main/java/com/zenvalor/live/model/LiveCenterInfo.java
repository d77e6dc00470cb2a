package com.zenvalor.live.model;

/**
 * A tag of the live center (v1/tag/list): its id and name, and whether the user subscribes to it
 * (check, toggled on the subscription screen).
 */
public class LiveCenterInfo {

    private String id;
    private String name;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
