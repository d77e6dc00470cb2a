/*
 * Holds the subtitle text of the live room panel, with its link and icon, as a Parcelable.
 * writeToParcel writes content, link and icon, and the protected constructor reads them back in
 * that order when CREATOR builds an instance.
 */
package com.zenvalor.live.model.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The subtitle line of the live room panel.
 */
public class LiveRoomSubtitleModel implements Parcelable {
    private String content;
    private String link;
    private String icon;

    public LiveRoomSubtitleModel() {
    }

    protected LiveRoomSubtitleModel(Parcel in) {
        content = in.readString();
        link = in.readString();
        icon = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to recreate this type from a Parcel. newArray
     * only allocates an empty array of the requested size.
     */
    public static final Creator<LiveRoomSubtitleModel> CREATOR = new Creator<LiveRoomSubtitleModel>() {
        @Override
        public LiveRoomSubtitleModel createFromParcel(Parcel in) {
            return new LiveRoomSubtitleModel(in);
        }

        @Override
        public LiveRoomSubtitleModel[] newArray(int size) {
            return new LiveRoomSubtitleModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(link);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getIcon() {
        return icon;
    }
}
