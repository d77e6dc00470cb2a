// Stands in for com.analytics.report.BehaviorReporter, an in-house analytics wrapper with no public
// artifact. Events are fire-and-forget: nothing is recorded or sent.
package com.analytics.report;

import android.content.Context;

public class BehaviorReporter {

    public static void reportEvent(Context context, String eventId) {
    }
}
