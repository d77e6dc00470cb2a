package com.zenvalor.live.model.socket;

/**
 * A message of the live-room socket: its type and payload. Parsed once untyped to read msgType,
 * then again with the payload type that msgType calls for.
 */
public class SocketMessageModel<T> {
    private String msgType;
    private T data;

    public String getMsgType() {
        return msgType;
    }

    public T getData() {
        return data;
    }
}
