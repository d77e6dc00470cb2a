/*
 * Holds one topic entry, with most values kept as the strings they arrive in, and is Serializable
 * so a whole entry, with its nested lists and models, can be passed along in one piece. Yes/no
 * fields hold "Y"-style strings, and helper methods turn them into booleans, where only an exact
 * "Y" counts as true. Display helpers combine several fields into labels and visibility decisions.
 * Some getters do more than return a field: status, isBanned and richText are replaced with "" in
 * place when null, getInviteFree builds an empty model without storing it, and getTopicId falls
 * back to id.
 */
package com.zenvalor.live.model.topiclist;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.zenvalor.live.model.FreeMediaInfo;
import com.zenvalor.live.model.LiveAbstractInfo;
import com.zenvalor.live.model.RoleEntityModel;
import com.zenvalor.live.model.TopicAudioFileModel;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.person.PersonInviteModel;
import com.zenvalor.live.model.vip.VipMemberBean;
import com.zenvalor.live.util.TimeUtil;

import java.io.Serializable;
import java.util.List;

public class TopicModel implements Serializable{

    /**
     * The three values lastSpeakType is meant to hold, per its field comment. They are static but
     * not final, so any code can reassign them, and every comparison against them would then
     * change.
     */
    public static String lastSpeakType_text = "text";
    public static String lastSpeakType_image = "image";
    public static String lastSpeakType_audio = "audio";

    @Expose
    private boolean check;
    private String id;
    private String liveId;
    private String topic;
    private String speaker;
    private String remark;//简介
    private String richText;//内容
    private String title;
    private String style;
    private String headImg;
    private String name;
    private String nameIntro;
    private String intro;//导语
    private String status;
    private String browseNum;
    private String startTime;
    private String endTime;
    private String createBy;
    private String amount;
    private String type;
    private String password;
    private String channelName;
    private String channelId;
    private String channelUrl;
    /**
     * Like the other is* string flags, this is read through a helper that compares with
     * TextUtils.equals against "Y". So null, "N", "y" and "" all count as false.
     */
    private String isBook; //是否是听书
    private String isNewsTopic;// 是否以错过 可听
    private String backgroundUrl;
    private String isOpenReward;
    private String isNeedAuth;
    private String isJoin;
    private String isBookPushTemplate;//是否进群一起听书
    private String createDate;
    private String bookIntroUrl;//专辑介绍地址
    private String bookDesUrl;  //简介地址
    private String bookDescription;//简介
    /**
     * The int counters default to 0 when the data has no value for them. isHaveHomework and
     * getIsFinishHomework treat a total of 0 as "no homework".
     */
    private int authNum;//已购买人数
    private int homeworkTotalCount;//作业总数
    private int homeworkFinishCount;//已经完成数
    private String topicId;
    private String isBanned;//是否禁播
    private String isSingleBuy;
    private String userAuth;
    private String isAudioOpen;//是否屏蔽语音发言
    private String isTextOpen;//是否屏蔽文字发言
    private String currentServerTime;
    private String url;//创建课程要求的url
    private String isDownloadOpen;
    private String shareUrl;//分享地址
    /**
     * The 0–1 range in the comment is not checked by any setter or getter here.
     */
    private double sharePercent;//0-1之间
    private String isAutoShareOpen;
    private String isAuthOpen;
    private long duration;//试听时长 秒
    private String isAuditionOpen;//是否允许试听
    /**
     * Kept as a string. getDoubleMoney parses it on each call rather than caching a number.
     */
    private String money;//门票价格
    private int listType;

    private LiveModel entityView;

    private RoleEntityModel roleEntity;//讲者或助教为null

    private String lastSpeak;//最后一条发言
    private String lastSpeakType;//最后一条什么发言 lastSpeakType_text,lastSpeakType_image,lastSpeakType_audio

    private String isFreeListen; // 是否免费专题
    private List<TopicAudioFileModel> audioFiles; // 免费版多页专题

    private FreeMediaInfo freeMediaInfo; //免费专题返回的
    private InviteFreeModel inviteFree; //邀人多专题返回的、免费专题返回的
    private CouponInfo coupon;

    private List<AuthListBean> authList;

    @Expose
    private String initStatus;

    private int goldenLikesNum;//高端点赞次数

    private VipMemberBean member;
    private List<String> shareList; //微信分享按钮显示列表
    private String isShareOpen; //是否打开分享按钮
    private String guestIntr; //特约嘉宾介绍
    private List<LiveAbstractInfo> profiles;//简介基本数据


    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getIsBook() {
        return isBook;
    }

    public String getBookDesUrl() {
        return bookDesUrl;
    }

    /**
     * Callers never get null here. When the field is unset, a fresh InviteFreeModel is returned on
     * each call and is not stored. Changes made to that returned object are therefore lost, and
     * two calls return different instances.
     */
    public InviteFreeModel getInviteFree() {
        return inviteFree == null ? new InviteFreeModel() : inviteFree;
    }

    public String getBookIntroUrl() {
        return bookIntroUrl;
    }

    public String getBookDescription() {
        return bookDescription;
    }

    public int getHomeworkTotalCount() {
        return homeworkTotalCount;
    }

    /**
     * Returns the finished count, the same value that getIsFinishHomework compares against the
     * total.
     */
    public int getHomeworkPassCount() {
        return homeworkFinishCount;
    }

    /**
     * True only when the flag is exactly "Y". getShowLiveName and isHineLiveName both branch on
     * this.
     */
    public boolean getIsBookPushTemplate() {
        return TextUtils.equals(isBookPushTemplate, "Y") ? true : false;
    }

    public boolean isHaveHomework() {
        return homeworkTotalCount > 0;
    }

    /**
     * The branches are checked in order, so a single homework always gets the plain label, even
     * when it is finished. Worked cases: total 0 gives ""; total 1 gives "去做作业"; total 3 with 3
     * finished gives "查看作业"; total 3 with 1 finished gives "去做作业1/3".
     */
    public String getIsFinishHomework() {
        if (homeworkTotalCount <= 0) {
            return "";
        } else if (homeworkTotalCount == 1) {
            return "去做作业";
        } else if (homeworkFinishCount == homeworkTotalCount) {
            return "查看作业";
        } else {
            return "去做作业" + homeworkFinishCount + "/" + homeworkTotalCount;
        }
    }

    /**
     * Null money gives 0. Any other value goes straight to Double.parseDouble, so "9.9" gives 9.9,
     * while "" or non-numeric text throws NumberFormatException to the caller.
     */
    public double getDoubleMoney() {
        if (money != null) {
            return Double.parseDouble(money);
        }
        return 0;
    }

    public void setInviteFree(InviteFreeModel inviteFree) {
        this.inviteFree = inviteFree;
    }

    public String getIntro() {
        return intro;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getName() {
        return name;
    }

    public String getNameIntro() {
        return nameIntro;
    }

    public FreeMediaInfo getFreeMediaInfo() {
        return freeMediaInfo;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }
    /**
     * createDate must be a numeric string. Null or non-numeric text makes Long.parseLong throw
     * before TimeUtil.timeStampToDate is reached.
     */
    public String getShowMsg() {
        return TimeUtil.timeStampToDate(Long.parseLong(createDate));
    }

    /**
     * Prefers topicId and uses id only when topicId is null. An empty topicId is still returned as
     * is, with no fallback.
     */
    public String getTopicId() {
        return (topicId == null) ? id : topicId;
    }

    public String getIsAudioOpen() {
        return isAudioOpen;
    }

    public void setIsAudioOpen(String isAudioOpen) {
        this.isAudioOpen = isAudioOpen;
    }

    public String getIsTextOpen() {
        return isTextOpen;
    }

    public void setIsTextOpen(String isTextOpen) {
        this.isTextOpen = isTextOpen;
    }

    public String getCurrentServerTime() {
        return currentServerTime;
    }

    public void setCurrentServerTime(String currentServerTime) {
        this.currentServerTime = currentServerTime;
    }
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public String getIsDownloadOpen() {
        return isDownloadOpen;
    }

    public void setIsDownloadOpen(String isDownloadOpen) {
        this.isDownloadOpen = isDownloadOpen;
    }
    public double getSharePercent() {
        return sharePercent;
    }

    public void setSharePercent(double sharePercent) {
        this.sharePercent = sharePercent;
    }
    public String getIsAutoShareOpen() {
        return isAutoShareOpen;
    }

    public void setIsAutoShareOpen(String isAutoShareOpen) {
        this.isAutoShareOpen = isAutoShareOpen;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getGoldenLikesNum() {
        return goldenLikesNum;
    }

    public void setGoldenLikesNum(int goldenLikesNum) {
        this.goldenLikesNum = goldenLikesNum;
    }

    public String getIsSingleBuy() {
        return isSingleBuy;
    }

    public void setIsSingleBuy(String isSingleBuy) {
        this.isSingleBuy = isSingleBuy;
    }

    public String getUserAuth() {
        return userAuth;
    }

    public String getIsAuditionOpen() {
        return isAuditionOpen;
    }

    public void setIsAuditionOpen(String isAuditionOpen) {
        this.isAuditionOpen = isAuditionOpen;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    //是否是听书
    public int getSecondType() {
        if (isBooleanBook()) {
            return 1;
        }
        return 0;
    }
    public String getShareKey() {
        return shareKey;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }
    /**
     * Declared among the methods rather than with the other fields. It still belongs to the
     * serialized state like any other instance field.
     */
    private String shareKey;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Returns the same string as getUserAuth, not a boolean, despite the is prefix.
     */
    public String isUserAuth() {
        return userAuth;
    }

    public void setUserAuth(String userAuth) {
        this.userAuth = userAuth;
    }

    public LiveModel getEntityView() {
        return entityView;
    }

    public void setEntityView(LiveModel entityView) {
        this.entityView = entityView;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }


    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Replaces a null status with "" in the field itself, so this getter changes the object's
     * state. After the first call the field is no longer null, and a later serialization carries
     * "" instead.
     */
    public String getStatus() {
        if (status == null) {
            status = "";
        }
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getBrowseNum() {
        return browseNum;
    }
    /**
     * Any parse failure is swallowed and yields 0. That covers null, "", text, decimals and values
     * beyond int range. For example, "123" gives 123, while "12.5" or "99999999999" gives 0.
     */
    public int getIntBrowseNum() {
        int result = 0;
        try {
            result = Integer.parseInt(browseNum);
        } catch (Exception e) {

        }
        return result;
    }

    public void setBrowseNum(String browseNum) {
        this.browseNum = browseNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getChannelName() {
        return channelName;
    }

    public boolean isBooleanBook() {
        return TextUtils.equals(isBook, "Y");
    }
    public boolean isNewsTopic() {
        return TextUtils.equals(isNewsTopic, "Y");
    }
    public boolean getIsFreeListen() {
        return TextUtils.equals(isFreeListen, "Y");
    }

    /**
     * The order of checks decides the label. The free-listen check comes first and gives name +
     * "·" + nameIntro; a null part is printed as "null". Next, the book-push template gives a
     * fixed text. Otherwise the name comes from entityView, which must then be non-null or a
     * NullPointerException is thrown. entityPo is not consulted.
     */
    public String getShowLiveName() {
        if (getIsFreeListen()) {
            return name + "·" + nameIntro;
        } else if (getIsBookPushTemplate()) {
            return "进群一起听书";
        } else {
            return entityView.getName();
        }
    }
    /**
     * A news topic always hides the name. Otherwise, a book-push template shows it. Otherwise, the
     * name is hidden exactly when isBook is "Y". For example, isNewsTopic "N", isBookPushTemplate
     * "Y" and isBook "Y" gives false, because the template check is reached before the book flag.
     */
    public boolean isHineLiveName() {
        boolean result = false;
        if (isNewsTopic()) {
            result = true;
        } else if (getIsBookPushTemplate()) {
            result = false;
        } else {
            result = isBooleanBook();
        }
        return result;
    }
    /**
     * Shows the channel for free-listen topics even without a channel id. For any other topic, a
     * non-empty channelId is needed; null or "" hides it.
     */
    public boolean getIsShowChannel(){
        return TextUtils.equals(isFreeListen, "Y") || !TextUtils.isEmpty(channelId);
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public RoleEntityModel getRoleEntity() {
        return roleEntity;
    }

    public void setRoleEntity(RoleEntityModel roleEntity) {
        this.roleEntity = roleEntity;
    }

    public String getIsOpenReward() {
        return isOpenReward;
    }

    public void setIsOpenReward(String isOpenReward) {
        this.isOpenReward = isOpenReward;
    }

    public String getIsNeedAuth() {
        return isNeedAuth;
    }

    public void setIsNeedAuth(String isNeedAuth) {
        this.isNeedAuth = isNeedAuth;
    }

    public String getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(String isJoin) {
        this.isJoin = isJoin;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Same in-place null-to-"" replacement as getStatus, so callers can compare the result without
     * a null check.
     */
    public String getIsBanned() {
        if (isBanned == null) {
            isBanned = "";
        }
        return isBanned;
    }

    public void setIsBanned(String isBanned) {
        this.isBanned = isBanned;
    }

    public String getInitStatus() {
        return initStatus;
    }

    public List<AuthListBean> getAuthList() {
        return authList;
    }

    public int getAuthNum() {
        return authNum;
    }

    /**
     * One entry of authList. All values are kept as strings with plain getters and setters, and no
     * conversion or validation is done.
     */
    public static class AuthListBean implements Serializable {

        private String id;
        private String name;
        private String createTime;
        private String headImgUrl;
        private String status;
        private String subscribe;
        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSubscribe() {
            return subscribe;
        }

        public void setSubscribe(String subscribe) {
            this.subscribe = subscribe;
        }
    }

    public VipMemberBean getMember() {
        return member;
    }

    public String getIsShareOpen() {
        return isShareOpen;
    }

    public List<String> getShareList() {
        return shareList;
    }

    public String getGuestIntr() {
        return guestIntr;
    }

    public String getIsAuthOpen() {
        return isAuthOpen;
    }

    public List<LiveAbstractInfo> getProfiles() {
        return profiles;
    }

    public void setProfiles(List<LiveAbstractInfo> profiles) {
        this.profiles = profiles;
    }

    public List<TopicAudioFileModel> getAudioFiles() {
        return audioFiles;
    }

    /**
     * Coupon data attached to the topic. isHaveCoupon stays a raw string, and this class provides
     * no "Y" helper for it. money is a double, unlike the topic's own string price.
     */
    public static class CouponInfo implements Serializable {
        private String id;
        private String isHaveCoupon;
        private double money;

        public void setId(String id) {
            this.id = id;
        }

        public void setIsHaveCoupon(String isHaveCoupon) {
            this.isHaveCoupon = isHaveCoupon;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public String getId() {
            return id;
        }

        public String getIsHaveCoupon() {
            return isHaveCoupon;
        }

        public double getMoney() {
            return money;
        }
    }

    public CouponInfo getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponInfo coupon) {
        this.coupon = coupon;
    }

    /**
     * Same in-place null-to-"" replacement as getStatus. The rich text can therefore be handed to
     * display code without a null check, at the cost of changing the stored value.
     */
    public String getRichText() {
        if (richText == null) {
            richText = "";
        }
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    /**
     * These fields are declared after the methods. Apart from role, they have no setter in this
     * class, so only code that writes fields directly can give them values.
     */
    private String commentNum;
    private List<PersonInviteModel> liveTopicInviteViews;
    private String passwordWarn;
    private String qcodeUrl;
    private String role;
    private String userProfit;
    /**
     * A second LiveModel, separate from entityView. Nothing in this class reads it except its own
     * getter; getShowLiveName uses entityView.
     */
    private LiveModel entityPo;

    public String getCommentNum() {
        return commentNum;
    }

    public List<PersonInviteModel> getLiveTopicInviteViews() {
        return liveTopicInviteViews;
    }

    public String getPasswordWarn() {
        return passwordWarn;
    }

    public String getQcodeUrl() {
        return qcodeUrl;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUserProfit() {
        return userProfit;
    }

    public LiveModel getEntityPo() {
        return entityPo;
    }
}
