/*
 * Carries one list of MasterClassCourseBean entries.
 */
package com.zenvalor.live.model.vip;

import com.zenvalor.live.model.MasterClassCourseBean;

import java.util.List;

/**
 * 获取付费会员权益列表和免费课程列表 新的返回实体
 **/
public class VipFreeBean {
    private List<MasterClassCourseBean> freeCourseList;

    /**
     * The quality-named getter and setter both read and write the freeCourseList field, so both
     * names refer to the same list.
     */
    public List<MasterClassCourseBean> getQualityCourseList() {
        return freeCourseList;
    }

    public void setQualityCourseList(List<MasterClassCourseBean> freeCourseList) {
        this.freeCourseList = freeCourseList;
    }
}
