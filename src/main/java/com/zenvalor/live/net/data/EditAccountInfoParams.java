/*
 * Holds an avatar url and a nickname, both set once, with no accessors.
 */
package com.zenvalor.live.net.data;

/**
 * description：编辑账号信息（昵称）
 */
public class EditAccountInfoParams {

    private String headImgUrl; // 头像

    private String name; // 昵称

    public EditAccountInfoParams(String headImgUrl, String name) {
        this.headImgUrl = headImgUrl;
        this.name = name;
    }
}
