/*
 * Carries the user name, text, and business id and type of one consultation. It has no setters or
 * constructor arguments, so nothing in the shown code assigns its fields.
 */
package com.zenvalor.live.model.live;

/**
 * The consultation of a question-and-answer entry (ASModel.consultInfo).
 */
public class ASConsultModel {
    private String userName;
    private String content;
    private String businessId;
    private String businessType;

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessType() {
        return businessType;
    }
}
