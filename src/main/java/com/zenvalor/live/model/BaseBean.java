package com.zenvalor.live.model;

/**
 * Envelope of every reply of the net/apiservice interfaces:
 * {"state":{"code":0,"msg":"ok"},"data":{...}}. RxUtil.handleResult() unwraps it.
 */
public class BaseBean<T> {
    private StateModel state;
    /**
     * May be null even on success (calls typed BaseBean<Object>).
     */
    private T data;

    public StateModel getState() {
        return state;
    }

    public T getData() {
        return data;
    }
}
