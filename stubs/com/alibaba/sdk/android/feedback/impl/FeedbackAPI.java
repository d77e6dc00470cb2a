// Stands in for com.alibaba.sdk.android.feedback.impl.FeedbackAPI of Aliyun Feedback (Baichuan),
// which no Maven registry serves. There is no feedback service behind the stand-in: the extra info
// is kept and opening the feedback screen only logs.
package com.alibaba.sdk.android.feedback.impl;

import android.util.Log;

import org.json.JSONObject;

public class FeedbackAPI {

    private static final String TAG = "FeedbackAPI";

    private static JSONObject appExtInfo;

    /** Extra info (such as the user id) attached to feedback. */
    public static void setAppExtInfo(JSONObject extInfo) {
        appExtInfo = extInfo;
    }

    /** Opens the feedback screen; without a feedback service there is none to open. */
    public static void openFeedbackActivity() {
        Log.i(TAG, "no feedback service; ext info " + appExtInfo);
    }
}
