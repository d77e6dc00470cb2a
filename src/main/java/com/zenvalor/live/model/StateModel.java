package com.zenvalor.live.model;

/**
 * The "state" part of every reply ({"state":{"code":0,"msg":"ok"},"data":...}); some calls also
 * return it as their payload (collect, move out of a channel, ban a speaker).
 * code 0 means success; 110 means the session is lost.
 */
public class StateModel {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
