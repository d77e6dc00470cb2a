/*
 * Binds BaseBuyModel's record list to bought-channel entries, so getRecord() returns Record items
 * keyed by channelId. All values have getters only.
 */
package com.zenvalor.live.model.buy;

/**
 * Reply of v2/channel/buyRecord (bought channels): one page of records.
 */
public class NewChannelBuyRecordModel extends BaseBuyModel<NewChannelBuyRecordModel.Record> {

    public static class Record {
        private String channelId;
        private String title;
        private String picUrl;
        /**
         * topicCount and browseNum are strings: a missing count reads as null rather than 0, and
         * each must be parsed before arithmetic.
         */
        private String topicCount;
        private String browseNum;

        public String getChannelId() {
            return channelId;
        }

        public String getTitle() {
            return title;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getTopicCount() {
            return topicCount;
        }

        public String getBrowseNum() {
            return browseNum;
        }
    }
}
