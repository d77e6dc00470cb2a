/*
 * Public-field holder for a named group of ImageItem entries, with a count and a selection flag.
 */
package com.zenvalor.live.image.model;

import java.util.List;

/**
 * 图片排
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public boolean selected = false;
    public List<ImageItem> imageList;


}
