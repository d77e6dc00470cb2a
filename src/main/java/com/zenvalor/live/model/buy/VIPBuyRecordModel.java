/*
 * Binds BaseBuyModel's record list to bought VIP terms, one Record per live room (liveId) with its
 * expiry time. expiryTime stays the raw string received; any date parsing or formatting is left to
 * callers.
 */
package com.zenvalor.live.model.buy;

/**
 * Reply of v1/vip/buyRecord (bought VIP terms): one page of records.
 */
public class VIPBuyRecordModel extends BaseBuyModel<VIPBuyRecordModel.Record> {

    public static class Record {
        private String liveId;
        private String title;
        private String picUrl;
        private String expiryTime;

        public String getLiveId() {
            return liveId;
        }

        public String getTitle() {
            return title;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getExpiryTime() {
            return expiryTime;
        }
    }
}
