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
    private List<String> rewardPrice;
    private String rewardIntroduce;
    private String isLiveV;
    private String isOpenVip;
    private String isAuth;
    private String topicCount;
    private String fansNum;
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
}
