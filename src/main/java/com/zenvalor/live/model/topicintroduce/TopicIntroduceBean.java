/*
 * Holds the topic introduction reply as a tree of nested beans and turns part of it into row lists
 * for two adapters. getMinimalPartDefinitions serves MinimalAdapter through the
 * MinimalGroupPartDefinition interface, and getMinimalPartDefinitions2 serves AudioAdapter. Both
 * read only the remark and profiles of liveTopicView and build a new list on every call. The
 * nested classes mirror the nested reply and all implement Serializable, so the whole tree goes
 * through Java serialization together; that also needs LiveAbstractInfo and RoleEntityModel to be
 * serializable, or writing fails with NotSerializableException.
 */
package com.zenvalor.live.model.topicintroduce;

import com.zenvalor.live.model.LiveAbstractInfo;
import com.zenvalor.live.model.RoleEntityModel;
import com.zenvalor.live.ui.adapter.play.AudioAdapter;
import com.zenvalor.live.ui.adapter.play.MinimalAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of v2/topic/init as the introduction page reads it (getTopicById): the topic and the
 * user's state for it. Also passed in Intents and kept as JSON in TopicIntroduceBean_db.
 */
public class TopicIntroduceBean implements Serializable, MinimalAdapter.MinimalGroupPartDefinition {
    /**
     * A text flag at the top level, separate from CouponInfo.isHaveCoupon inside liveTopicView;
     * nothing here keeps the two in step.
     */
    private String isHaveCoupon;
    private double qlCouponMoney;
    /**
     * A count that reads 0 when the reply leaves it out; setLeftPushNum lets the held copy change
     * without a new reply.
     */
    private int leftPushNum;

    public int getLeftPushNum() {
        return leftPushNum;
    }

    public void setLeftPushNum(int leftPushNum) {
        this.leftPushNum = leftPushNum;
    }

    /**
     * May be null, so both row builders check it before anything else and return an empty list
     * when it is.
     */
    private LiveTopicViewBean liveTopicView;
    private String isCollected;

    public LiveTopicViewBean getLiveTopicView() {
        return liveTopicView;
    }

    public String getIsCollected() {
        return isCollected;
    }

    /**
     * The introduction rows of the minimal player: the info row, the remark (when there is one),
     * the profile items and, when there are items, the row that folds them.
     */
    @Override
    public List<MinimalAdapter.MinimalSinglePartDefinition> getMinimalPartDefinitions() {
        // A new list on each call, so the caller can add or remove rows without touching the lists
        // other callers hold.
        List<MinimalAdapter.MinimalSinglePartDefinition> definitions = new ArrayList<>();
        if (liveTopicView == null) {
            return definitions;
        }
        // The info row always comes first and gets the whole LiveTopicViewBean as its data, not a
        // single field.
        definitions.add(new MinimalAdapter.MinimalSinglePartDefinition<>(
                MinimalAdapter.ViewType.VIEW_TYPE_INTRODUCE_INFO1, liveTopicView));
        // Only null is skipped: an empty remark still adds a text row with "" as its data.
        if (liveTopicView.getRemark() != null) {
            definitions.add(new MinimalAdapter.MinimalSinglePartDefinition<>(
                    MinimalAdapter.ViewType.VIEW_TYPE_INTRODUCE_TEXT, liveTopicView.getRemark()));
        }
        List<LiveAbstractInfo> profiles = liveTopicView.getProfiles();
        // The size check matters because the folding row is added only after at least one item.
        // With a remark and 3 profiles the list is info, text, 3 items and fold, 6 rows in all;
        // with an empty profile list it is info and text, 2 rows.
        if (profiles != null && profiles.size() > 0) {
            for (LiveAbstractInfo item : profiles) {
                definitions.add(new MinimalAdapter.MinimalSinglePartDefinition<>(
                        MinimalAdapter.ViewType.VIEW_TYPE_INTRODUCE_ITEM, item));
            }
            // The folding row carries null as its data, so its view type gets no payload to read.
            definitions.add(new MinimalAdapter.MinimalSinglePartDefinition<>(
                    MinimalAdapter.ViewType.VIEW_TYPE_INTRODUCE_OPEAR, null));
        }
        return definitions;
    }

    /**
     * The introduction rows of the audio page: the remark (when there is one) and the profile
     * items. Never null.
     */
    public List<AudioAdapter.MinimalSinglePartDefinition> getMinimalPartDefinitions2() {
        // Unlike the minimal list, this one has no info row and no folding row, only the text row
        // and the items.
        List<AudioAdapter.MinimalSinglePartDefinition> definitions = new ArrayList<>();
        if (liveTopicView == null) {
            return definitions;
        }
        if (liveTopicView.getRemark() != null) {
            definitions.add(new AudioAdapter.MinimalSinglePartDefinition<>(
                    AudioAdapter.ViewType.VIEW_TYPE_INTRODUCE_TEXT, liveTopicView.getRemark()));
        }
        List<LiveAbstractInfo> profiles = liveTopicView.getProfiles();
        // Only null is checked here, since an empty list adds nothing anyway. With remark "x" and
        // 2 profiles the result is 3 rows, text first.
        if (profiles != null) {
            for (LiveAbstractInfo item : profiles) {
                definitions.add(new AudioAdapter.MinimalSinglePartDefinition<>(
                        AudioAdapter.ViewType.VIEW_TYPE_INTRODUCE_ITEM, item));
            }
        }
        return definitions;
    }

    /**
     * The topic. Flags are "Y"/"N"; startTime is in ms; money is in cents.
     */
    public static class LiveTopicViewBean implements Serializable {
        /**
         * The flag fields of this class are text, so checks compare strings, and a missing flag is
         * null rather than a "no" value.
         */
        private String isAuthOpen;
        private String isSingleBuy;
        private String isAutoShareOpen;
        /**
         * sharePercent has no range check here and is stored as parsed.
         */
        private double sharePercent;
        private int authNum;
        /**
         * authList may be null or differ in length from authNum; the two are parsed separately and
         * nothing ties the count to the list size.
         */
        private List<AuthListBean> authList;
        private String guestIntr;
        private String isShareOpen;
        /**
         * money is a double here while CouponInfo.money is an int, so code that mixes the two must
         * convert one of them.
         */
        private double money;
        private String passwordWarn;
        private String shareKey;
        private List<String> shareList;
        private int shareNum;
        private String shareUrl;
        private String speaker;
        private String topic;

        public int getAuthNum() {
            return authNum;
        }

        public List<AuthListBean> getAuthList() {
            return authList;
        }

        public String getGuestIntr() {
            return guestIntr;
        }

        public String getIsShareOpen() {
            return isShareOpen;
        }

        public double getMoney() {
            return money;
        }

        public String getPasswordWarn() {
            return passwordWarn;
        }

        public String getShareKey() {
            return shareKey;
        }

        public List<String> getShareList() {
            return shareList;
        }

        public int getShareNum() {
            return shareNum;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getSpeaker() {
            return speaker;
        }

        public String getTopic() {
            return topic;
        }

        public static class AuthListBean implements Serializable {
            private String headImgUrl;

            public String getHeadImgUrl() {
                return headImgUrl;
            }
        }

        private String id;
        private String type;
        private String style;
        private String status;
        private String liveId;
        private String channelId;
        private String channelName;
        private String remark;
        private String password;
        private String backgroundUrl;
        /**
         * startTime is text, so it must be parsed to a number before any time comparison, and a
         * missing value is null.
         */
        private String startTime;
        private int browseNum;
        private String richText;
        private String userAuth;
        private String isTextOpen;
        private String isAudioOpen;
        private String isBanned;
        /**
         * Read by both row builders, so the rows follow whatever list is set when the builder is
         * called.
         */
        private List<LiveAbstractInfo> profiles;
        /**
         * coupon, roleEntity and entityView are nested objects that can be null, so readers check
         * them before use.
         */
        private CouponInfo coupon;
        private RoleEntityModel roleEntity;
        private EntityViewBean entityView;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getStyle() {
            return style;
        }

        public String getStatus() {
            return status;
        }

        /**
         * status, remark, isBanned and profiles are the only fields of this view with setters, so
         * they are the ones that change on a held copy after parsing.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * Setting null drops the text row from the next list either builder makes, while any other
         * value, even "", keeps it.
         */
        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getPassword() {
            return password;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getBrowseNum() {
            return browseNum;
        }

        public String getRichText() {
            return richText;
        }

        public String getUserAuth() {
            return userAuth;
        }

        public String getIsTextOpen() {
            return isTextOpen;
        }

        public String getIsAudioOpen() {
            return isAudioOpen;
        }

        public String getIsBanned() {
            return isBanned;
        }

        public void setIsBanned(String isBanned) {
            this.isBanned = isBanned;
        }

        public List<LiveAbstractInfo> getProfiles() {
            return profiles;
        }

        public void setProfiles(List<LiveAbstractInfo> profiles) {
            this.profiles = profiles;
        }

        public CouponInfo getCoupon() {
            return coupon;
        }

        public RoleEntityModel getRoleEntity() {
            return roleEntity;
        }

        public EntityViewBean getEntityView() {
            return entityView;
        }

        /**
         * The coupon of the topic; money is in cents.
         */
        public static class CouponInfo implements Serializable {
            private String id;
            private String isHaveCoupon;
            /**
             * An int here, unlike the double money of the topic and the top-level qlCouponMoney.
             */
            private int money;

            public String getId() {
                return id;
            }

            public String getIsHaveCoupon() {
                return isHaveCoupon;
            }

            public int getMoney() {
                return money;
            }
        }

        /**
         * The live room of the topic. Flags are "Y"/"N".
         */
        public static class EntityViewBean implements Serializable {
            /**
             * The counts read 0 when the reply leaves them out.
             */
            private int topicCount;
            private int fansNum;
            private String introduce;
            private String isLiveT;
            private String isLiveV;
            private String liveVTime;
            private String role;

            public String getIntroduce() {
                return introduce;
            }

            public String getIsLiveT() {
                return isLiveT;
            }

            public String getIsLiveV() {
                return isLiveV;
            }

            public String getLiveVTime() {
                return liveVTime;
            }

            public String getRole() {
                return role;
            }

            private String name;
            private String logo;
            private String isFocus;
            /**
             * vipChargePo may be null, so check it before reading its status.
             */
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

            public VipChargePo getVipChargePo() {
                return vipChargePo;
            }

            public int getTopicCount() {
                return topicCount;
            }

            public int getFansNum() {
                return fansNum;
            }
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

        public String getIsAuthOpen() {
            return isAuthOpen;
        }

        public String getIsSingleBuy() {
            return isSingleBuy;
        }

        public String getIsAutoShareOpen() {
            return isAutoShareOpen;
        }

        public double getSharePercent() {
            return sharePercent;
        }
    }

    /**
     * The top-level coupon fields sit outside liveTopicView and can be read even when it is null.
     */
    public String getIsHaveCoupon() {
        return isHaveCoupon;
    }

    public double getQlCouponMoney() {
        return qlCouponMoney;
    }
}
