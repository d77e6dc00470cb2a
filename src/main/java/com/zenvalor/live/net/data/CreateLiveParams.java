/*
 * Collects mobile, wechat, code, messageId, tag and flag values, all Strings set once by the
 * constructor.
 */
package com.zenvalor.live.net.data;

public class CreateLiveParams {

    private String createDuty;
    private String mobile;
    private String wechat;
    private String code;
    private String messageId;
    private String isFocusQL;
    private String tagId;

    private String isSubNotify;

    /**
     * isSubNotify leads the argument list; all eight arguments are Strings, so the compiler cannot
     * catch a swapped order.
     */
    public CreateLiveParams(String isSubNotify,String createDuty, String mobile, String wechat, String code, String messageId,
                            String isFocusQL, String tagId) {
        this.createDuty = createDuty;
        this.mobile = mobile;
        this.wechat = wechat;
        this.code = code;
        this.messageId = messageId;
        this.isFocusQL = isFocusQL;
        this.tagId = tagId;
        this.isSubNotify = isSubNotify;
    }

}
