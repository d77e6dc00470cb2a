/*
 * Mutable holder that bundles a request code, a result code and an Intent so they travel as one
 * object; until a setter runs, the codes read 0 and the Intent null.
 */
package com.zenvalor.live.event;

import android.content.Intent;

/**
 * intent状态管理
 */
public class IntentState {

    private int requestCode;

    private int resultCode;

    private Intent data;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Intent getData() {
        return data;
    }

    public void setData(Intent data) {
        this.data = data;
    }
}
