/*
 * An RxJava map step that runs the side-effecting processData hook on each item, then passes that
 * same item downstream.
 */
package com.zenvalor.live.database;

import rx.functions.Func1;

/**
 * 数据库操作后处理
 */
public abstract class DataProcessFunc<T> implements Func1<T, T> {

    @Override
    public T call(T t) {
        processData(t);
        return t;
    }

    /**
     * 处理数据
     *
     * @param t
     */
    public abstract void processData(T t);
}
