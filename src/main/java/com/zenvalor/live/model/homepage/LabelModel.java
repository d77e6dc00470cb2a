/*
 * Describes a label a user can pick, with its selection flag, two pictures, a colour and nested
 * sub labels, and moves it through a Parcel. Writing and reading follow one fixed field order, and
 * sub labels go through CREATOR recursively, so a whole label tree travels as one value.
 */
package com.zenvalor.live.model.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A label (tag) a user can pick, with its sub labels. isSelect is "Y" or "N".
 */
public class LabelModel implements Parcelable {
    private String id;
    private String name;
    /**
     * setIsSelect stores any string without checking, so callers must keep to the two flag values
     * themselves.
     */
    private String isSelect;
    private String logo;
    /** Picture of the label on the first-run picker (SelectLabel1Fragment). */
    private String logo2;
    /**
     * A plain int, so it is 0 when never assigned. It travels with writeInt and readInt.
     */
    private int colorInt;
    private List<LabelModel> childrens;
    /** The category this label belongs to (BigClassifyActivity's "推荐" tab). */
    private String parentId;

    public LabelModel() {
    }

    /**
     * Reads id, name, isSelect, logo, logo2, colorInt, childrens in exactly the order
     * writeToParcel writes them. Changing one side without the other shifts every later field. For
     * example, dropping readString for logo2 would make readInt consume string data.
     */
    protected LabelModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        isSelect = in.readString();
        logo = in.readString();
        logo2 = in.readString();
        colorInt = in.readInt();
        // Sub labels are rebuilt through this class's CREATOR, so nested levels come back as
        // written. A null list comes back null.
        childrens = in.createTypedArrayList(LabelModel.CREATOR);
    }

    public static final Creator<LabelModel> CREATOR = new Creator<LabelModel>() {
        @Override
        public LabelModel createFromParcel(Parcel in) {
            return new LabelModel(in);
        }

        @Override
        public LabelModel[] newArray(int size) {
            return new LabelModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(isSelect);
        dest.writeString(logo);
        dest.writeString(logo2);
        dest.writeInt(colorInt);
        dest.writeTypedList(childrens);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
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

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogo2() {
        return logo2;
    }

    public int getColorInt() {
        return colorInt;
    }

    public List<LabelModel> getChildrens() {
        return childrens;
    }
}
