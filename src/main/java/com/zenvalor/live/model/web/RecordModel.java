/*
 * Holds one recording limit, maximumDruration, as an int that reads as 0 when unset.
 */
package com.zenvalor.live.model.web;

public class RecordModel {
    private int maximumDruration;

    public int getMaximumDruration() {
        return maximumDruration;
    }

    public void setMaximumDruration(int maximumDruration) {
        this.maximumDruration = maximumDruration;
    }
}
