/*
 * Read-only course offered free to members: its id, type, name, logo and link, the teacher's name
 * and intro, learner and topic counts, and a price. The counts are Strings while the price is an
 * int.
 */
package com.zenvalor.live.model.vip;

/**
 * A course free for VIP members. amount is in cents.
 */
public class VipMemberCourseBean {
    private String businessId;
    private String businessType;
    private String businessName;
    private String logo;
    private String url;
    private String teacherName;
    private String teacherIntro;
    private String learningNum;
    private String topicCount;
    /**
     * An int, so 9900 reads as 99.00. It is also 0 when the reply omits it.
     */
    private int amount;

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherIntro() {
        return teacherIntro;
    }

    public String getLearningNum() {
        return learningNum;
    }

    public String getTopicCount() {
        return topicCount;
    }

    public int getAmount() {
        return amount;
    }
}
