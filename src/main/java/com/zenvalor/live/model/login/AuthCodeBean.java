package com.zenvalor.live.model.login;

/**
 * Reply of v1/user/sms-send: the id of the sent code, sent back with the code to log in.
 */
public class AuthCodeBean {
    private String messageId;

    public String getMessageId() {
        return messageId;
    }
}
