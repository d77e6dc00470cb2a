/*
 * Holds one banner of a live room home page as a Parcelable. writeToParcel writes eight strings
 * and the protected constructor reads them back in the same order, so a banner survives being
 * passed between components. Every field except id and businessName also has a setter, so a banner
 * can be filled in field by field; id and businessName can only be read.
 */
package com.zenvalor.live.model.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One banner of a live room home page, as listed and as saved (v1/live/banner/*).
 */
public class NewLiveHomeBannerModel implements Parcelable {
    private String id;
    private String title;
    /**
     * The type is a string here, not an int view type. setType stores whatever it is given, with
     * no check of the value.
     */
    private String type;
    private String link;
    private String imgUrl;
    private String businessId;
    private String liveId;
    private String businessName;

    public NewLiveHomeBannerModel() {
    }

    /**
     * The order here must match writeToParcel field by field. A new field has to be appended at
     * the same position in both places.
     */
    protected NewLiveHomeBannerModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        type = in.readString();
        link = in.readString();
        imgUrl = in.readString();
        businessId = in.readString();
        liveId = in.readString();
        businessName = in.readString();
    }

    /**
     * Parcel.readParcelable and Intent extras use this to rebuild a banner; newArray supports
     * typed arrays of banners.
     */
    public static final Creator<NewLiveHomeBannerModel> CREATOR = new Creator<NewLiveHomeBannerModel>() {
        @Override
        public NewLiveHomeBannerModel createFromParcel(Parcel in) {
            return new NewLiveHomeBannerModel(in);
        }

        @Override
        public NewLiveHomeBannerModel[] newArray(int size) {
            return new NewLiveHomeBannerModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(link);
        dest.writeString(imgUrl);
        dest.writeString(businessId);
        dest.writeString(liveId);
        dest.writeString(businessName);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getBusinessName() {
        return businessName;
    }
}
