package com.zenvalor.live.model.buy;

import java.util.List;

/**
 * One page of a purchase record list (the buyRecord replies): the records of one kind.
 */
public class BaseBuyModel<T> {

    private List<T> record;

    public List<T> getRecord() {
        return record;
    }
}
