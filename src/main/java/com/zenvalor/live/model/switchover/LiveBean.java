/*
 * One live room entry: id, name, logo and role are public fields that code can read or set
 * directly, while roleEntity is private and read through its getter.
 */
package com.zenvalor.live.model.switchover;

import com.zenvalor.live.model.RoleEntityModel;

/**
 * One live room the user created or manages (LiveListBean.lives, SwitchoverLiveInfo.data).
 */
public class LiveBean {
    public String id;
    public String name;
    public String logo;
    /**
     * role has no getter and is read as a public field; it is text, kept apart from the typed
     * roleEntity.
     */
    public String role;
    private RoleEntityModel roleEntity;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public RoleEntityModel getRoleEntity() {
        return roleEntity;
    }
}
