/*
 * Shared constants for image picking: a preferences key, an app name string and a cap of nine
 * images.
 */
package com.zenvalor.live.utils.image;

public class CustomConstants {

    public static final String PREF_TEMP_IMAGES = "pref_temp_images";
    public static final String APPLICATION_NAME = "myApp";
    public static final int MAX_IMAGE_SIZE = 9;

}
