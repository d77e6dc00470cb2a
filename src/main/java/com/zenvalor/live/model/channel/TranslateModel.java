/*
 * Wraps a list of charge configs in a Serializable object. Java serialization succeeds only if the
 * list and each ChargeConfigsModel in it are serializable too.
 */
package com.zenvalor.live.model.channel;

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
