/*
 * Displays the activity_lock_screen layout through QLActivity, with no setup in onCreateBaseView
 * and a static helper that only builds an intent for this class.
 */
package com.zenvalor.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zenvalor.live.R;
import com.zenvalor.live.base.QLActivity;

public class LockScreenActivity extends QLActivity {


    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, LockScreenActivity.class);
    }

    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_screen;
    }

}
