// Stands in for com.tencent.android.tpush.XGPushTextMessage of Tencent XG push, which no Maven
// registry serves: a pass-through message.
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private final String title;
    private final String content;
    private final String customContent;

    public XGPushTextMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** The JSON payload the app's server attached. */
    public String getCustomContent() {
        return customContent;
    }
}
