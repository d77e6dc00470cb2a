/*
 * Carries type, openId, templateId, action, reserved and an integer scene for one subscribe
 * request, all set once by the constructor with no accessors.
 */
package com.zenvalor.live.net.params;

public class SendWxSubscribeReqParams {

    private String type;
    private String openId;
    private String templateId;
    private String action;
    private String reserved;
    private int scene;

    public SendWxSubscribeReqParams(String type, String openId, String templateId, String action, String reserved, int scene) {
        this.type = type;
        this.openId = openId;
        this.templateId = templateId;
        this.action = action;
        this.reserved = reserved;
        this.scene = scene;
    }


}
