/*
 * Holds one behaviour-log record. getLogModel fills the page, time, description, region and, when
 * request params are given, the user and client fields; the setters fill the rest. LogManager
 * serializes it with Gson, which writes each field under its own name, so renaming a field changes
 * the key in the stored and uploaded JSON.
 */
package com.zenvalor.live.aop.internal.log;

import com.zenvalor.live.net.params.BaseParams;

/**
 * One behaviour-log record as it is sent to v1/system/upload-log (serialized with Gson): where
 * (page, region, position), what (business type / id / name, category, action), when (time, ms
 * as text), an optional description, and who / which client from the request params.
 */
public class LogModel {
    private String page;
    /**
     * LogManager passes System.currentTimeMillis() as a decimal string.
     */
    private String time;
    private String desc;
    private String region;
    private String business_type;
    private String business_id;
    private String business_name;
    private String category;
    private String action;
    /**
     * Integer rather than int, so an unset position stays null and Gson leaves it out instead of
     * writing 0.
     */
    private Integer position;
    private String trace_page;
    private String tag_id;
    private String user_id;
    private String platform;
    private String os;
    private Integer ver;

    public static LogModel getLogModel(String page, String time, String desc, BaseParams params, String region) {
        LogModel model = new LogModel();
        model.page = page;
        model.time = time;
        model.desc = desc;
        model.region = region;
        // LogManager passes null when its BaseParams cannot be built; user_id, platform, os and
        // ver then stay null and are omitted from the JSON.
        if (params != null) {
            model.user_id = params.getUser().userId;
            model.platform = params.getClient().platform;
            model.os = params.getClient().os;
            model.ver = params.getClient().ver;
        }
        return model;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Package-private, so only code in this package, such as LogManager.build, can set this and
     * the two fields below.
     */
    void setPosition(Integer position) {
        this.position = position;
    }

    void setTracePage(String tracePage) {
        this.trace_page = tracePage;
    }

    void setTagId(String tagId) {
        this.tag_id = tagId;
    }
}
