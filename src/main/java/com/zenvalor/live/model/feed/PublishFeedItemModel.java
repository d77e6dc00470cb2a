/*
 * Plain data holder for one feed item to publish: an audio length in seconds, a group of relate
 * fields (id, type, title, logo, url) describing a linked item, and an image order index. Every
 * getter and setter passes values through unchanged with no checks.
 */
package com.zenvalor.live.model.feed;

/**
 * <pre>
 * @desc 	   FEED流实体类
 * </pre>
 */

public class PublishFeedItemModel {
    /**
     * Audio length stays 0 when it is never set, because the field is a primitive int.
     */
    private int audioSecond;
    /**
     * The relate fields are strings that default to null, and nothing here requires them to be set
     * together.
     */
    private String relateId;
    private String relateType;
    private String relateTitle;
    private String relateLogo;
    private String relateUrl;

    private int imgSort;    //图文参数: 图片的顺序

    public int getAudioSecond() {
        return audioSecond;
    }

    public void setAudioSecond(int audioSecond) {
        this.audioSecond = audioSecond;
    }

    public String getRelateId() {
        return relateId;
    }

    public void setRelateId(String relateId) {
        this.relateId = relateId;
    }

    public String getRelateType() {
        return relateType;
    }

    public void setRelateType(String relateType) {
        this.relateType = relateType;
    }

    public String getRelateTitle() {
        return relateTitle;
    }

    public void setRelateTitle(String relateTitle) {
        this.relateTitle = relateTitle;
    }

    public String getRelateLogo() {
        return relateLogo;
    }

    public void setRelateLogo(String relateLogo) {
        this.relateLogo = relateLogo;
    }

    public String getRelateUrl() {
        return relateUrl;
    }

    public void setRelateUrl(String relateUrl) {
        this.relateUrl = relateUrl;
    }

    public int getImgSort() {
        return imgSort;
    }

    public void setImgSort(int imgSort) {
        this.imgSort = imgSort;
    }
}
