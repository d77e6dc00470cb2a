/*
 * A callback that receives the result of an asynchronous database read.
 */
package com.zenvalor.live.database;

public interface DatabaseCallBack<T> {

    void onSuccess(T t);

}
