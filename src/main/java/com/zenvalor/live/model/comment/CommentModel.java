/*
 * Comment record that is persisted through LitePal by extending DataSupport and passed between
 * Android components as a Parcelable. Every field is a String, including counts, flags and times,
 * so callers convert values themselves. writeToParcel and the Parcel constructor must handle the
 * fields in exactly the same order, which is not the declaration order, and CREATOR rebuilds
 * instances through that constructor. Adding a field therefore means adding it at the same
 * position in both methods.
 */
package com.zenvalor.live.model.comment;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class CommentModel extends DataSupport implements Parcelable{

    /**
     * role : 0只是一般的微信用户 1主持人 2嘉宾
     */

    private String id;
    /**
     * Id of the live room the comment belongs to.
     */
    private String liveId;
    private String type;
    private String content;
    /**
     * Counts such as likesNum and despiseNum are text, so arithmetic on them needs parsing first.
     */
    private String likesNum;
    private String despiseNum;
    private String createBy;
    private String createTime;
    private String isReplay;
    private String publishStatus;
    /**
     * Declared here but written and read near the end of the parcel, after createTimeView.
     */
    private String unicodeId;
    private String voteType;
    private String createByName;
    private String createByHeadImgUrl;
    private String isQuestion;
    private String second;
    private String role;
    private String createTimeView;
    /**
     * Kept as text like the other flags, so a check needs a string comparison, not a boolean test.
     */
    private String isSuccess;

    public String getUnicodeId() {
        return unicodeId;
    }

    public void setUnicodeId(String unicodeId) {
        this.unicodeId = unicodeId;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * The public no-argument constructor lets reflection-based creators, such as LitePal when it
     * loads rows, build instances.
     */
    public CommentModel() {
    }


    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format; readers in the Parcel constructor must
        // follow it one for one.
        dest.writeString(this.id);
        dest.writeString(this.liveId);
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeString(this.likesNum);
        dest.writeString(this.despiseNum);
        dest.writeString(this.createBy);
        dest.writeString(this.createTime);
        dest.writeString(this.isReplay);
        dest.writeString(this.publishStatus);
        // voteType comes straight after publishStatus here, because unicodeId is moved to the end.
        dest.writeString(this.voteType);
        dest.writeString(this.createByName);
        dest.writeString(this.createByHeadImgUrl);
        dest.writeString(this.isQuestion);
        dest.writeString(this.second);
        dest.writeString(this.role);
        dest.writeString(this.createTimeView);
        // unicodeId and isSuccess go last, so the constructor reads them last; swapping either
        // side alone would shift every later value.
        dest.writeString(this.unicodeId);
        dest.writeString(this.isSuccess);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    public CommentModel(Parcel in) {
        this.id = in.readString();
        this.liveId = in.readString();
        this.type = in.readString();
        this.content = in.readString();
        this.likesNum = in.readString();
        this.despiseNum = in.readString();
        this.createBy = in.readString();
        this.createTime = in.readString();
        this.isReplay = in.readString();
        this.publishStatus = in.readString();
        this.voteType = in.readString();
        this.createByName = in.readString();
        this.createByHeadImgUrl = in.readString();
        this.isQuestion = in.readString();
        this.second = in.readString();
        this.role = in.readString();
        this.createTimeView = in.readString();
        // These two reads match the last two writes in writeToParcel.
        this.unicodeId = in.readString();
        this.isSuccess = in.readString();
    }

    public String getCreateTimeView() {
        return createTimeView;
    }

    public void setCreateTimeView(String createTimeView) {
        this.createTimeView = createTimeView;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLikesNum() {
        return likesNum;
    }

    public void setLikesNum(String likesNum) {
        this.likesNum = likesNum;
    }

    public String getDespiseNum() {
        return despiseNum;
    }

    public void setDespiseNum(String despiseNum) {
        this.despiseNum = despiseNum;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsReplay() {
        return isReplay;
    }

    public void setIsReplay(String isReplay) {
        this.isReplay = isReplay;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getVoteType() {
        return voteType;
    }

    public void setVoteType(String voteType) {
        this.voteType = voteType;
    }

    public String getCreateByName() {
        return createByName;
    }

    public void setCreateByName(String createByName) {
        this.createByName = createByName;
    }

    public String getCreateByHeadImgUrl() {
        return createByHeadImgUrl;
    }

    public void setCreateByHeadImgUrl(String createByHeadImgUrl) {
        this.createByHeadImgUrl = createByHeadImgUrl;
    }

    public String getIsQuestion() {
        return isQuestion;
    }

    public void setIsQuestion(String isQuestion) {
        this.isQuestion = isQuestion;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    /**
     * Android looks up a static field with exactly the name CREATOR to unparcel this type.
     */
    public static final Parcelable.Creator<CommentModel> CREATOR
            = new Parcelable.Creator<CommentModel>() {
        public CommentModel createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so the field order there is the one that
            // matters.
            return new CommentModel(in);
        }

        // Returns an array of nulls of the requested size; Android fills it when it unparcels
        // arrays.
        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };


}
