package com.zenvalor.live.model.channel;

import java.util.List;

/**
 * Reply of v1/channel/getDesc: the rich text and the described parts of a channel.
 */
public class ChannelDescModel {
    private String richText;
    private List<Description> descriptions;

    public String getRichText() {
        return richText;
    }

    public List<Description> getDescriptions() {
        return descriptions;
    }

    /**
     * One part of a channel description; c marks the part currently shown.
     */
    public static class Description {
        private String descCate;
        private String name;
        private boolean c;
        private List<ChannelProfilyModel> profiles;

        public String getDescCate() {
            return descCate;
        }

        public void setDescCate(String descCate) {
            this.descCate = descCate;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isC() {
            return c;
        }

        public void setC(boolean c) {
            this.c = c;
        }

        public List<ChannelProfilyModel> getProfiles() {
            return profiles;
        }
    }
}
