package com.zenvalor.live.model;

import java.util.List;

/**
 * Reply of v1/vip/list: the VIP members of a live room.
 */
public class VipUserListModel {
    private String vipCount;
    private List<Vip> vips;

    public String getVipCount() {
        return vipCount;
    }

    public List<Vip> getVips() {
        return vips;
    }

    /**
     * One VIP member.
     */
    public static class Vip {
        private String headImgUrl;

        public String getHeadImgUrl() {
            return headImgUrl;
        }
    }
}
