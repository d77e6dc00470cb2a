// Stands in for com.analytics.agent.AnalyticsAgent, an in-house analytics wrapper with no public
// artifact. Events are fire-and-forget: nothing is recorded or sent.
package com.analytics.agent;

import android.content.Context;

public class AnalyticsAgent {

    public static void onEvent(Context context, String eventId) {
    }
}
