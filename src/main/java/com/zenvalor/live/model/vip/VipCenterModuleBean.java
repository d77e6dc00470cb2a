/*
 * One VIP-center module with its title, intro, image, link and type, plus one list of member
 * courses and one of coupon courses. moduleType is the only field with a setter, so it can be
 * changed after parsing while the rest stay as received.
 */
package com.zenvalor.live.model.vip;

import java.util.List;

/**
 * One module of the VIP center (VipCenterBean.moduleList) and its courses.
 */
public class VipCenterModuleBean {
    private String title;
    private String intro;
    private String image;
    private String url;
    private String moduleType;
    private List<VipMemberCourseBean> memberCourseList;
    private List<VipCouponCourseBean> couponCourseList;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public List<VipMemberCourseBean> getMemberCourseList() {
        return memberCourseList;
    }

    public List<VipCouponCourseBean> getCouponCourseList() {
        return couponCourseList;
    }
}
