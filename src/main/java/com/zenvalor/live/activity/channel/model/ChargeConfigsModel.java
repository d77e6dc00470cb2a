/*
 * Serializable pair of a subscription length in months and a price amount, both plain ints; the
 * accessors are named MonthNum and Price but read and write chargeMonths and amount.
 */
package com.zenvalor.live.activity.channel.model;

import java.io.Serializable;

/**
 * 价格、月份配置
 */

public class ChargeConfigsModel implements Serializable {

    private int chargeMonths;   //订阅月份数

    private int amount;         //付费金额

    public int getMonthNum() {
        return chargeMonths;
    }

    public void setMonthNum(int mMonthNum) {
        this.chargeMonths = mMonthNum;
    }

    public int getPrice() {
        return amount;
    }

    public void setPrice(int mPrice) {
        this.amount = mPrice;
    }
}
