/*
 * Holds one item that a feed refers to as read-only data: id, type, title, logo and url as
 * strings, plus the two ints audioSecond and imgSort, which read 0 unless they are filled.
 */
package com.zenvalor.live.model.live;

/**
 * One item a feed refers to (FeedModel.relateList): a course, an audio or an image.
 */
public class RelateModel {
    private String relateId;
    private String relateType;
    private String relateTitle;
    private String relateLogo;
    private String relateUrl;
    private int audioSecond;
    private int imgSort;

    public String getRelateId() {
        return relateId;
    }

    public String getRelateType() {
        return relateType;
    }

    public String getRelateTitle() {
        return relateTitle;
    }

    public String getRelateLogo() {
        return relateLogo;
    }

    public String getRelateUrl() {
        return relateUrl;
    }

    public int getAudioSecond() {
        return audioSecond;
    }

    public int getImgSort() {
        return imgSort;
    }
}
