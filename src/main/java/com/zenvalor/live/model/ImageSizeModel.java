package com.zenvalor.live.model;

/**
 * One size of an advertisement picture (AdvertiseModel.picItemPos).
 */
public class ImageSizeModel {
    private String pic;
    private int width;
    private int height;

    public String getPic() {
        return pic;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
