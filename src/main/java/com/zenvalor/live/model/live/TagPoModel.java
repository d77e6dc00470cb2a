/*
 * Holds a live room's category tag, an id and a name, as a Parcelable. writeToParcel writes id and
 * then name, and the protected constructor reads them in that order.
 */
package com.zenvalor.live.model.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The category tag of a live room (LiveEntityModel.tagPo).
 */
public class TagPoModel implements Parcelable {
    private String id;
    private String name;

    public TagPoModel() {
    }

    /**
     * Reading name before id would swap the two values, because a Parcel carries no field names.
     */
    protected TagPoModel(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<TagPoModel> CREATOR = new Creator<TagPoModel>() {
        @Override
        public TagPoModel createFromParcel(Parcel in) {
            return new TagPoModel(in);
        }

        @Override
        public TagPoModel[] newArray(int size) {
            return new TagPoModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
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
}
