package com.zenvalor.live.utils.image;

/**
 * These values are the actual extra keys. Sender and receiver must use the same constant, and a
 * changed value breaks intents built with the old one.
 */
public class IntentConstants {

    /**
     * Used for Extra in intent transaction for passing an image position.
     */
    public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";

    /**
     * Used for Extra in intent transaction for passing an image list.
     */
    public static final String EXTRA_IMAGE_LIST = "image_list";

    /**
     * Used for Extra in intent transaction for passing an image folder name.
     */
    public static final String EXTRA_BUCKET_NAME = "buck_name";

    /**
     * Used for Extra in intent transaction for info about how many images user can add.
     */
    public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";

}
