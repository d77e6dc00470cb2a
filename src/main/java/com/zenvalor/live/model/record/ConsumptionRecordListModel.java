/*
 * Wraps a list of ConsumptionRecordModel entries in one bean; the list is stored and returned as
 * given, with no copy and no null check.
 */
package com.zenvalor.live.model.record;

import java.util.List;

/**
 * 消费记录总Bean
 */

public class ConsumptionRecordListModel {

    private List<ConsumptionRecordModel> record;

    public List<ConsumptionRecordModel> getRecord() {
        return record;
    }

    public void setRecord(List<ConsumptionRecordModel> record) {
        this.record = record;
    }
}
