/*
 * Holds the detail of one channel on top of the fields of ChannelListBean: id, logo, name, label
 * and member count as strings, a list of user image strings, a nested Role with entity and topic
 * role strings, and the charge settings. Charge configs, charge type and description have getters
 * but no setters here, so they are filled only by code that writes the fields directly.
 */
package com.zenvalor.live.activity.channel.model;

import com.zenvalor.live.model.channel.ChannelListBean;

import java.util.List;

public class ChannelSingleBean extends ChannelListBean {
    //频道ID
    private  String  liveId;
    //频道图标
    private  String  liveLogo;
    //频道名称
    private  String  liveName ;
    //标签
    private  String  label ;
    //频道会员数
    private  String  memberCount ;

    public List<String> getUserImgs() {
        return userImgs;
    }

    public void setUserImgs(List<String> userImgs) {
        this.userImgs = userImgs;
    }
    /**
     * Each entry is a plain string; the setter stores and the getter returns this same list
     * reference, with no copy made.
     */
    private List<String> userImgs ;

    public Role getRoleEntity() {
        return roleEntity;
    }

    public void setRoleEntity(Role roleEntity) {
        this.roleEntity = roleEntity;
    }

    private  Role roleEntity ;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveLogo() {
        return liveLogo;
    }

    public void setLiveLogo(String liveLogo) {
        this.liveLogo = liveLogo;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * Role is a non-static inner class, so creating one with new needs an enclosing
     * ChannelSingleBean instance, as in bean.new Role().
     */
    public class Role{

        public String getEntityRole() {
            return entityRole;
        }

        public void setEntityRole(String entityRole) {
            this.entityRole = entityRole;
        }

        public String getTopicRole() {
            return topicRole;
        }

        public void setTopicRole(String topicRole) {
            this.topicRole = topicRole;
        }

        private String entityRole ;
        private String topicRole ;

    }

    /**
     * Each ChargeConfigsModel pairs a number of months with an amount.
     */
    private List<ChargeConfigsModel> chargeConfigs;
    private String chargeType;
    private String description;

    public List<ChargeConfigsModel> getChargeConfigs() {
        return chargeConfigs;
    }

    public String getChargeType() {
        return chargeType;
    }

    public String getDescription() {
        return description;
    }
}
