/*
 * Holds one home page category (id, name, logo) and a nested list of sub categories of the same
 * type, and passes it through a Parcel. The parcel constructor reads the fields in the order
 * writeToParcel writes them, and the children list recurses through CREATOR, so every sub category
 * is flattened and rebuilt the same way.
 */
package com.zenvalor.live.model.homepage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A home page category with its sub categories (NetHomepageSortModel.dataList).
 */
public class HomepageSortModel implements Parcelable {
    private String id;
    private String name;
    private String logo;
    private List<HomepageSortModel> children;

    public HomepageSortModel() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, name, logo, then children. A new
     * field has to go in at the same place on both sides.
     */
    protected HomepageSortModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        logo = in.readString();
        // Each child is rebuilt through this class's own CREATOR, so the tree comes back as deep
        // as it was written. A null list written by writeTypedList comes back null, not empty.
        children = in.createTypedArrayList(HomepageSortModel.CREATOR);
    }

    /**
     * Android calls this to rebuild the model from a parcel; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<HomepageSortModel> CREATOR = new Creator<HomepageSortModel>() {
        @Override
        public HomepageSortModel createFromParcel(Parcel in) {
            return new HomepageSortModel(in);
        }

        @Override
        public HomepageSortModel[] newArray(int size) {
            return new HomepageSortModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeTypedList(children);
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

    public String getLogo() {
        return logo;
    }

    public List<HomepageSortModel> getChildren() {
        return children;
    }
}
