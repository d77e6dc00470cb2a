/*
 * Parcelable holder of one picture address; the constructor reads and writeToParcel writes picUrl
 * alone.
 */
package com.zenvalor.live.component;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A badge icon of a live room or course (JSON field picUrl).
 */
public class IconModel implements Parcelable {

    private String picUrl;

    public IconModel() {
    }

    protected IconModel(Parcel in) {
        // Fields are read in the order writeToParcel writes them, so any new field must be added
        // to both methods.
        picUrl = in.readString();
    }

    public static final Creator<IconModel> CREATOR = new Creator<IconModel>() {
        @Override
        public IconModel createFromParcel(Parcel in) {
            return new IconModel(in);
        }

        @Override
        public IconModel[] newArray(int size) {
            return new IconModel[size];
        }
    };

    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picUrl);
    }
}
