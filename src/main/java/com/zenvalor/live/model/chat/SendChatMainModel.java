/*
 * Holds a message text and its type; both are written through setters only.
 */
package com.zenvalor.live.model.chat;

public class SendChatMainModel {
    private String msg;
    private String type;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(String type) {
        this.type = type;
    }
}
