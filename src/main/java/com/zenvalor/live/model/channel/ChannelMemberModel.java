package com.zenvalor.live.model.channel;

import java.util.List;

/**
 * Reply of v1/channel/member-list: one page of a channel's members, their count, the channel's
 * charge type and whether the asker manages it (isMgr, Y/N).
 */
public class ChannelMemberModel {
    private String chargeType;
    private String isMgr;
    private String memberCount;
    private List<InnerChannelMemberModel> members;

    public String getChargeType() {
        return chargeType;
    }

    public String getIsMgr() {
        return isMgr;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public List<InnerChannelMemberModel> getMembers() {
        return members;
    }

    /**
     * One member: who, what was paid for how many months, since when, and whether it has run out
     * (isExpire, Y/N).
     */
    public static class InnerChannelMemberModel {
        private String userId;
        private String name;
        private String headImgUrl;
        private String amount;
        private String chargeMonths;
        private String createTime;
        private String isExpire;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getAmount() {
            return amount;
        }

        public String getChargeMonths() {
            return chargeMonths;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsExpire() {
            return isExpire;
        }
    }
}
