package com.zenvalor.live.model;

/**
 * A tab title of the topic center (v1/tag/center-list): the tag's id and name, and whether its tab
 * is the chosen one.
 */
public class IndicatorTitleInfo {

    private String id;
    private String name;
    private boolean choose;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
