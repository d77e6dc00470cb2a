// Stands in for com.tencent.android.tpush.XGPushShowedResult of Tencent XG push, which no Maven
// registry serves: a notification that was shown.
package com.tencent.android.tpush;

public class XGPushShowedResult {

    private final String customContent;

    public XGPushShowedResult(String customContent) {
        this.customContent = customContent;
    }

    /** The JSON payload the app's server attached. */
    public String getCustomContent() {
        return customContent;
    }
}
