package com.zenvalor.live.model.vip;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 根据课程id获取会员课程优惠券 实体bean
 * isShow	否	string	课程关联等级(Y是，N否)
 * level	是	int	所属等级
 * memberCourseType	是	string	会员课程类型（pay付费，quality精品，free免费，mix混合）
 * percent	是	double	价格优惠百分比（null代表本会员级别不参与优惠）
 **/
public class VipMemberBean implements Serializable {
    private String isShow;
    private int level;
    private String memberCourseType;
    /**
     * A primitive double cannot hold null, so an absent percent reads as 0.0.
     */
    private double percent;

    /**
     * True only for the exact string "Y"; "N", null, "y" or anything else gives false.
     */
    public boolean getIsShow() {
        return TextUtils.equals("Y", isShow);
    }

    public int getLevel() {
        return level;
    }

    public String getMemberCourseType() {
        return memberCourseType;
    }

    /**
     * Only "quality" and "free" count; "pay", "mix", null or other casing give false.
     */
    public boolean isVipFree() {
        return TextUtils.equals("quality", memberCourseType) || TextUtils.equals("free", memberCourseType);
    }

    public double getPercent() {
        return percent;
    }
}
