/*
 * Carries a Weibo user's id, name and avatar URL across Android components as a Parcelable.
 * writeToParcel writes the three strings, and CREATOR rebuilds an object through the protected
 * Parcel constructor, which reads them back.
 */
package com.zenvalor.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WeiboInfoModel implements Parcelable {

    private String weiboUid;
    private String name;
    private String headImgUrl;

    /**
     * Reads in the same order writeToParcel writes; reordering either side swaps the fields on
     * unparceling.
     */
    protected WeiboInfoModel(Parcel in) {
        weiboUid = in.readString();
        name = in.readString();
        headImgUrl = in.readString();
    }

    public static final Creator<WeiboInfoModel> CREATOR = new Creator<WeiboInfoModel>() {
        @Override
        public WeiboInfoModel createFromParcel(Parcel in) {
            return new WeiboInfoModel(in);
        }

        @Override
        public WeiboInfoModel[] newArray(int size) {
            return new WeiboInfoModel[size];
        }
    };

    public String getWeiboUid() {
        return weiboUid;
    }

    public void setWeiboUid(String weiboUid) {
        this.weiboUid = weiboUid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, uid then name then avatar URL, must match the Parcel constructor.
        dest.writeString(weiboUid);
        dest.writeString(name);
        dest.writeString(headImgUrl);
    }
}
