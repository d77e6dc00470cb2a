/*
 * Holds a list of Collection entries, each with a type string that callers can compare with the
 * three TYPE_ constants; nothing in this file assigns or checks type against them. Collection is a
 * static nested class, so entries can be built without an outer CollectListModel. Every Collection
 * field except liveHeader has a setter; liveHeader is read only through getLogo.
 */
package com.zenvalor.live.model;

import java.util.List;

public class CollectListModel {
    /**
     * String values for Collection.type; this class never assigns them itself, so callers set and
     * compare them.
     */
    public static final String TYPE_TOPIC = "topic";
    public static final String TYPE_CHANNEL = "channel";
    public static final String TYPE_EMPTY = "empty";

    private List<Collection> collections;

    public List<Collection> getCollections() {
        return collections;
    }

    public void setCollections(List<Collection> collections) {
        this.collections = collections;
    }


    public static class Collection {

        private String businessId;
        private String isBook;
        private String liveName;
        private String liveLogo;
        private String money;

        /**
         * topicCount and authNum are Strings while browseNum is an int, so numeric use of the
         * first two needs parsing by the caller.
         */
        private String topicCount;
        private int browseNum;
        private String style;
        private String authNum;
        private String liveId;
        private String type;
        private String title;
        private String liveHeader;

        public String getIsBook() {
            return isBook;
        }

        public void setIsBook(String isBook) {
            this.isBook = isBook;
        }

        public int getBrowseNum() {
            return browseNum;
        }

        public void setBrowseNum(int browseNum) {
            this.browseNum = browseNum;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getTopicCount() {
            return topicCount;
        }

        public void setTopicCount(String topicCount) {
            this.topicCount = topicCount;
        }

        public String getAuthNum() {
            return authNum;
        }

        public void setAuthNum(String authNum) {
            this.authNum = authNum;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        /**
         * Prefers liveHeader and falls back to liveLogo only when liveHeader is null; an empty
         * liveHeader is still returned. Example: liveHeader null and liveLogo "a.png" give
         * "a.png"; liveHeader "h.png" gives "h.png" whatever liveLogo holds.
         */
        public String getLogo() {
            if(liveHeader != null){
                return liveHeader;
            }else {
                return liveLogo;
            }
        }

        /**
         * Raw liveLogo, without the liveHeader preference that getLogo applies.
         */
        public String getLiveLogo() {
            return liveLogo;
        }

        public void setLiveLogo(String liveLogo) {
            this.liveLogo = liveLogo;
        }

        public String getLiveName() {
            return liveName;
        }

        public void setLiveName(String liveName) {
            this.liveName = liveName;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

}
