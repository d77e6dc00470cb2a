/*
 * Read-only description of one VIP level: its name, head image, rules link, numeric level, a
 * selected flag, and lists of privileges and modules. Both lists are returned as held rather than
 * copied, so they are null when the reply leaves them out. Any change made to them also changes
 * this object.
 */
package com.zenvalor.live.model.vip;

import java.util.List;

/**
 * Reply of v1/member/memberCenter: one VIP level with its privileges and modules.
 */
public class VipCenterBean {
    private String name;
    private String headImgUrl;
    private String ruleUrl;
    /**
     * An int, so it stays 0 when the reply leaves it out.
     */
    private int level;
    private String isSelected;
    private List<VipRightsBean> privilegeList;
    private List<VipCenterModuleBean> moduleList;

    public String getName() {
        return name;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public List<VipRightsBean> getPrivilegeList() {
        return privilegeList;
    }

    public List<VipCenterModuleBean> getModuleList() {
        return moduleList;
    }
}
