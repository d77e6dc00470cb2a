/*
 * Request payload of a business id and a fixed type; the constructor argument busId fills
 * businessId.
 */
package com.zenvalor.live.net.params;

public class TypeBusIdParams {

    private String businessId;
    private final String type;


    public TypeBusIdParams(String busId, String type) {
        this.businessId = busId;
        this.type = type;
    }
}
