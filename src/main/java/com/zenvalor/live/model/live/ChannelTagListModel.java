/*
 * Holds one channel tag, its id, name and whether it is the picked one, and passes it through a
 * Parcel. The write and read order is long id, string name, byte flag. setChoose lets a list
 * change the picked tag in place.
 */
package com.zenvalor.live.model.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A channel tag of a live room (ChannelInitModel.tagList); choose marks the picked one.
 */
public class ChannelTagListModel implements Parcelable {
    private long id;
    private String name;
    private boolean choose;

    public ChannelTagListModel() {
    }

    protected ChannelTagListModel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        // The boolean travels as one byte. Any non-zero byte reads back as true, which matches the
        // 1 or 0 written by writeToParcel.
        choose = in.readByte() != 0;
    }

    public static final Creator<ChannelTagListModel> CREATOR = new Creator<ChannelTagListModel>() {
        @Override
        public ChannelTagListModel createFromParcel(Parcel in) {
            return new ChannelTagListModel(in);
        }

        @Override
        public ChannelTagListModel[] newArray(int size) {
            return new ChannelTagListModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        // Writes 1 for true and 0 for false. The order long, string, byte must match the parcel
        // constructor.
        dest.writeByte((byte) (choose ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
