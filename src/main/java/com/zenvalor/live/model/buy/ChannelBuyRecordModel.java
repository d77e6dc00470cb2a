/*
 * Defines Record, the element type passed to BaseBuyModel, describing one channel purchase:
 * channel id, live name, sender, date, months, price, picture, title and topic count.
 */
package com.zenvalor.live.model.buy;

public class ChannelBuyRecordModel extends BaseBuyModel<ChannelBuyRecordModel.Record> {


    /**
     * Every field is a String, including the numeric and yes/no values, and each accessor stores
     * or returns the text unchanged, so callers must parse amounts, counts and dates themselves.
     */
    public static class Record{
        private String benifit;
        private String buyDate;
        private String channelId;
        /**
         * Month count kept as text, unlike the int chargeMonths in ChargeConfigsModel.
         */
        private String chargeMonths;
        /**
         * Gift flag kept as text; no value is checked or converted here.
         */
        private String isGift;
        private String liveName;
        /**
         * Amount kept as text, with no currency, rounding or numeric check applied.
         */
        private String money;
        private String picUrl;
        private String sendName;
        private String title;
        /**
         * Topic count kept as text, while AlreadyBuyModel keeps its own topic count as an int.
         */
        private String topicCount;

        public String getBenifit() {
            return benifit;
        }

        public void setBenifit(String benifit) {
            this.benifit = benifit;
        }

        public String getBuyDate() {
            return buyDate;
        }

        public void setBuyDate(String buyDate) {
            this.buyDate = buyDate;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getChargeMonths() {
            return chargeMonths;
        }

        public void setChargeMonths(String chargeMonths) {
            this.chargeMonths = chargeMonths;
        }

        public String getIsGift() {
            return isGift;
        }

        public void setIsGift(String isGift) {
            this.isGift = isGift;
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

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getSendName() {
            return sendName;
        }

        public void setSendName(String sendName) {
            this.sendName = sendName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTopicCount() {
            return topicCount;
        }

        public void setTopicCount(String topicCount) {
            this.topicCount = topicCount;
        }
    }
}
