/*
 * Wraps one token string, fixed at construction and read through getToken.
 */
package com.zenvalor.live.event;

/**
 * token
 */
public class TokenHolder {

    private String token;

    public TokenHolder(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
