/*
 * Describes one price option for a column as a Serializable object: months, amount, id, discount,
 * discount status and group count. Two accessor pairs share one field, so setMonthNum(3) makes
 * getChargeMonths() return 3, and the price methods read and write amount.
 */
package com.zenvalor.live.model.channel;

import java.io.Serializable;

/**
 * 专栏价格配置
 */
public class ChargeConfigsModel implements Serializable {
    /**
     * Arguments fill the fields in this order; amount and discount are both doubles, so swapping
     * them still compiles.
     */
    public ChargeConfigsModel(int chargeMonths, double amount, String id, double discount, String discountStatus, String groupNum) {
        this.chargeMonths = chargeMonths;
        this.amount = amount;
        this.id = id;
        this.discount = discount;
        this.discountStatus = discountStatus;
        this.groupNum = groupNum;
    }

    /**
     * Leaves numbers at 0 and strings null until set.
     */
    public ChargeConfigsModel() {
    }

    private int chargeMonths;
    private double amount;
    private String id;
    /**
     * Nothing here links discount to discountStatus; each is set and read on its own.
     */
    private double discount;
    private String discountStatus;
    private String groupNum;


    public int getChargeMonths() {
        return chargeMonths;
    }

    public void setChargeMonths(int chargeMonths) {
        this.chargeMonths = chargeMonths;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public int getMonthNum() {
        return chargeMonths;
    }

    public void setMonthNum(int chargeMonths) {
        this.chargeMonths = chargeMonths;
    }

    public double getPrice() {
        return amount;
    }

    public void setPrice(double amount) {
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getDiscountStatus() {
        return discountStatus;
    }

    public void setDiscountStatus(String discountStatus) {
        this.discountStatus = discountStatus;
    }
}
