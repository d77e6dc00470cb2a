/*
 * Pairs a business ID with a final type string, with no paging fields.
 */
package com.zenvalor.live.net.data;

/**
 * 不分页带的type＋ID
 */

public class TypeBusIdParams {
    private String businessId;
    private final   String type;

    public TypeBusIdParams( String businessId, String type) {
        this.businessId = businessId;
        this.type = type;
    }

}
