/*
 * Describes one course entry: business id, type and name, logo, teacher details, link, counts and
 * three prices. The purchase and selection flags are stored as "Y"/"N" strings and exposed both
 * raw and as booleans. The boolean setters write the string form back.
 */
package com.zenvalor.live.model;

public class MasterClassCourseBean {

    private String businessId;
    private String businessType;
    private String businessName;
    private String logo;
    private int weight;
    private String isSelected;
    private String teacherName;
    private String teacherIntro;
    private String url;
    private int topicCount;
    private String isBuy;
    private int learningNum;
    private float amount;
    private float discount;
    private float memberPrice;

    public String getIsBuy() {
        return isBuy;
    }

    /**
     * Compares the raw flag with "Y", so only exactly "Y" reads as true; "y" and "N" both read as
     * false.
     */
    public boolean isBuy() {
        return isBuy.equals("Y");
    }

    /**
     * Stores "Y" for true and "N" for false, so getIsBuy afterwards returns one of those two
     * strings.
     */
    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy ? "Y" : "N";
    }

    /**
     * The constant-first comparison means a flag that was never set (null) reads as false.
     */
    public boolean isSelected() {
        return "Y".equals(isSelected);
    }

    /**
     * Writes "Y" or "N", the same form that isSelected tests.
     */
    public void setIs_selected(boolean isSelected) {
        this.isSelected = isSelected ? "Y" : "N";
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherIntro() {
        return teacherIntro;
    }

    public void setTeacherIntro(String teacherIntro) {
        this.teacherIntro = teacherIntro;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public int getLearningNum() {
        return learningNum;
    }

    public void setLearningNum(int learningNum) {
        this.learningNum = learningNum;
    }

    public float getAmount() {
        return amount;
    }

    /**
     * Takes an int and widens it to the float field, so values set here are whole numbers;
     * setMemberPrice takes a float instead.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public float getDiscount() {
        return discount;
    }

    /**
     * Uses the same int-to-float widening as setAmount.
     */
    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public float getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(float memberPrice) {
        this.memberPrice = memberPrice;
    }
}
