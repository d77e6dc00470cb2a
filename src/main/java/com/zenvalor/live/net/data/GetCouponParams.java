package com.zenvalor.live.net.data;

/**
 * There is no constructor, so codeId and from stay null until their setters run.
 */
public class GetCouponParams {

    //是        true            optional
    //优惠卷id
    private String codeId;
    //是        true            string
    //543543文章 channel文章页领取 live列表领取 liveDetail详情领取
    private String from;

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
