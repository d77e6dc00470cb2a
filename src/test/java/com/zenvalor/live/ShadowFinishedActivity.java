package com.zenvalor.live;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * As on a device, finish() hands the opener the result set so far: a setResult after finish()
 * no longer changes what the opener receives (AppHarness.follow passes the result on).
 */
@Implements(Activity.class)
public class ShadowFinishedActivity extends ShadowActivity {
    @Implementation
    protected void setResult(int resultCode) {
        if (!isFinishing()) {
            super.setResult(resultCode);
        }
    }

    @Implementation
    protected void setResult(int resultCode, Intent data) {
        if (!isFinishing()) {
            super.setResult(resultCode, data);
        }
    }
}
