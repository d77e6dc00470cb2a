/*
 * Points to one course with its id, name, type and picture. It can be built empty, from a Parcel,
 * or from four values at once, and it passes through a Parcel as four strings.
 */
package com.zenvalor.live.model.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The course (topic or channel) a feed or banner points to; type is "topic" or "channel".
 */
public class LiveFeedTypeModel implements Parcelable {
    private String id;
    private String name;
    private String type;
    private String imgUrl;

    public LiveFeedTypeModel() {
    }

    /**
     * Reads id, name, type, imgUrl in the order writeToParcel writes them; both sides must change
     * together.
     */
    protected LiveFeedTypeModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        imgUrl = in.readString();
    }

    public static final Creator<LiveFeedTypeModel> CREATOR = new Creator<LiveFeedTypeModel>() {
        @Override
        public LiveFeedTypeModel createFromParcel(Parcel in) {
            return new LiveFeedTypeModel(in);
        }

        @Override
        public LiveFeedTypeModel[] newArray(int size) {
            return new LiveFeedTypeModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the parcel constructor; any string may be null.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(imgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Takes name before id and imgUrl before type, unlike the field order. Because every argument
     * is a String, a swapped pair still compiles but stores the wrong values. For example, new
     * LiveFeedTypeModel("Intro", "42", url, "topic") sets name to "Intro" and id to "42".
     */
    public LiveFeedTypeModel(String name, String id, String imgUrl, String type) {
        this.name = name;
        this.id = id;
        this.imgUrl = imgUrl;
        this.type = type;
    }
}
