/*
 * Carries one icon of the live room panel as a Parcelable, so it can be passed in an Intent or
 * Bundle. writeToParcel and the Parcel constructor handle the five strings in one fixed order, and
 * CREATOR rebuilds instances from that stream.
 */
package com.zenvalor.live.model.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One icon of the live room panel; link is opened on click, isNew is "Y"/"N".
 */
public class LiveRoomIconModel implements Parcelable {
    private String code;
    private String name;
    private String icon;
    private String link;
    private String isNew;

    public LiveRoomIconModel() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: code, name, icon, link,
     * isNew. Changing one side without the other shifts values into the wrong fields.
     */
    protected LiveRoomIconModel(Parcel in) {
        code = in.readString();
        name = in.readString();
        icon = in.readString();
        link = in.readString();
        isNew = in.readString();
    }

    public static final Creator<LiveRoomIconModel> CREATOR = new Creator<LiveRoomIconModel>() {
        @Override
        public LiveRoomIconModel createFromParcel(Parcel in) {
            return new LiveRoomIconModel(in);
        }

        @Override
        public LiveRoomIconModel[] newArray(int size) {
            return new LiveRoomIconModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(link);
        dest.writeString(isNew);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public String getIsNew() {
        return isNew;
    }
}
