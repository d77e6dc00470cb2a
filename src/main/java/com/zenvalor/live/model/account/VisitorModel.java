/*
 * Wraps the VisitorUserModel for a visitor account; the accessors hold and return that one
 * reference unchanged.
 */
package com.zenvalor.live.model.account;

public class VisitorModel {
    private VisitorUserModel user;

    public VisitorUserModel getUser() {
        return user;
    }

    public void setUser(VisitorUserModel user) {
        this.user = user;
    }
}
