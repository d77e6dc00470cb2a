/*
 * Stores one topic of a live as a Realm object keyed by id, with its timing, status, style, owning
 * live, role, invite list, counters and album markers. Album membership is kept twice: as the
 * string isBook and as the int secondType. isBook() prefers the string and falls back to the int,
 * and setSecondType copies a true result into secondType. lastSpeak, lastSpeakType,
 * liveTopicInviteViews, startTimeStamp and lastLearningTime have getters but no setters here.
 */
package com.zenvalor.live.model.live;

import android.text.TextUtils;

import com.zenvalor.live.model.RoleEntityModel;
import com.zenvalor.live.model.TopicEntityViewModel;
import com.zenvalor.live.model.person.PersonInviteModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class LiveTopicViews extends RealmObject {
    /**
     * Kept as a string separately from the numeric startTime. This class does not keep the two in
     * step.
     */
    private String startTimeStamp;
    private String lastSpeak;
    private String lastSpeakType;
    private List<PersonInviteModel> liveTopicInviteViews;
    private TopicEntityViewModel entityView;
    private String backgroundUrl;
    private int browseNum;
    private String channelId;
    private String createBy;
    private long createDate;
    private long endTime;
    /**
     * Realm primary key, so each stored topic needs a distinct id. Realm does not allow the key to
     * change once the object is managed, so setId is only usable on unmanaged instances.
     */
    @PrimaryKey
    private String id;
    private String isDownloadOpen;
    private String isNeedAuth;
    private String liveId;//所属直播
    private String liveName;//所属直播名称
    private RoleEntityModel roleEntity;
    private long startTime;
    private String status;
    private String style;
    private String title;
    private String topic;
    private String type;
    private String userAuth;
    private String isBook;//是否收听专辑：Y是
    private int secondType;//1是专辑
    private int position;
    private long lastLearningTime;
    private int learningNum;
    private int speakCount;

    /**
     * Realm requires a public no-argument constructor on RealmObject subclasses.
     */
    public LiveTopicViews() {

    }

    public int getSecondType() {
        return secondType;
    }

    /**
     * Despite its name, this takes no argument. It sets secondType to 1 only when isBook() is true
     * and otherwise leaves the current value alone, so it never clears the album mark. Call it
     * after isBook has been set, since the result depends on that string.
     */
    public void setSecondType() {
        if (isBook()) {
            this.secondType = 1;
        }
    }

    /**
     * When isBook is non-null, only an exact "Y" counts: "y" or "N" give false, and secondType is
     * ignored. When isBook is null, the answer falls back to secondType == 1. For example, a
     * record with isBook null and secondType 1 still counts as an album.
     */
    public boolean isBook() {
        return isBook != null ? TextUtils.equals(isBook, "Y") : secondType == 1;
    }

    public String getIsBook() {
        return isBook;
    }

    public void setIsBook(String isBook) {
        this.isBook = isBook;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getLastLearningTime() {
        return this.lastLearningTime;
    }

    public int getLearningNum() {
        return learningNum;
    }

    public void setLearningNum(int learningNum) {
        this.learningNum = learningNum;
    }

    //是否开启下载功能的标识位
    public String getIsDownloadOpen() {
        return this.isDownloadOpen;
    }

    public void setIsDownloadOpen(String isDownloadOpen) {
        this.isDownloadOpen = isDownloadOpen;
    }

    public TopicEntityViewModel getEntityView() {
        return entityView;
    }

    public void setEntityView(TopicEntityViewModel entityView) {
        this.entityView = entityView;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsNeedAuth() {
        return isNeedAuth;
    }

    public void setIsNeedAuth(String isNeedAuth) {
        this.isNeedAuth = isNeedAuth;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public RoleEntityModel getRoleEntity() {
        return roleEntity;
    }

    public void setRoleEntity(RoleEntityModel roleEntity) {
        this.roleEntity = roleEntity;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the same userAuth string as getUserAuth. Despite the is prefix, it is not a boolean.
     */
    public String isUserAuth() {
        return userAuth;
    }

    public void setUserAuth(String userAuth) {
        this.userAuth = userAuth;
    }

    public int getSpeakCount() {
        return speakCount;
    }

    public void setSpeakCount(int speakCount) {
        this.speakCount = speakCount;
    }

    public String getUserAuth() {
        return userAuth;
    }

    public String getLastSpeak() {
        return lastSpeak;
    }

    public String getLastSpeakType() {
        return lastSpeakType;
    }

    public List<PersonInviteModel> getLiveTopicInviteViews() {
        return liveTopicInviteViews;
    }

    public String getStartTimeStamp() {
        return startTimeStamp;
    }
}
