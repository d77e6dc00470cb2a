/*
 * Wraps one generic id string, set only at construction.
 */
package com.zenvalor.live.net.data;

public class IdParam {

    private String id;

    public IdParam(String id) {
        this.id = id;
    }
}
