/*
 * Wraps a read-only list of homework entries, each with a numeric id, title, finish flag and
 * detail URL.
 */
package com.zenvalor.live.model;

import java.util.List;

/**
 * 描述:  作业列表
 */

public class HomeworkListBean {

    private List<HomeworkChildBean> homeworkList;

    public List<HomeworkChildBean> getHomeworkList() {
        return homeworkList;
    }

    /**
     * Inner non-static class, so each instance needs an enclosing HomeworkListBean; isFinish is a
     * raw String, not a boolean.
     */
    public class HomeworkChildBean {

        private long id;
        private String title;
        private String isFinish;

        private String homeworkInfoUrl;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIsFinish() {
            return isFinish;
        }

        public String getHomeworkInfoUrl() {
            return homeworkInfoUrl;
        }
    }
}
