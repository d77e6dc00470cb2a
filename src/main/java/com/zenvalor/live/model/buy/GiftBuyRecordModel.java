package com.zenvalor.live.model.buy;

/**
 * Reply of v1/gift/buyRecord (bought gifts): one page of records.
 */
public class GiftBuyRecordModel extends BaseBuyModel<GiftBuyRecordModel.Record> {

    public static class Record {
        private String id;
        private String type;
        private String title;
        private String picUrl;
        private String liveName;
        private String money;

        /** The bought topic's or channel's id (type says which). */
        public String getId() {
            return id;
        }

        public String getType() {
            return type;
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

        public String getMoney() {
            return money;
        }
    }
}
