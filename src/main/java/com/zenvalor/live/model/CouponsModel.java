package com.zenvalor.live.model;

/**
 * One coupon of v1/coupon/myCouponList (CouponsModelList.couponList). money is in cents; overTime
 * is a timestamp, "0" for no expiry.
 */
public class CouponsModel {
    private String id;
    private double money;
    private String name;
    private String type;
    private String overTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getOverTime() {
        return overTime;
    }
}
