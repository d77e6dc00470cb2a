/*
 * Wraps an optional floating box, with its id, link and picture, in an outer object, and both
 * levels pass through Parcels. The outer object writes the inner one with writeParcelable, so a
 * missing box survives a round trip as null. That null comes back from getLiveFloatBox, and a
 * caller must test for it.
 */
package com.zenvalor.live.model.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of v1/live/liveFloatBox (and the home page popup): the floating box to show, if any.
 */
public class LiveFloatBoxModel implements Parcelable {
    private LiveFloatBox liveFloatBox;

    public LiveFloatBoxModel() {
    }

    protected LiveFloatBoxModel(Parcel in) {
        // Uses LiveFloatBox's class loader to find its CREATOR, and reads null back when null was
        // written.
        liveFloatBox = in.readParcelable(LiveFloatBox.class.getClassLoader());
    }

    public static final Creator<LiveFloatBoxModel> CREATOR = new Creator<LiveFloatBoxModel>() {
        @Override
        public LiveFloatBoxModel createFromParcel(Parcel in) {
            return new LiveFloatBoxModel(in);
        }

        @Override
        public LiveFloatBoxModel[] newArray(int size) {
            return new LiveFloatBoxModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the box's class name, then its fields through LiveFloatBox.writeToParcel.
        dest.writeParcelable(liveFloatBox, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * May return null when the reply carried no box.
     */
    public LiveFloatBox getLiveFloatBox() {
        return liveFloatBox;
    }

    /**
     * The floating box: its picture and the link it opens.
     */
    public static class LiveFloatBox implements Parcelable {
        private String id;
        private String linkUrl;
        private String imageUrl;

        public LiveFloatBox() {
        }

        /**
         * Reads id, linkUrl, imageUrl in the order writeToParcel writes them.
         */
        protected LiveFloatBox(Parcel in) {
            id = in.readString();
            linkUrl = in.readString();
            imageUrl = in.readString();
        }

        public static final Creator<LiveFloatBox> CREATOR = new Creator<LiveFloatBox>() {
            @Override
            public LiveFloatBox createFromParcel(Parcel in) {
                return new LiveFloatBox(in);
            }

            @Override
            public LiveFloatBox[] newArray(int size) {
                return new LiveFloatBox[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(linkUrl);
            dest.writeString(imageUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getId() {
            return id;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
