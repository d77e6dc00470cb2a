/*
 * Holds one live room's profile, owner contact data, counters, flags, reward settings, role, icon
 * list and tag, and passes the whole room through a Parcel. Almost every value is a string;
 * totalTopicCount is the only int. writeToParcel and the parcel constructor walk the same 26
 * fields in the same order, with role, icons and tag going through their own CREATOR or class
 * loader. Only isFocus and leftTopicCount have setters, so they are the only values that can
 * change after the room is filled.
 */
package com.zenvalor.live.model.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvalor.live.component.IconModel;
import com.zenvalor.live.model.RoleEntityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A live room as returned by v1/live/get (LiveInfoBean.liveEntityView). Flags are "Y"/"N".
 */
public class LiveEntityModel implements Parcelable {
    private String id;
    private String name;
    private String logo;
    private String introduce;
    private String url;
    private String headerBgUrl;
    /**
     * fansNum, like leftTopicCount below, is a string and must be parsed before any arithmetic.
     */
    private String fansNum;
    private String qrCode;
    private String phoneNum;
    private String wechatAccount;
    private String liveVTime;
    private String isLiveV;
    private String isFocus;
    private String leftTopicCount;
    private String isOpenVip;
    private String isEnableReward;
    private String funcMenuShow;
    private String profit;
    /**
     * The one numeric counter. It defaults to 0 and travels with writeInt and readInt.
     */
    private int totalTopicCount;
    /**
     * One amount string per entry. It is written with writeStringList and rebuilt as an ArrayList
     * by createStringArrayList, and null stays null.
     */
    private List<String> rewardPrice;
    private String rewardIntroduce;
    private String businessOpProfit;
    private String subscriptionName;
    private RoleEntityModel roleEntity;
    /**
     * createTypedArrayList returns an ArrayList, which matches this field's declared type.
     */
    private ArrayList<IconModel> iconList;
    private TagPoModel tagPo;

    public LiveEntityModel() {
    }

    /**
     * Reads in the exact order writeToParcel writes. Adding or removing a field on one side only
     * shifts every later read. For example, a missing readString before totalTopicCount would make
     * readInt consume string data.
     */
    protected LiveEntityModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        logo = in.readString();
        introduce = in.readString();
        url = in.readString();
        headerBgUrl = in.readString();
        fansNum = in.readString();
        qrCode = in.readString();
        phoneNum = in.readString();
        wechatAccount = in.readString();
        liveVTime = in.readString();
        isLiveV = in.readString();
        isFocus = in.readString();
        leftTopicCount = in.readString();
        isOpenVip = in.readString();
        isEnableReward = in.readString();
        funcMenuShow = in.readString();
        profit = in.readString();
        // The single readInt sits between profit and rewardPrice, exactly where writeInt is called
        // in writeToParcel.
        totalTopicCount = in.readInt();
        rewardPrice = in.createStringArrayList();
        rewardIntroduce = in.readString();
        businessOpProfit = in.readString();
        subscriptionName = in.readString();
        // Nested parcelables need their class loader so readParcelable can locate their CREATOR. A
        // null written for roleEntity or tagPo reads back as null.
        roleEntity = in.readParcelable(RoleEntityModel.class.getClassLoader());
        // Icons are rebuilt through IconModel.CREATOR, matching writeTypedList below.
        iconList = in.createTypedArrayList(IconModel.CREATOR);
        tagPo = in.readParcelable(TagPoModel.class.getClassLoader());
    }

    public static final Creator<LiveEntityModel> CREATOR = new Creator<LiveEntityModel>() {
        @Override
        public LiveEntityModel createFromParcel(Parcel in) {
            return new LiveEntityModel(in);
        }

        @Override
        public LiveEntityModel[] newArray(int size) {
            return new LiveEntityModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeString(introduce);
        dest.writeString(url);
        dest.writeString(headerBgUrl);
        dest.writeString(fansNum);
        dest.writeString(qrCode);
        dest.writeString(phoneNum);
        dest.writeString(wechatAccount);
        dest.writeString(liveVTime);
        dest.writeString(isLiveV);
        dest.writeString(isFocus);
        dest.writeString(leftTopicCount);
        dest.writeString(isOpenVip);
        dest.writeString(isEnableReward);
        dest.writeString(funcMenuShow);
        dest.writeString(profit);
        dest.writeInt(totalTopicCount);
        dest.writeStringList(rewardPrice);
        dest.writeString(rewardIntroduce);
        dest.writeString(businessOpProfit);
        dest.writeString(subscriptionName);
        dest.writeParcelable(roleEntity, flags);
        dest.writeTypedList(iconList);
        dest.writeParcelable(tagPo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getUrl() {
        return url;
    }

    public String getHeaderBgUrl() {
        return headerBgUrl;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getWechatAccount() {
        return wechatAccount;
    }

    public String getLiveVTime() {
        return liveVTime;
    }

    public String getIsLiveV() {
        return isLiveV;
    }

    public String getIsFocus() {
        return isFocus;
    }

    /**
     * Changes the follow flag in place. Any later writeToParcel carries the new value.
     */
    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    /** How many of the live room's topics have not ended yet (v1/live/get). */
    public String getLeftTopicCount() {
        return leftTopicCount;
    }

    /**
     * Stores the string as given; nothing checks that it holds a number.
     */
    public void setLeftTopicCount(String leftTopicCount) {
        this.leftTopicCount = leftTopicCount;
    }

    public String getIsOpenVip() {
        return isOpenVip;
    }

    public String getIsEnableReward() {
        return isEnableReward;
    }

    public String getFuncMenuShow() {
        return funcMenuShow;
    }

    public String getProfit() {
        return profit;
    }

    public int getTotalTopicCount() {
        return totalTopicCount;
    }

    public List<String> getRewardPrice() {
        return rewardPrice;
    }

    public String getRewardIntroduce() {
        return rewardIntroduce;
    }

    public String getBusinessOpProfit() {
        return businessOpProfit;
    }

    public String getSubscriptionName() {
        return subscriptionName;
    }

    public RoleEntityModel getRoleEntity() {
        return roleEntity;
    }

    /**
     * Hands out the stored list itself, so changes by a caller show in this room.
     */
    public ArrayList<IconModel> getIconList() {
        return iconList;
    }

    public TagPoModel getTagPo() {
        return tagPo;
    }
}
