/*
 * One page of VIP free course results: VipMemberCourseBean entries plus the next page index.
 */
package com.zenvalor.live.model.vip;

import java.util.List;

/**
 * vip免费课程 返回实体
 **/
public class VipFreeCourseChangeBean {
    /**
     * A primitive int, so an unset value reads as 0 rather than null.
     */
    private int nextPageIndex;
    private List<VipMemberCourseBean> freeCourseList;

    public int getNextPageIndex() {
        return nextPageIndex;
    }

    public void setNextPageIndex(int nextPageIndex) {
        this.nextPageIndex = nextPageIndex;
    }

    public List<VipMemberCourseBean> getFreeCourseList() {
        return freeCourseList;
    }

    public void setFreeCourseList(List<VipMemberCourseBean> freeCourseList) {
        this.freeCourseList = freeCourseList;
    }
}
