/*
 * Serializable wrapper around a list of ChargeConfigsModel, whose elements are Serializable too,
 * so the whole list can be passed as one object.
 */
package com.zenvalor.live.activity.channel.model;

import java.io.Serializable;
import java.util.List;

public class TranslateModel implements Serializable {

    private List<ChargeConfigsModel> list;

    public List<ChargeConfigsModel> getList() {
        return list;
    }

    public void setList(List<ChargeConfigsModel> list) {
        this.list = list;
    }

}
