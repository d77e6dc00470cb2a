package com.zenvalor.live.model;

/**
 * One course chosen on the master class page, sent to v1/member/selectCourse.
 */
public class MasterClassPostBean {
    private String businessId;
    private String businessType;

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}
