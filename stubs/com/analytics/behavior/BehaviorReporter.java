// Stands in for com.analytics.behavior.BehaviorReporter, an in-house analytics wrapper with no
// public artifact. Events are fire-and-forget: nothing is recorded or sent.
package com.analytics.behavior;

import android.content.Context;

public class BehaviorReporter {

    public static void report(Context context, String eventId) {
    }
}
