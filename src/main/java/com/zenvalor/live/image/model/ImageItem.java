/*
 * Serializable holder for one image's id, thumbnail path, source path and selection state, which
 * starts unselected.
 */
package com.zenvalor.live.image.model;

import java.io.Serializable;

/**
 * 图库
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = -7188270558443739436L;
    public String imageId;
    public String thumbnailPath;
    public String sourcePath;
    public boolean isSelected;
    


    public ImageItem() {
        super();
        isSelected = false;
    }
}
