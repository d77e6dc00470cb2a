/*
 * show measures the target, grows its bounds by the padding into the hole rectangle, builds a
 * MaskView with one child per component and adds it over the decor view; dismiss removes it.
 * mMaskView doubles as the shown flag: show does nothing while it is set, and dismiss clears it,
 * so the guide can be shown again. The listener hears onShown after the mask is added and
 * onDismiss after it is removed.
 */
package com.zenvalor.live.widget.guideView.base;

import android.app.Activity;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A shown (or showable) guide: see GuideBuilder.
 */
public class Guide {

    private final GuideBuilder mConfig;
    private boolean mShouldCheckLocInWindow = true;
    private MaskView mMaskView;

    Guide(GuideBuilder config) {
        mConfig = config;
    }

    /**
     * True measures the target in window coordinates (the overlay covers the whole window), false
     * in screen coordinates.
     */
    public void setShouldCheckLocInWindow(boolean check) {
        mShouldCheckLocInWindow = check;
    }

    public void show(Activity activity) {
        // Also skips when there is no target or when the activity is finishing.
        if (mMaskView != null || mConfig.mTargetView == null || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] loc = new int[2];
        if (mShouldCheckLocInWindow) {
            // Window coordinates match the decor view that the mask fills.
            mConfig.mTargetView.getLocationInWindow(loc);
        } else {
            mConfig.mTargetView.getLocationOnScreen(loc);
        }
        View target = mConfig.mTargetView;
        // A target at (100, 200) of size 50 by 40 with padding 10 gives the hole (90, 190, 160,
        // 250).
        RectF hole = new RectF(loc[0] - mConfig.mPadding, loc[1] - mConfig.mPadding,
                loc[0] + target.getWidth() + mConfig.mPadding, loc[1] + target.getHeight() + mConfig.mPadding);

        mMaskView = new MaskView(activity, mConfig, hole);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : mConfig.mComponents) {
            mMaskView.addComponent(component, component.getView(inflater));
        }
        if (!mConfig.mOutsideTouchable) {
            // Only when touches are not passed through does a tap on the mask close the guide.
            mMaskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        decor.addView(mMaskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mConfig.mListener != null) {
            mConfig.mListener.onShown();
        }
    }

    public void dismiss() {
        if (mMaskView == null) {
            return;
        }
        // The parent check covers a mask that is already detached.
        if (mMaskView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mMaskView.getParent()).removeView(mMaskView);
        }
        mMaskView = null;
        if (mConfig.mListener != null) {
            mConfig.mListener.onDismiss();
        }
    }
}
