/*
 * Holds a topic's live room as a Serializable value object: its name, logo, follow flag, reward
 * prices and text, verification and VIP state, counts, icons and contact details. Most fields have
 * only a getter in this class; isFocus, headerBgUrl, introduce, type, name, id and logo can also
 * be set. The two nested classes are Serializable too, so the whole object graph can be written
 * with Java serialization.
 */
package com.zenvalor.live.model.live;

import java.io.Serializable;
import java.util.List;

/**
 * The live room of a topic (TopicModel.entityView). Flags are "Y"/"N".
 */
public class LiveModel implements Serializable {
    private String name;
    private String logo;
    private String isFocus;
    /**
     * Each offered reward amount is kept as a string. getRewardPrice returns this same list, so
     * changes a caller makes to it show up in the model.
     */
    private List<String> rewardPrice;
    private String rewardIntroduce;
    private String isLiveV;
    private String isOpenVip;
    private String isAuth;
    private String topicCount;
    private String fansNum;
    /**
     * This is declared as List, so Java serialization of a LiveModel succeeds only when the list
     * instance held here is itself serializable. Each VerificationBean element is serializable.
     */
    private List<VerificationBean> iconList;
    private VipChargePo vipChargePo;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getIsFocus() {
        return isFocus;
    }

    /**
     * This is one of the few mutators. It changes the isFocus flag on this instance in place, so
     * any other holder of the same object sees the new value.
     */
    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public List<String> getRewardPrice() {
        return rewardPrice;
    }

    public String getRewardIntroduce() {
        return rewardIntroduce;
    }

    public String getIsLiveV() {
        return isLiveV;
    }

    public String getIsOpenVip() {
        return isOpenVip;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public String getTopicCount() {
        return topicCount;
    }

    public String getFansNum() {
        return fansNum;
    }

    public List<VerificationBean> getIconList() {
        return iconList;
    }

    public VipChargePo getVipChargePo() {
        return vipChargePo;
    }

    /**
     * The VIP charge setting of the live room.
     */
    public static class VipChargePo implements Serializable {
        private String status;

        public String getStatus() {
            return status;
        }
    }

    /**
     * One verification icon of the live room.
     */
    public static class VerificationBean implements Serializable {
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }
    }

    private String headerBgUrl;
    private String id;
    private String introduce;
    private String qrCode;
    private String role;
    /**
     * This field is transient, so Java serialization skips it. A deserialized LiveModel reads 0
     * here until setType is called again, while the other fields travel with the object.
     */
    private transient int type;
    private String balance;
    private String phoneNum;
    private String subscriptionName;
    private String url;
    private String wechatAccount;

    public String getHeaderBgUrl() {
        return headerBgUrl;
    }

    public void setHeaderBgUrl(String headerBgUrl) {
        this.headerBgUrl = headerBgUrl;
    }

    public String getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getRole() {
        return role;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBalance() {
        return balance;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getSubscriptionName() {
        return subscriptionName;
    }

    public String getUrl() {
        return url;
    }

    public String getWechatAccount() {
        return wechatAccount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
