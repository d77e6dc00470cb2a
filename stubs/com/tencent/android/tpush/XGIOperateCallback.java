// Stands in for com.tencent.android.tpush.XGIOperateCallback of Tencent XG push, which no Maven
// registry serves: the outcome of a push registration.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
