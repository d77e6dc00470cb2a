/*
 * Binds BaseBuyModel's record list to bought-topic entries, so getRecord() returns Record items.
 * Each holds the topic id, title, picture, its live room's name, a view count and a style string.
 * Every field is a string with a getter only. Numbers such as browseNum are not parsed here, and
 * style is returned without any check.
 */
package com.zenvalor.live.model.buy;

/**
 * Reply of v2/topic/buyRecord (bought topics): one page of records.
 */
public class NewTopicBuyRecordModel extends BaseBuyModel<NewTopicBuyRecordModel.Record> {

    public static class Record {
        private String topicId;
        private String title;
        private String picUrl;
        private String liveName;
        private String browseNum;
        private String style;

        public String getTopicId() {
            return topicId;
        }

        public String getTitle() {
            return title;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getLiveName() {
            return liveName;
        }

        public String getBrowseNum() {
            return browseNum;
        }

        public String getStyle() {
            return style;
        }
    }
}
