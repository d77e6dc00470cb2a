// Stands in for com.tinkerpatch.sdk.TinkerPatch of the TinkerPatch SDK, which no Maven registry
// serves: hot-patch checks. There is no patch server behind the stand-in, so a check finds no patch.
package com.tinkerpatch.sdk;

public class TinkerPatch {

    private static final TinkerPatch INSTANCE = new TinkerPatch();

    public static TinkerPatch with() {
        return INSTANCE;
    }

    /** How often the SDK itself would look for patches; the app schedules its own checks. */
    public TinkerPatch setFetchPatchIntervalByHours(int hours) {
        return this;
    }

    /** Asks for a new patch; there is none. */
    public TinkerPatch fetchPatchUpdate(boolean immediately) {
        return this;
    }
}
