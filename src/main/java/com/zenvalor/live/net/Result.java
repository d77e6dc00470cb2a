package com.zenvalor.live.net;

/**
 * Failure result handed to ResultCallback.onCall; success is reported as onCall(null).
 */
public class Result {

    private final String message;

    public Result(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
