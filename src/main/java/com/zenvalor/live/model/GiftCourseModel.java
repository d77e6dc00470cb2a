package com.zenvalor.live.model;

/**
 * A course inside a gift bag (GiftBagModel.courseList).
 */
public class GiftCourseModel {
    private String businessId;
    private String businessName;
    private String logo;
    /** "topic" or "channel"; decides which page a tap opens. */
    private String type;

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getLogo() {
        return logo;
    }

    public String getType() {
        return type;
    }
}
