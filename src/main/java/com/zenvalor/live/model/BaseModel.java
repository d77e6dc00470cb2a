package com.zenvalor.live.model;

/**
 * Base of the plain reply beans: status code and message, plus the id of what the call created
 * (e.g. the id of a message just sent with v1/speak/add).
 */
public class BaseModel {
    private String statusCode;
    private String msg;
    private String id;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }
}
