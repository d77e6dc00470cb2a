/*
 * An RxJava map step that logs each HTTP result and passes it on as the same object.
 */
package com.zenvalor.live.net;

import android.util.Log;

import com.zenvalor.live.model.BaseGenericModel;

import rx.functions.Func1;

public class HttpResultFunc<T> implements Func1<BaseGenericModel<T>, BaseGenericModel<T>> {
    @Override
    public BaseGenericModel<T> call(BaseGenericModel<T> httpResult) {
        Log.e("HttpResultFunc", "call");
        if (httpResult.getState().getCode() == 110) {
        }
        return httpResult;
    }
}
