// Stands in for com.stats.agent.BehaviorReporter, an in-house analytics wrapper with no public
// artifact. Events are fire-and-forget: nothing is recorded or sent.
package com.stats.agent;

import android.content.Context;

public class BehaviorReporter {

    public static void onEvent(Context context, String eventId) {
    }

    public static void reportEvent(Context context, String eventId) {
    }
}
