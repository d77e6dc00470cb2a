/*
 * Immutable pairing of a label string and an int index, both set in the constructor and exposed by
 * getters.
 */
package com.zenvalor.live.event;

public class LabelIndexPair {
    private String label;
    private int index;

    public LabelIndexPair(String label, int index) {
        this.label = label;
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }
}
