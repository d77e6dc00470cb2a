/*
 * Holds a list of recommended course items, each a CoursePo carrying business id and type,
 * channel, description, image, share data, price, discount and learner counts. The outer class
 * only stores and returns the list; CoursePo is a plain mutable record with a getter and setter
 * per field and no validation or derived values.
 */
package com.zenvalor.live.model;

import java.util.List;

public class GuessYouLikeModel {

    private List<CoursePo> dataList;

    /**
     * Returns dataList; the getter is named getList while the setter is setDataList, so callers
     * pair these two names.
     */
    public List<CoursePo> getList() {
        return dataList;
    }

    public void setDataList(List<CoursePo> dataList) {
        this.dataList = dataList;
    }

    /**
     * Static nested, so items can be created without an enclosing GuessYouLikeModel.
     */
    public static class CoursePo {
        private String businessId;
        private String businessType;
        private String businessName;
        private String liveId;
        private String liveName;
        private String description;
        private String headImage;
        /**
         * isShare is kept as a raw String flag; nothing here turns it into a boolean.
         */
        private String isShare;
        private String lshareKey;
        /**
         * money and discount are doubles, so amounts are binary floating point; learningNum is a
         * long while topicNum is an int.
         */
        private double money;
        /**
         * discount is stored apart from money and no discounted price is computed here, so
         * combining them is left to callers.
         */
        private double discount;
        private long learningNum;
        private int topicNum;
        /**
         * urlForApp is stored and returned as-is; no URL is built from businessId or liveId here.
         */
        private String urlForApp;

        public String getDescription() {
            return description;
        }

        public String getUrlForApp() {
            return urlForApp;
        }

        public String getBusinessId() {
            return businessId;
        }

        public String getBusinessType() {
            return businessType;
        }

        public String getBusinessName() {
            return businessName;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getLiveName() {
            return liveName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getIsShare() {
            return isShare;
        }

        public String getLshareKey() {
            return lshareKey;
        }

        public double getMoney() {
            return money;
        }

        public double getDiscount() {
            return discount;
        }

        public long getLearningNum() {
            return learningNum;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public void setLiveName(String liveName) {
            this.liveName = liveName;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public void setIsShare(String isShare) {
            this.isShare = isShare;
        }

        public void setLshareKey(String lshareKey) {
            this.lshareKey = lshareKey;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public void setLearningNum(long learningNum) {
            this.learningNum = learningNum;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        public void setUrlForApp(String urlForApp) {
            this.urlForApp = urlForApp;
        }
    }
}
