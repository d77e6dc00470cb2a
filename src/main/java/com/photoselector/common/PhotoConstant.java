package com.photoselector.common;

/**
 * 常量
 */
public class PhotoConstant {

    /** 只能选择一张图片的入口 */
    public static final int ENTRANCE_ONE = 1;

    /** 能选择多张图片的入口 */
    public static final int ENTRANCE_MORE = 2;

}
