/*
 * Forwards a live-room start request by id to NewLiveHomeActivity's starter.
 */
package com.zenvalor.live.ui.activity.live;

import android.content.Context;

public class LiveHomeActivity {

    public static void start(Context context, String liveId) {
        NewLiveHomeActivity.startThisActivity(context, liveId);
    }


}
