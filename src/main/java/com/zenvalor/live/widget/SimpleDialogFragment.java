package com.zenvalor.live.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import rx.Subscription;

/**
 * Base of the dialog fragments whose views are built in code: no title and a transparent window,
 * either centred or, for bottom sheets, full width at the bottom. A request kept with
 * keepSubscription is cancelled when the view goes away.
 */
public abstract class SimpleDialogFragment extends DialogFragment {

    private final boolean mBottomSheet;
    private Subscription mSubscription;

    protected SimpleDialogFragment(boolean bottomSheet) {
        mBottomSheet = bottomSheet;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (mBottomSheet) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    protected void keepSubscription(Subscription subscription) {
        mSubscription = subscription;
    }

    @Override
    public void onDestroyView() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        super.onDestroyView();
    }
}
