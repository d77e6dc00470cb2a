/*
 * Startup entry that routes to the onboarding guide or to the splash screen, then runs the shared
 * parameter initialisation. The guide shows once per guide version. shouldShowGuide compares the
 * stored version with CURRENT_START_GUIDE_VERSION and saves the current value as soon as it
 * decides to show the guide.
 */
package com.zenvalor.live.ui.activity.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvalor.live.manager.InitParamManager;
import com.zenvalor.live.util.SharedPreferenceUtil;

public class InitActivity extends Activity {
    private static final String KEY_START_GUIDE_VERSION = "start_guide_version";
    /**
     * Raising this value makes the guide appear once more for users who stored an older version.
     */
    private static final int CURRENT_START_GUIDE_VERSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is not the task root, the app task is already running, so it finishes
        // instead of starting a second startup flow.
        if (!isTaskRoot()) {
            finish();
        } else {
            //检测是否应该显示引导页
            if (shouldShowGuide()) {
                showGuideActivity();
            } else {
                showSplashActivity();
            }
            // Runs only on the task-root path, after the next screen has been requested.
            InitParamManager.getInstance().init();
        }
    }

    /**
     * 显示引导页
     */
    private void showGuideActivity() {
        startActivity(new Intent(InitActivity.this, GuideActivity.class));
        finish();
    }

    /**
     * 显示启动页
     */
    private void showSplashActivity() {
        startActivity(new Intent(InitActivity.this, SplashActivity.class));
        finish();
    }

    /**
     * 检测是否显示引导页
     */
    private boolean shouldShowGuide() {
        boolean shouldShow = false;
        // Fresh install: the stored value defaults to 0, 1 > 0 is true, so the guide shows and 1
        // is saved. Later launches read 1, 1 > 1 is false, and they go to the splash screen.
        if (CURRENT_START_GUIDE_VERSION > SharedPreferenceUtil.getInstance(this).getInt(KEY_START_GUIDE_VERSION, 0)) {
            shouldShow = true;
            SharedPreferenceUtil.getInstance(this).setInt(KEY_START_GUIDE_VERSION, CURRENT_START_GUIDE_VERSION);
        }
        return shouldShow;
    }
}
