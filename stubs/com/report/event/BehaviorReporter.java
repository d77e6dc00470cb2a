// Stands in for com.report.event.BehaviorReporter, an in-house analytics wrapper with no public
// artifact. Events are fire-and-forget: nothing is recorded or sent.
package com.report.event;

import android.content.Context;

public class BehaviorReporter {

    public static void report(Context context, String eventId) {
    }
}
