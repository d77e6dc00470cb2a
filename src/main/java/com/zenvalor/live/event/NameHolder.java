/*
 * Wraps one name string, set once in the constructor.
 */
package com.zenvalor.live.event;

/**
 * 名字
 */
public class NameHolder {

    private String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
