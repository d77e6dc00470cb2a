/*
 * Keeps a single RadioButton checked across nested layouts. hookButtons walks the tree after
 * inflation and for each added child, giving every RadioButton it finds the shared mChildListener.
 * When a button becomes checked, that listener walks the whole tree from this view and unchecks
 * every other RadioButton. It then reports the checked button's id to the group listener.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose RadioButtons may sit in nested layouts: checking one unchecks all the others
 * anywhere below this view.
 */
public class NestRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Set while uncheckOthers runs, so that mChildListener ignores the events caused by its own
     * unchecking.
     */
    private boolean mProtectFromCheckedChange;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecked events are ignored, so only the newly checked button triggers the sweep
            // and the callback, once per check.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            mProtectFromCheckedChange = true;
            uncheckOthers(NestRadioGroup.this, buttonView);
            mProtectFromCheckedChange = false;
            if (mOnCheckedChangeListener != null) {
                // Reports the button's view id, which is View.NO_ID (-1) if the button has no id.
                mOnCheckedChangeListener.onCheckedChanged(NestRadioGroup.this, buttonView.getId());
            }
        }
    };

    public NestRadioGroup(Context context) {
        super(context);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * Hooks the buttons already inflated from XML, including those inside nested layouts.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hookButtons(this);
    }

    /**
     * Called for direct children of this view; the whole subtree of the added child is then
     * hooked.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        hookButtons(child);
    }

    private void hookButtons(View view) {
        // Replaces any listener the button already had, because a CompoundButton keeps only one.
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(mChildListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookButtons(group.getChildAt(i));
            }
        }
    }

    private void uncheckOthers(View view, CompoundButton checked) {
        if (view instanceof RadioButton) {
            if (view != checked) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checked);
            }
        }
    }
}
