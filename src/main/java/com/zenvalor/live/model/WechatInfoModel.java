/*
 * Holds a WeChat account's name and head image URL so they can be passed between Android
 * components as a Parcel. CREATOR is the hook Android uses to rebuild instances from a Parcel.
 */
package com.zenvalor.live.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The WeChat account found for a Weibo login (NetWeiboBindWXModel.wechatInfo).
 */
public class WechatInfoModel implements Parcelable {
    private String name;
    private String headImgUrl;

    public WechatInfoModel() {
    }

    /**
     * Reads name before headImgUrl, the same order writeToParcel writes them. A new field must
     * take the same position in both methods, or values land in the wrong fields.
     */
    protected WechatInfoModel(Parcel in) {
        name = in.readString();
        headImgUrl = in.readString();
    }

    public static final Creator<WechatInfoModel> CREATOR = new Creator<WechatInfoModel>() {
        @Override
        public WechatInfoModel createFromParcel(Parcel in) {
            return new WechatInfoModel(in);
        }

        @Override
        public WechatInfoModel[] newArray(int size) {
            return new WechatInfoModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(headImgUrl);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}
