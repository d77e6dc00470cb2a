/*
 * Wraps a list of MasterClassCourseBean with a sum count and an authorization flag stored as a
 * string and read back as a boolean.
 */
package com.zenvalor.live.model;

import android.text.TextUtils;

import java.util.List;

public class MasterClassBean {

    private String isAuth;
    private List<MasterClassCourseBean> qualityCourseList;
    private int sum;

    /**
     * TextUtils.equals is null-safe, so null or any value other than "Y" reads as false; for
     * example "N" gives false.
     */
    public boolean isAuth() {
        return TextUtils.equals(isAuth, "Y");
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public List<MasterClassCourseBean> getQualityCourseList() {
        return qualityCourseList;
    }

    public void setQualityCourseList(List<MasterClassCourseBean> qualityCourseList) {
        this.qualityCourseList = qualityCourseList;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

}
