// Stands in for com.tencent.android.tpush.XGPushClickedResult of Tencent XG push, which no Maven
// registry serves: a notification the user acted on (action type 0 = opened, 2 = cleared).
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private final String customContent;
    private final long actionType;

    public XGPushClickedResult(String customContent, long actionType) {
        this.customContent = customContent;
        this.actionType = actionType;
    }

    /** The JSON payload the app's server attached. */
    public String getCustomContent() {
        return customContent;
    }

    public long getActionType() {
        return actionType;
    }
}
