package com.zenvalor.live.util;

/**
 * The live home banner's image loader: the same loading as BannerGlideImageLoader.
 */
public class LiveBannerGlideImageLoader extends BannerGlideImageLoader {
}
