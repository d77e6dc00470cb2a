package com.zenvalor.live.util;

import java.util.UUID;

public class UniqueUtils {

    /**
     * A new unique id (32 hex digits), used for message unique ids and upload object names.
     */
    public static String getImageViewUnique() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
