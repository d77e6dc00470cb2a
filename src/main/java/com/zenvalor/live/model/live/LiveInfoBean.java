/*
 * Holds a live entity and a consultant URL and can be passed through Android Parcels.
 * writeToParcel writes the URL and then the entity, and the Parcel constructor reads them back in
 * that order. CREATOR uses that constructor to rebuild instances and to size arrays.
 */
package com.zenvalor.live.model.live;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveInfoBean implements Parcelable {
    public LiveInfoBean() {
    }

    private LiveEntityModel liveEntityView;
    private String consultantUrl;

    /**
     * Reads must mirror writeToParcel exactly: string first, then parcelable. Swapping either side
     * misreads the parcel. LiveEntityModel's class loader is passed so the nested Parcelable can
     * be resolved.
     */
    protected LiveInfoBean(Parcel in) {
        consultantUrl = in.readString();
        liveEntityView = in.readParcelable(LiveEntityModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(consultantUrl);
        dest.writeParcelable(liveEntityView, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveInfoBean> CREATOR = new Creator<LiveInfoBean>() {
        @Override
        public LiveInfoBean createFromParcel(Parcel in) {
            return new LiveInfoBean(in);
        }

        @Override
        public LiveInfoBean[] newArray(int size) {
            return new LiveInfoBean[size];
        }
    };

    public String getConsultantUrl() {
        return consultantUrl;
    }

    public void setConsultantUrl( String consultantUrl ) {
        this.consultantUrl = consultantUrl;
    }

    public LiveEntityModel getLiveEntityView() {
        return liveEntityView;
    }

    public void setLiveEntityView( LiveEntityModel liveEntityView ) {
        this.liveEntityView = liveEntityView;
    }
}
