/*
 * Holds the summary data for one live topic: ids, names, texts, a money string, an icon list and
 * an auth count. It implements Parcelable so an instance can be sent between Android components.
 * The protected Parcel constructor rebuilds an object by reading fields in exactly the order
 * writeToParcel writes them. CREATOR is the hook the framework calls to run that constructor or to
 * allocate arrays. All other members are plain accessors with no validation.
 */
package com.zenvalor.live.model.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvalor.live.component.IconModel;

import java.util.ArrayList;

/**
 * 进行中直播的Model
 */
public class PlayingTopicBrifModel implements Parcelable {

    private String backgroundUrl;
    private String guestIntr;
    private String id;
    private String liveId;
    private String liveIsV;
    private String liveName;
    private String remark;
    private String browseNum;
    /**
     * The only primitive field, so it reads as 0 rather than null when never set, and it is
     * written with writeLong instead of writeString.
     */
    private long authNum;
    private String speaker;
    private String startTimeStamp;
    private String status;
    private String topic;
    private String money;
    private String liveLogo;
    private String type;
    private String style;
    /**
     * Parcelled as a typed list, so each IconModel is written and read through its own Parcelable
     * code rather than as a plain string.
     */
    private ArrayList<IconModel> iconList;
    private String discount;

    public long getAuthNum() {
        return authNum;
    }

    public void setAuthNum(long authNum) {
        this.authNum = authNum;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Leaves every reference field null and authNum 0; callers fill the object through the
     * setters.
     */
    public PlayingTopicBrifModel() {
    }


    /**
     * Reads must mirror writeToParcel one for one, and they follow the write order, not the field
     * declaration order: authNum comes after discount and before style. Reading one value out of
     * place shifts every later value, so a new field must be added at the same position in both
     * methods.
     */
    protected PlayingTopicBrifModel(Parcel in) {
        backgroundUrl = in.readString();
        guestIntr = in.readString();
        id = in.readString();
        liveId = in.readString();
        liveIsV = in.readString();
        liveName = in.readString();
        remark = in.readString();
        browseNum = in.readString();
        speaker = in.readString();
        startTimeStamp = in.readString();
        status = in.readString();
        topic = in.readString();
        money = in.readString();
        liveLogo = in.readString();
        type = in.readString();
        // Pairs with writeTypedList in writeToParcel; a null list is written as a marker and read
        // back as null rather than an empty list.
        iconList = in.createTypedArrayList(IconModel.CREATOR);
        discount = in.readString();
        authNum = in.readLong();
        style = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(backgroundUrl);
        dest.writeString(guestIntr);
        dest.writeString(id);
        dest.writeString(liveId);
        dest.writeString(liveIsV);
        dest.writeString(liveName);
        dest.writeString(remark);
        dest.writeString(browseNum);
        dest.writeString(speaker);
        dest.writeString(startTimeStamp);
        dest.writeString(status);
        dest.writeString(topic);
        dest.writeString(money);
        dest.writeString(liveLogo);
        dest.writeString(type);
        // Must sit between type and discount, where the constructor calls createTypedArrayList.
        dest.writeTypedList(iconList);
        dest.writeString(discount);
        dest.writeLong(authNum);
        dest.writeString(style);
    }

    @Override
    public int describeContents() {
        // No file descriptors are among the written values, so no content flags are reported.
        return 0;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public ArrayList<IconModel> getIconList() {
        return iconList;
    }

    public void setIconList(ArrayList<IconModel> iconList) {
        this.iconList = iconList;
    }

    public String getLiveLogo() {
        return liveLogo;
    }

    public void setLiveLogo(String liveLogo) {
        this.liveLogo = liveLogo;
    }



    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    /**
     * Static accessor for CREATOR, returning the same shared instance.
     */
    public static Creator<PlayingTopicBrifModel> getCREATOR() {
        return CREATOR;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getGuestIntr() {
        return guestIntr;
    }

    public void setGuestIntr(String guestIntr) {
        this.guestIntr = guestIntr;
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

    public String getLiveIsV() {
        return liveIsV;
    }

    public void setLiveIsV(String liveIsV) {
        this.liveIsV = liveIsV;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(String browseNum) {
        this.browseNum = browseNum;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(String startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
     * Parcelable requires this public static field; createFromParcel delegates all field reading
     * to the protected constructor, and newArray only allocates an array of the given size with
     * null slots.
     */
    public static final Creator<PlayingTopicBrifModel> CREATOR = new Creator<PlayingTopicBrifModel>() {
        @Override
        public PlayingTopicBrifModel createFromParcel(Parcel in) {
            return new PlayingTopicBrifModel(in);
        }

        @Override
        public PlayingTopicBrifModel[] newArray(int size) {
            return new PlayingTopicBrifModel[size];
        }
    };
}
