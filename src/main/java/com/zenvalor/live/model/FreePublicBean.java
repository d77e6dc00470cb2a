/*
 * Pairs a BaseShareBean with a list of FreePublicModel courses; both are read-only here and may be
 * null.
 */
package com.zenvalor.live.model;

import java.util.List;

/**
 * 描述:  存放分享及列表
 */

public class FreePublicBean {

    private BaseShareBean shareObj;
    private List<FreePublicModel> freePublicCourses;

    public BaseShareBean getShareObj() {
        return shareObj;
    }

    public List<FreePublicModel> getFreePublicCourses() {
        return freePublicCourses;
    }
}
