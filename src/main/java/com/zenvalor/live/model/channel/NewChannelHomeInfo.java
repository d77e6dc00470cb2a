/*
 * Models one row of a channel home list as a view type code plus an untyped payload object. The
 * int constants name the type codes and the String constants name description keys. Only the type
 * crosses a Parcel: writeToParcel writes mType alone and the Parcel constructor reads it back, so
 * a rebuilt instance has a null object.
 */
package com.zenvalor.live.model.channel;

import android.os.Parcel;
import android.os.Parcelable;

public class NewChannelHomeInfo implements Parcelable {
    /**
     * top
     */
    public static final int VIEW_TYPE_DEFAULT = 0;
    public static final int VIEW_TYPE_LOGO = 1;
    public static final int VIEW_TYPE_PRICE = 2;
    public static final int VIEW_TYPE_CREATE_TOPIC = 3;
    public static final int VIEW_TYPE_INTRODUCTION = 4;
    public static final int VIEW_TYPE_VIDEO = 5;
    public static final int VIEW_TYPE_EXPLAIN = 6;
    public static final int VIEW_TYPE_TOPIC = 7;
    public static final int VIEW_TYPE_ATTENTION = 8;
    public static final int VIEW_TYPE_DONATE = 9;
    public static final int VIEW_TYPE_INTRODUCTION_TITLE = 10;
    public static final int VIEW_TYPE_INTRODUCTION_TEXT = 11;
    public static final int VIEW_TYPE_INTRODUCTION_IMAGE = 12;
    public static final int VIEW_TYPE_TOPIC_TITLE = 13;
    public static final int VIEW_TYPE_LIVE = 14;
    public static final int VIEW_TYPE_TOPIC_EMPTY = 15;
    public static final int VIEW_TYPE_SPELL_TITLE = 16;
    public static final int VIEW_TYPE_SPELL_ITEM = 17;
    public static final int VIEW_TYPE_TEXT = 18;
    public static final int VIEW_TYPE_INTRODUCTION_NON = 19;
    public static final int VIEW_TYPE_NEW_INFO_COURSE = 20;
    public static final int VIEW_TYPE_LINE = 21;
    public static final int VIEW_TYPE_RENCENTLY_PLAY = 22;
    public static final int VIEW_TYPE_RICH_TEXT = 23;
    public static final int VIEW_TYPE_VIP = 24;
    public static final int VIEW_TYPE_GUESS_YOU_LIKE = 25;
    /**
     * Codes run from 0 to 26, each distinct, so a new type needs an unused value to avoid a
     * collision.
     */
    public static final int VIEW_TYPE_TRAINING = 26;
    /**
     * bottom
     */
    public static final String DESC_VIDEO = "videoDesc";         //视频简介
    public static final String DESC_GAIN = "gain";               //收获
    public static final String DESC_SUITABLE = "suitable";       //适合人群
    public static final String DESC_DESC = "desc";               //专栏简介
    public static final String DESC_LECTUER_INFO = "lectuerInfo";  //讲者简介

    /**
     * Defaults to 0, VIEW_TYPE_DEFAULT, when never set.
     */
    private int mType;
    /**
     * Nothing here ties the payload's class to mType, so matching them is up to whoever sets both.
     */
    private Object mObject;

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<NewChannelHomeInfo> CREATOR = new Creator<NewChannelHomeInfo>() {
        @Override
        public NewChannelHomeInfo createFromParcel(Parcel in) {
            return new NewChannelHomeInfo(in);
        }

        @Override
        public NewChannelHomeInfo[] newArray(int size) {
            return new NewChannelHomeInfo[size];
        }
    };

    /**
     * Leaves the type at 0 and the object null until set.
     */
    public NewChannelHomeInfo() {

    }

    protected NewChannelHomeInfo(Parcel in) {
        // Must stay in step with writeToParcel: one int written, one int read.
        mType = in.readInt();
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
    }
}
