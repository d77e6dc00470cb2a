/*
 * Pairs a consult record with its reply record. Either field stays null until it is set or filled,
 * and nothing beyond this holder ties the two together.
 */
package com.zenvalor.live.model.live;

public class ASModel {
    private ASConsultModel consultInfo;
    private ASReplyModel replyInfo;

    public ASConsultModel getConsultInfo() {
        return consultInfo;
    }

    public void setConsultInfo(ASConsultModel consultInfo) {
        this.consultInfo = consultInfo;
    }

    public ASReplyModel getReplyInfo() {
        return replyInfo;
    }

    public void setReplyInfo(ASReplyModel replyInfo) {
        this.replyInfo = replyInfo;
    }
}
