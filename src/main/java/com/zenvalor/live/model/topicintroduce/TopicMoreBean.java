/*
 * Reply of more topics: a list of Topic entries plus a text hasMore flag. Topic is a read-only row
 * in which every field, numbers included, is kept as text.
 */
package com.zenvalor.live.model.topicintroduce;

import java.util.List;

/**
 * Reply of v1/topic/more: more topics of the same live room.
 */
public class TopicMoreBean {
    /**
     * topics stays null when unset, and getTopics returns the field itself, so callers check for
     * null.
     */
    private List<Topic> topics;
    private String hasMore;

    public List<Topic> getTopics() {
        return topics;
    }

    public String getHasMore() {
        return hasMore;
    }

    /**
     * One of the other topics.
     */
    public static class Topic {
        private String id;
        private String topic;
        private String style;
        private String status;
        private String type;
        /**
         * money, startTime and browseNum are Strings here, unlike the number fields of
         * TopicIntroduceBean, so they must be parsed before arithmetic and are null rather than 0
         * when absent.
         */
        private String money;
        private String startTime;
        private String backgroundUrl;
        private String browseNum;

        public String getId() {
            return id;
        }

        public String getTopic() {
            return topic;
        }

        public String getStyle() {
            return style;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public String getBrowseNum() {
            return browseNum;
        }
    }
}
