package com.zenvalor.live.net;

/**
 * Thrown by RxUtil.handleResult() when a reply's state code is not 0. getStatus() is the server's
 * code (110 session lost, 10013 no access to the topic, 20012 order needs no payment, ...) and
 * getMessage() the server's msg, which callers toast.
 */
public class ApiException extends RuntimeException {

    private final int status;

    public ApiException(int status, String message) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
