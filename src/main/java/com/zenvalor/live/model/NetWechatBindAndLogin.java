/*
 * Holds a code and a weiboUid, both set only through the constructor, with no accessors.
 */
package com.zenvalor.live.model;

public class NetWechatBindAndLogin {

    private String code;
    private String weiboUid;

    public NetWechatBindAndLogin(String code, String weiboUid) {
        this.code = code;
        this.weiboUid = weiboUid;
    }
}
