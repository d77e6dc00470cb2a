/*
 * Models the live room control panel: a subtitle and a grid made of groups, each with a type and a
 * list of icons. All of these pass through Parcels. Soduko holds the groups as Items,
 * FunctionPanelBean nests both, and getIcons walks the groups in order to produce one flat icon
 * list. Each class writes and reads its fields in one matching order, and nested parts go through
 * their own CREATOR or class loader.
 */
package com.zenvalor.live.model.live;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of v2/live/control-panel: the icons, subtitle and grid of the live room panel.
 */
public class FunctionPanelBean implements Parcelable {
    private LiveRoomSubtitleModel subtitle;
    private Soduko soduko;

    public FunctionPanelBean() {
    }

    protected FunctionPanelBean(Parcel in) {
        // readParcelable needs the nested type's class loader to find its CREATOR. writeParcelable
        // stores the class name first, and a null written there reads back as null.
        subtitle = in.readParcelable(LiveRoomSubtitleModel.class.getClassLoader());
        soduko = in.readParcelable(Soduko.class.getClassLoader());
    }

    public static final Creator<FunctionPanelBean> CREATOR = new Creator<FunctionPanelBean>() {
        @Override
        public FunctionPanelBean createFromParcel(Parcel in) {
            return new FunctionPanelBean(in);
        }

        @Override
        public FunctionPanelBean[] newArray(int size) {
            return new FunctionPanelBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(subtitle, flags);
        dest.writeParcelable(soduko, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public LiveRoomSubtitleModel getSubtitle() {
        return subtitle;
    }

    public Soduko getSoduko() {
        return soduko;
    }

    /**
     * Every icon of the grid, group after group, as the middle version's control panel lists them
     * (LiveRoomActivity); empty when there is no grid.
     */
    public List<LiveRoomIconModel> getIcons() {
        // A new list is built on each call, so adding to or removing from it leaves the grid's own
        // lists unchanged.
        List<LiveRoomIconModel> icons = new ArrayList<>();
        // A null grid or a null group list gives an empty list, never null.
        if (soduko != null && soduko.getItems() != null) {
            for (Items item : soduko.getItems()) {
                // Groups with a null icon list are skipped. For example, groups holding 2, null
                // and 3 icons give 5 icons in that order.
                if (item.getIcons() != null) {
                    icons.addAll(item.getIcons());
                }
            }
        }
        return icons;
    }

    /**
     * The grid part of the panel.
     */
    public static class Soduko implements Parcelable {
        private List<Items> items;

        public Soduko() {
        }

        protected Soduko(Parcel in) {
            // Groups are rebuilt through Items.CREATOR, matching writeTypedList in writeToParcel.
            // A null list stays null.
            items = in.createTypedArrayList(Items.CREATOR);
        }

        public static final Creator<Soduko> CREATOR = new Creator<Soduko>() {
            @Override
            public Soduko createFromParcel(Parcel in) {
                return new Soduko(in);
            }

            @Override
            public Soduko[] newArray(int size) {
                return new Soduko[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(items);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public List<Items> getItems() {
            return items;
        }
    }

    /**
     * One group of the grid: its type and icons.
     */
    public static class Items implements Parcelable {
        private String type;
        private List<LiveRoomIconModel> icons;

        public Items() {
        }

        protected Items(Parcel in) {
            type = in.readString();
            // Read after type, in the same order writeToParcel writes them.
            icons = in.createTypedArrayList(LiveRoomIconModel.CREATOR);
        }

        public static final Creator<Items> CREATOR = new Creator<Items>() {
            @Override
            public Items createFromParcel(Parcel in) {
                return new Items(in);
            }

            @Override
            public Items[] newArray(int size) {
                return new Items[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeTypedList(icons);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getType() {
            return type;
        }

        public List<LiveRoomIconModel> getIcons() {
            return icons;
        }
    }
}
