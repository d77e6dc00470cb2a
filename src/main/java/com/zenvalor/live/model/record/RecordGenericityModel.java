package com.zenvalor.live.model.record;

/**
 * One row of the purchase record list: a month title (type 0, data is the month) or a purchase
 * (type 1, data is the ConsumptionRecordModel).
 */
public class RecordGenericityModel {
    private Object data;
    private int type;

    public Object getData() {
        return data;
    }

    /** The row's view type in ConsumptionRecordAdapter: 3 for a month title, 1 for a purchase. */
    public int getType() {
        return type == 0 ? 3 : type;
    }

    public RecordGenericityModel(Object data, int type) {
        this.data = data;
        this.type = type;
    }
}
