package com.zenvalor.live.model;

/**
 * Share information attached to a list page (FreePublicBean, ListenBookListBean, NewsListBean
 * .shareObj); handed to the share popup.
 */
public class BaseShareBean {
    private String title;
    private String picurl;
    private String content;
    private String targetUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getContent() {
        return content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getUrl() {
        return url;
    }
}
