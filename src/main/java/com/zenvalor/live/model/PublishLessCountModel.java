/*
 * Parcelable holder for remaining and maximum push counts, for feed pushes and for plain pushes.
 * writeToParcel and the Parcel constructor move the four ints in one fixed order. This lets
 * instances pass between Android components.
 */
package com.zenvalor.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PublishLessCountModel implements Parcelable {

    private int leftFeedPushNum;
    private int leftPushNum;
    private int maxFeedPushNum;
    private int maxPushNum;

    public PublishLessCountModel() {

    }

    /**
     * Reads leftFeedPushNum, leftPushNum, maxFeedPushNum and maxPushNum in the order writeToParcel
     * writes them. Changing one order without the other would swap the values.
     */
    protected PublishLessCountModel(Parcel in) {
        leftFeedPushNum = in.readInt();
        leftPushNum = in.readInt();
        maxFeedPushNum = in.readInt();
        maxPushNum = in.readInt();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<PublishLessCountModel> CREATOR = new Creator<PublishLessCountModel>() {
        @Override
        public PublishLessCountModel createFromParcel(Parcel in) {
            return new PublishLessCountModel(in);
        }

        @Override
        public PublishLessCountModel[] newArray(int size) {
            return new PublishLessCountModel[size];
        }
    };

    public int getLeftFeedPushNum() {
        return leftFeedPushNum;
    }

    public void setLeftFeedPushNum(int leftFeedPushNum) {
        this.leftFeedPushNum = leftFeedPushNum;
    }

    public int getLeftPushNum() {
        return leftPushNum;
    }

    public void setLeftPushNum(int leftPushNum) {
        this.leftPushNum = leftPushNum;
    }

    public int getMaxFeedPushNum() {
        return maxFeedPushNum;
    }

    public void setMaxFeedPushNum(int maxFeedPushNum) {
        this.maxFeedPushNum = maxFeedPushNum;
    }

    public int getMaxPushNum() {
        return maxPushNum;
    }

    public void setMaxPushNum(int maxPushNum) {
        this.maxPushNum = maxPushNum;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(leftFeedPushNum);
        dest.writeInt(leftPushNum);
        dest.writeInt(maxFeedPushNum);
        dest.writeInt(maxPushNum);
    }
}
