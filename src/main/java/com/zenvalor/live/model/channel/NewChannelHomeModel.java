/*
 * Holds a channel's home page data in plain fields that a JSON mapper or the setters fill: an
 * outer holder with the channel and its topic list, and a large nested ChannelBean with nested
 * beans for VIP, auth, coupon, next topic and tag symbols. Several getters do more than read.
 * getChannel, getMember, getInviteFree and AuthBean.getVipType replace a null field with a new
 * empty value and keep it, and getChargeConfigs pads an empty price list. AuthBean compares its
 * vipType against the three VIP_ string constants.
 */
package com.zenvalor.live.model.channel;

import android.text.TextUtils;

import com.zenvalor.live.model.ChannelCatesModel;
import com.zenvalor.live.model.RoleEntityModel;
import com.zenvalor.live.model.buy.LastLearningInfoModel;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topiclist.InviteFreeModel;
import com.zenvalor.live.model.topiclist.TopicListModel;
import com.zenvalor.live.model.vip.VipMemberBean;

import java.util.List;

//专栏首页model
public class NewChannelHomeModel {

    /**
     * Each of these three values is matched exactly, case included, by one of AuthBean's
     * isChannelVIP, isLiveVIP and isCustomVIP checks.
     */
    public static String VIP_CHANNEL = "channelVip";
    public static String VIP_LIVE = "liveVip";
    public static String VIP_CUSTOM = "customVip ";

    /**
     * Null until set or parsed; read it through getChannel, which fills in an empty bean.
     */
    private ChannelBean channel;
    /**
     * Unlike channel, this field has no lazy default, so getTopicListModel can return null.
     */
    private TopicListModel mTopicListModel;

    /**
     * Never returns null. When no channel was set or parsed, an empty ChannelBean is created and
     * stored, so setters called on the returned object stay in this model, and each of its fields
     * starts at null or 0.
     */
    public ChannelBean getChannel() {
        if (channel == null) {
            channel = new ChannelBean();
        }
        return channel;
    }

    public void setChannel(ChannelBean channel) {
        this.channel = channel;
    }

    public TopicListModel getTopicListModel() {
        return mTopicListModel;
    }

    public void setTopicListModel(TopicListModel topicListModel) {
        this.mTopicListModel = topicListModel;
    }


    /**
     * Flat channel record in which many count or flag values are kept as strings (memberCount,
     * liveTopicCount, isCollected, isFocus, isCouponOpen), so callers compare or parse the text
     * themselves. The int fields read as 0 when never set.
     */
    public static class ChannelBean {

        private String description;
        private String id;
        private String headImage;
        private String liveLogo;
        private String shareUrl;
        private String liveTopicCount;
        private String chargeType;
        private String memberCount;
        private String richText;
        private String name;
        private int textLimitNum;
        private String couponUrl;
        private int topicCount;
        private List<String> userImgs;
        private AuthBean auth;
        private VipModel vip;
        private String liveId;
        private String isCollected;
        private String isCouponOpen;
        private int imageLimitNum;
        private int tagId;
        private String groupId;
        private int learningNum;
        private int planCount;
        private String tagName;
        private RoleEntityModel roleEntity;
        private InviteFreeModel inviteFree;
        private CouponBean coupon;
        private String liveName;
        private CampTopicBean camp;
        private String isFocus;
        private String liveFocusNumber;
        private NextTopicInfoBean nextTopicInfo;
        private List<ChannelCatesModel> channelCates;  //专栏所属的标签列表
        private List<ChargeConfigsModel> chargeConfigs;//专栏价格
        private TopicIntroduceBean.LiveTopicViewBean.CouponInfo couponPo;// 课程优惠券信息
        private List<SymbolListBean> symbolList;//标签

        private List<ChannelDescModel.Description> descriptions; // 专栏简介
        private List<String> tips;//tips温馨提示
        private List<ChannelSpellGroupModel> groupList; //专栏拼团信息

        /**
         * True whenever a camp object is present, even an empty one; none of the camp's own fields
         * are examined.
         */
        public boolean getIsCamp() {
            return camp != null;
        }

        public CampTopicBean getCamp() {
            return camp;
        }

        private VipMemberBean member;

        /**
         * Creates and keeps an empty VipMemberBean when none was set, so the result is never null
         * and later calls return that same instance.
         */
        public VipMemberBean getMember() {
            if (member == null) {
                member = new VipMemberBean();
            }
            return member;
        }

        /**
         * Same lazy default as getMember: a missing inviteFree becomes a stored empty
         * InviteFreeModel, so callers never receive null.
         */
        public InviteFreeModel getInviteFree() {
            if (inviteFree == null) {
                inviteFree = new InviteFreeModel();
            }
            return inviteFree;
        }

        public String getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(String isFocus) {
            this.isFocus = isFocus;
        }

        public TopicIntroduceBean.LiveTopicViewBean.CouponInfo getCouponPo() {
            return couponPo;
        }

        public void setCouponPo(TopicIntroduceBean.LiveTopicViewBean.CouponInfo couponPo) {
            this.couponPo = couponPo;
        }

        public String getIsCouponOpen() {
            return isCouponOpen;
        }

        public void setIsCouponOpen(String isCouponOpen) {
            this.isCouponOpen = isCouponOpen;
        }

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        private LastLearningInfoModel lastLearningInfo;

        public LastLearningInfoModel getLastLearningInfo() {
            return lastLearningInfo;
        }

        public void setLastLearningInfo(LastLearningInfoModel lastLearningInfo) {
            this.lastLearningInfo = lastLearningInfo;
        }

        public int getTextLimitNum() {
            return textLimitNum;
        }

        public List<ChannelSpellGroupModel> getGroupList() {
            return groupList;
        }

        public void setGroupList(List<ChannelSpellGroupModel> groupList) {
            this.groupList = groupList;
        }

        public List<SymbolListBean> getSymbolList() {
            return symbolList;
        }

        public void setSymbolList(List<SymbolListBean> symbolList) {
            this.symbolList = symbolList;
        }


        public List<String> getUserImgs() {
            return userImgs;
        }

        public void setUserImgs(List<String> userImgs) {
            this.userImgs = userImgs;
        }


        public void setTextLimitNum(int textLimitNum) {
            this.textLimitNum = textLimitNum;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getImageLimitNum() {
            return imageLimitNum;
        }

        public void setImageLimitNum(int imageLimitNum) {
            this.imageLimitNum = imageLimitNum;
        }

        public int getLearningNum() {
            return learningNum;
        }

        public void setLearningNum(int learningNum) {
            this.learningNum = learningNum;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public void setCoupon(CouponBean coupon) {
            this.coupon = coupon;
        }

        public String getLiveName() {
            return liveName;
        }

        public void setLiveName(String liveName) {
            this.liveName = liveName;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public String getLiveTopicCount() {
            return liveTopicCount;
        }

        public void setLiveTopicCount(String liveTopicCount) {
            this.liveTopicCount = liveTopicCount;
        }


        public int getTopicCount() {
            return topicCount;
        }

        public void setTopicCount(int topicCount) {
            this.topicCount = topicCount;
        }

        public String getMemberCount() {
            return memberCount;
        }

        public void setMemberCount(String memberCount) {
            this.memberCount = memberCount;
        }

        public void setLiveFocusNumber(String liveFocusNumber) {
            this.liveFocusNumber = liveFocusNumber;
        }

        public String getRichText() {
            return richText;
        }

        public void setRichText(String richText) {
            this.richText = richText;
        }


        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getLiveLogo() {
            return liveLogo;
        }

        public void setLiveLogo(String liveLogo) {
            this.liveLogo = liveLogo;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }


        public RoleEntityModel getRoleEntity() {
            return roleEntity;
        }

        public void setRoleEntity(RoleEntityModel roleEntity) {
            this.roleEntity = roleEntity;
        }

        public String getChargeType() {
            return chargeType;
        }

        public void setChargeType(String chargeType) {
            this.chargeType = chargeType;
        }

        public int getPlanCount() {
            return planCount;
        }

        public void setPlanCount(int planCount) {
            this.planCount = planCount;
        }

        public AuthBean getAuth() {
            return auth;
        }

        /** The viewer's VIP membership of this channel, as v1/channel/get sends it. */
        public VipModel getVip() {
            return vip;
        }

        /**
         * Has no setters, so within this code its two string fields can only be filled by
         * something that writes private fields directly, such as a JSON mapper; otherwise both
         * stay null.
         */
        public static class VipModel {
            private String isVip;
            private String vipMonths;

            public String getIsVip() {
                return isVip;
            }

            public String getVipMonths() {
                return vipMonths;
            }
        }

        public void setAuth(AuthBean auth) {
            this.auth = auth;
        }

        public String getLiveFocusNumber() {
            return liveFocusNumber;
        }

        /**
         * Viewer's authorization for the channel. isVip and vipType are separate fields, and the
         * three isXxxVIP checks look only at vipType.
         */
        public static class AuthBean {

            private String isAuth;
            private String isVip;
            private String vipType;

            public String getIsVip() {
                return isVip;
            }

            /**
             * Replaces a null vipType with the empty string and stores it, so the field is no
             * longer null after the first call.
             */
            public String getVipType() {
                if (vipType == null) {
                    vipType = "";
                }
                return vipType;
            }

            /**
             * TextUtils.equals compares by content and accepts null. Because getVipType never
             * returns null, a missing vipType makes all three checks false. For example, vipType
             * "liveVip" gives isLiveVIP true and the other two false.
             */
            public boolean isChannelVIP() {
                return TextUtils.equals(getVipType(), VIP_CHANNEL);
            }

            public boolean isCustomVIP() {
                return TextUtils.equals(getVipType(), VIP_CUSTOM);
            }

            public boolean isLiveVIP() {
                return TextUtils.equals(getVipType(), VIP_LIVE);
            }

            public void setVipType(String vipType) {
                this.vipType = vipType;
            }

            public void setIsVip(String isVip) {
                this.isVip = isVip;
            }

            public String getIsAuth() {
                return isAuth;
            }

            public void setIsAuth(String isAuth) {
                this.isAuth = isAuth;
            }
        }

        /**
         * Both values stay as text; qlCouponMoney is not parsed here, so any amount handling is
         * left to the caller.
         */
        public static class CouponBean {

            private String isHaveCoupon;
            private String qlCouponMoney;

            public String getIsHaveCoupon() {
                return isHaveCoupon;
            }

            public void setIsHaveCoupon(String isHaveCoupon) {
                this.isHaveCoupon = isHaveCoupon;
            }

            public String getQlCouponMoney() {
                return qlCouponMoney;
            }

            public void setQlCouponMoney(String qlCouponMoney) {
                this.qlCouponMoney = qlCouponMoney;
            }
        }

        public NextTopicInfoBean getNextTopicInfo() {
            return nextTopicInfo;
        }

        public void setNextTopicInfo(NextTopicInfoBean nextTopicInfo) {
            this.nextTopicInfo = nextTopicInfo;
        }

        public String getIsCollected() {
            return isCollected;
        }

        public void setIsCollected(String isCollected) {
            this.isCollected = isCollected;
        }

        public String getCouponUrl() {
            return couponUrl;
        }

        public void setCouponUrl(String couponUrl) {
            this.couponUrl = couponUrl;
        }

        public List<ChannelCatesModel> getChannelCates() {
            return channelCates;
        }

        public void setChannelCates(List<ChannelCatesModel> channelCates) {
            this.channelCates = channelCates;
        }

        /**
         * Pads an empty list with one default ChargeConfigsModel so callers that read the first
         * entry find one; a null list is returned as null. The list that was set or parsed is
         * changed in place: size 0 becomes 1 on the first call, and later calls see size 1 and add
         * nothing.
         */
        public List<ChargeConfigsModel> getChargeConfigs() {
            if (chargeConfigs != null && chargeConfigs.size() == 0) {
                chargeConfigs.add(new ChargeConfigsModel());
            }
            return chargeConfigs;
        }

        public void setChargeConfigs(List<ChargeConfigsModel> chargeConfigs) {
            this.chargeConfigs = chargeConfigs;
        }

        public static class NextTopicInfoBean {

            private long startTime;//下一个专题开课时间
            private String id;
            private String name;

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public List<ChannelDescModel.Description> getDescriptions() {
            return descriptions;
        }

        public void setDescriptions(List<ChannelDescModel.Description> descriptions) {
            this.descriptions = descriptions;
        }

        public List<String> getTips() {
            return tips;
        }

        public void setTips(List<String> tips) {
            this.tips = tips;
        }
    }

    /**
     * Tag symbol entry from symbolList; sort is held as given, and nothing here orders the list by
     * it.
     */
    public static class SymbolListBean {
        private int sort;
        private String desc;
        private String picUrl;
        private String tag;
        private String url;

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
