package com.zenvalor.live.model;

import java.util.List;

/**
 * Reply of v1/user/getUserTag: the user's interest tags, which PushUtils gives to the push service.
 */
public class NetGetTag {

    private List<Tag> dataList;

    public List<Tag> getDataList() {
        return dataList;
    }

    public static class Tag {
        private String id;
        private String name;

        public String getName() {
            return name;
        }
    }
}
