/*
 * Acts as a launch step that finishes in onCreate in both branches, so it never stays on screen;
 * only a task-root launch opens SplashActivity.
 */
package com.zenvalor.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 不在任务栈底时直接结束，否则启动SplashActivity后结束
 */
public class InitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch into a task that already has activities just finishes, which leaves the
        // activity below it showing.
        if (!isTaskRoot()) {
            finish();
        }else{
            startActivity(new Intent(this,SplashActivity.class));
            finish();
        }
    }
}
