/*
 * Event object pairing an integer code, meant to be one of the constants below, with an optional
 * string payload; the code has no setter and is fixed once built.
 */
package com.zenvalor.live.rxevent;

public class SocketEvent {
    public static final int CONNECT_SUCCESS = 1;
    //收到pong响应
    public static final int RECEIVE_PONG = 3;
    //发送响应消息
    public static final int SEND_RESPONSE_MESSAGE = 4;
    //接收讲话消息
    public static final int RECEIVE_SPEAK = 5;
    private int eventCode;
    private String data;

    /**
     * Leaves data null, so callers of getData must handle events built this way.
     */
    public SocketEvent(int eventCode) {
        this.eventCode = eventCode;
    }

    public SocketEvent(int eventCode, String data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }


    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
