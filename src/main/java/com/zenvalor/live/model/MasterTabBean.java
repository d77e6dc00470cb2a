/*
 * Models a tag tree in which each tag has an id, a name and child tags of the same type, and the
 * whole tree can be written to and read back from an Android Parcel.
 */
package com.zenvalor.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of v1/member/qualityTag: a master class tag with its sub tags.
 */
public class MasterTabBean implements Parcelable {
    private String id;
    private String name;
    private List<MasterTabBean> tags;

    public MasterTabBean() {
    }

    /**
     * Reads in the same order writeToParcel writes: id, name, then the children, which are rebuilt
     * recursively through CREATOR; changing the order on only one side breaks every restored tag.
     */
    protected MasterTabBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        tags = in.createTypedArrayList(MasterTabBean.CREATOR);
    }

    public static final Creator<MasterTabBean> CREATOR = new Creator<MasterTabBean>() {
        @Override
        public MasterTabBean createFromParcel(Parcel in) {
            return new MasterTabBean(in);
        }

        @Override
        public MasterTabBean[] newArray(int size) {
            return new MasterTabBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // Writes each child with its own writeToParcel, so a tree of any depth is written; a null
        // list goes in as a null marker and comes back as null.
        dest.writeTypedList(tags);
    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so no content flags are reported.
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

    public List<MasterTabBean> getTags() {
        return tags;
    }
}
