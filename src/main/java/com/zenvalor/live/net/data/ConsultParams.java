/*
 * Holds content, businessId and businessType as Strings, each set once by the constructor with no
 * accessors.
 */
package com.zenvalor.live.net.data;

/**
 * description：我要咨询请求参数
 */
public class ConsultParams {

    private String content; // 咨询内容

    private String businessId; // 咨询的所属 Id

    private String businessType; // 所属 Id 关联的类型

    public ConsultParams(String content, String businessId, String businessType) {
        this.content = content;
        this.businessId = businessId;
        this.businessType = businessType;
    }
}
