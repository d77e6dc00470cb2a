package com.zenvalor.live.bean;

import com.zenvalor.live.model.BaseModel;

/**
 * An old reply whose data is one value of the given type (e.g. the id of what was saved).
 */
public class BaseResultModel<T> extends BaseModel {
    private T data;

    public T getData() {
        return data;
    }
}
