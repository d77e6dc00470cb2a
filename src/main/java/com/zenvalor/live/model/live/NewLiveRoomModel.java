/*
 * Groups the three parts of a live room page in one Parcelable: the room info, the function panel
 * and the float box. Each part is written with writeParcelable and read back with readParcelable
 * in the same order, so all three types must be Parcelable. The setters let the parts be attached
 * one at a time.
 */
package com.zenvalor.live.model.live;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The live room page data: the three replies it is built from.
 */
public class NewLiveRoomModel implements Parcelable {
    private LiveInfoBean liveInfoBean;
    private FunctionPanelBean functionPanelBean;
    private LiveFloatBoxModel liveFloatBoxModel;

    public NewLiveRoomModel() {
    }

    /**
     * Each read passes the part's own class loader so the framework can find its CREATOR. A part
     * that was written as null is read back as null.
     */
    protected NewLiveRoomModel(Parcel in) {
        liveInfoBean = in.readParcelable(LiveInfoBean.class.getClassLoader());
        functionPanelBean = in.readParcelable(FunctionPanelBean.class.getClassLoader());
        liveFloatBoxModel = in.readParcelable(LiveFloatBoxModel.class.getClassLoader());
    }

    public static final Creator<NewLiveRoomModel> CREATOR = new Creator<NewLiveRoomModel>() {
        @Override
        public NewLiveRoomModel createFromParcel(Parcel in) {
            return new NewLiveRoomModel(in);
        }

        @Override
        public NewLiveRoomModel[] newArray(int size) {
            return new NewLiveRoomModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed through to each nested part unchanged.
        dest.writeParcelable(liveInfoBean, flags);
        dest.writeParcelable(functionPanelBean, flags);
        dest.writeParcelable(liveFloatBoxModel, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no part is declared here as holding a file descriptor.
        return 0;
    }

    public LiveInfoBean getLiveInfoBean() {
        return liveInfoBean;
    }

    public void setLiveInfoBean(LiveInfoBean liveInfoBean) {
        this.liveInfoBean = liveInfoBean;
    }

    public FunctionPanelBean getFunctionPanelBean() {
        return functionPanelBean;
    }

    public void setFunctionPanelBean(FunctionPanelBean functionPanelBean) {
        this.functionPanelBean = functionPanelBean;
    }

    public LiveFloatBoxModel getLiveFloatBoxModel() {
        return liveFloatBoxModel;
    }

    public void setLiveFloatBoxModel(LiveFloatBoxModel liveFloatBoxModel) {
        this.liveFloatBoxModel = liveFloatBoxModel;
    }
}
