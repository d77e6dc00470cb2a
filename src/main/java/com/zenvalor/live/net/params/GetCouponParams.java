/*
 * Mutable holder for a code id and a "from" value, filled through setters and read through
 * getters; both start null.
 */
package com.zenvalor.live.net.params;

public class GetCouponParams {
    private String codeId;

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
