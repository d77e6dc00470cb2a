package com.zenvalor.live.model;

/**
 * One master course (MasterCourseListModel): its title, teacher, learner count, picture and page.
 */
public class MasterCourseModel {
    private String title;
    private String comperetor;
    private String learningNum;
    private String headImageUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getComperetor() {
        return comperetor;
    }

    public String getLearningNum() {
        return learningNum;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getUrl() {
        return url;
    }
}
