/*
 * Stores one int given to the constructor, with no getter or setter.
 */
package com.zenvalor.live.event;

/**
 * 值－键
 */
public class ValueHolder {
    private int value;

    public ValueHolder(int value) {
        this.value = value;
    }
}
