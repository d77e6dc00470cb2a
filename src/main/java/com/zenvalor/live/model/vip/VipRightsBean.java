/*
 * Read-only VIP privilege with a title, remark, image and an isAuth flag. The flag is kept as
 * text, so callers test it by string comparison.
 */
package com.zenvalor.live.model.vip;

/**
 * One privilege of a VIP level (VipCenterBean.privilegeList).
 */
public class VipRightsBean {
    private String title;
    private String remark;
    private String image;
    private String isAuth;

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getImage() {
        return image;
    }

    public String getIsAuth() {
        return isAuth;
    }
}
