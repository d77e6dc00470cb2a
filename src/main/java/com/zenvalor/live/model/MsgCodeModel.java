package com.zenvalor.live.model;

/**
 * A reply that carries its own code (200 = done) and message.
 */
public class MsgCodeModel {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
