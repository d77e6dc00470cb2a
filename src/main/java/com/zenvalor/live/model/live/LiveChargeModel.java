/*
 * Describes charge options: a coupon amount, a coupon-open flag held as a string, and a list of
 * Configs. Each Configs entry holds an amount, a month count and an id as strings, plus a checked
 * flag.
 */
package com.zenvalor.live.model.live;

import java.util.List;

public class LiveChargeModel {
    private int couponMoney;

    private String isCouponOpen;

    private List<Configs> configs;

    public void setCouponMoney(int couponMoney) {
        this.couponMoney = couponMoney;
    }

    public int getCouponMoney() {
        return this.couponMoney;
    }

    public String getIsCouponOpen() {
        return this.isCouponOpen;
    }

    public void setIsCouponOpen(String isCouponOpen) {
        this.isCouponOpen = isCouponOpen;
    }

    public List<Configs> getConfigs() {
        return this.configs;
    }

    public void setConfigs(List<Configs> configs) {
        this.configs = configs;
    }

    /**
     * Configs is a non-static inner class, so each instance is tied to an enclosing
     * LiveChargeModel. Code outside needs an existing LiveChargeModel to construct one directly.
     */
    public class Configs {
        private String amount;
        private String chargeMonths;
        private String id;
        /**
         * The checked flag is set separately on each entry, and nothing here clears the others
         * when one is set. Keeping a single selection is left to the caller.
         */
        private boolean isCheck;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getAmount() {
            return this.amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getChargeMonths() {
            return this.chargeMonths;
        }

        public void setChargeMonths(String chargeMonths) {
            this.chargeMonths = chargeMonths;
        }

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
