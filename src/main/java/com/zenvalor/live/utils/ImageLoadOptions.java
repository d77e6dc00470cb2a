package com.zenvalor.live.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The display options the old screens give Universal Image Loader: cached in memory and on disk.
 */
public class ImageLoadOptions {
    private static DisplayImageOptions sOptions;

    public static DisplayImageOptions getOptions() {
        if (sOptions == null) {
            sOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        }
        return sOptions;
    }
}
