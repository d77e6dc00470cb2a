package com.zenvalor.live.model;

/**
 * One hot course (HotCourseListModel.list, v1/live/center/hotTopic).
 */
public class HotCourseModel {
    private String title;
    private String logoUrl;
    private String learningNum;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * Number of learners as sent; "0" when missing, so "0次学习" is shown instead of "null次学习".
     */
    public String getLearningNum() {
        return learningNum != null ? learningNum : "0";
    }

    /**
     * Page opened in WebViewBrowser when the course is tapped.
     */
    public String getUrl() {
        return url;
    }
}
