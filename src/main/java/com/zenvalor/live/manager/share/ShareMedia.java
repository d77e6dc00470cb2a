/*
 * Lists the share targets and makes them Parcelable by writing each constant's ordinal and reading
 * it back as an index into values(), so reordering or inserting constants changes what earlier
 * parcels decode to.
 */
package com.zenvalor.live.manager.share;

import android.os.Parcel;
import android.os.Parcelable;

public enum ShareMedia implements Parcelable {
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIBO,
    COPY;

    public static final Creator<ShareMedia> CREATOR = new Creator<ShareMedia>() {
        @Override
        public ShareMedia createFromParcel(Parcel in) {
            return ShareMedia.values()[in.readInt()];
        }

        @Override
        public ShareMedia[] newArray(int size) {
            return new ShareMedia[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
