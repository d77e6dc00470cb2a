/*
 * Holds the exclusive-invite data as three strings: a show flag, a total and a received count.
 * isShow() turns the flag into a boolean. The Parcel constructor reads the three strings back in a
 * fixed order.
 */
package com.zenvalor.live.model.topiclist;

import android.os.Parcel;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 专属邀请
 *
 */

public class InviteFreeModel implements Serializable {
    private String isShow;//  "isShow": "Y",
    private String total;// "total": 10,
    private String receiveCount;//"receiveCount": 10

    public InviteFreeModel() {
    }

    /**
     * Reads isShow, total, then receiveCount; anything writing the Parcel must write the strings
     * in this same order.
     */
    protected InviteFreeModel(Parcel in) {
        isShow = in.readString();
        total = in.readString();
        receiveCount = in.readString();
    }

    public boolean isShow() {
        // True only for exactly "Y". TextUtils.equals accepts null, so a null flag, "N" or a
        // lowercase "y" gives false without throwing.
        return TextUtils.equals(isShow, "Y") ? true : false ;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getReceiveCount() {
        return receiveCount;
    }

    public void setReceiveCount(String receiveCount) {
        this.receiveCount = receiveCount;
    }


}
