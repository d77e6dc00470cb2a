/*
 * Read-only trial-card reply holding four share fields (icon, url, title, text) and a list of
 * cards. Each card names a user with a head image and a status. The list is returned as held and
 * is null when the reply has no cards.
 */
package com.zenvalor.live.model.vip;

import java.util.List;

/**
 * Reply of v1/member/trialCard: the VIP trial cards and how to share them.
 */
public class VipInviteCardBean {
    private String shareIcon;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private List<CardsBean> cards;

    public String getShareIcon() {
        return shareIcon;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public List<CardsBean> getCards() {
        return cards;
    }

    /**
     * One trial card; status is "Y" once used.
     */
    public static class CardsBean {
        private String userName;
        private String status;
        private String headImgUrl;

        public String getUserName() {
            return userName;
        }

        public String getStatus() {
            return status;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }
    }
}
