/*
 * Builds in code a full-width sheet pinned to the bottom of the window: a hidden 320 dp image
 * area, a column that grows one row per addAction call, and a cancel row that dismisses. A
 * subclass adds its rows after super(), since the action column exists only once this constructor
 * has run; rows keep the order they were added in.
 */
package com.zenvalor.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the bottom action sheets: an optional image, actions added with addAction, and cancel.
 */
abstract class ActionSheetDialog extends Dialog {

    /**
     * Starts GONE, so the sheet takes no room for it until a subclass makes it visible.
     */
    protected final ImageView mImageView;
    private final LinearLayout mActions;

    ActionSheetDialog(Context context) {
        super(context);
        // Must come before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // This light grey shows through the 8 dp gap above cancel and the thin gaps between action
        // rows, so those gaps read as separators.
        root.setBackgroundColor(0xFFF2F2F2);

        mImageView = new ImageView(context);
        mImageView.setAdjustViewBounds(true);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setVisibility(View.GONE);
        LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DialogViews.dp(context, 320));
        int margin = DialogViews.dp(context, 15);
        imageLp.setMargins(margin, margin, margin, margin);
        root.addView(mImageView, imageLp);

        mActions = new LinearLayout(context);
        mActions.setOrientation(LinearLayout.VERTICAL);
        root.addView(mActions, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = row(context, "取消", DialogViews.COLOR_HINT);
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = DialogViews.dp(context, 8);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);

        setContentView(root);
        Window window = getWindow();
        // A transparent background, full width and bottom gravity make the sheet span the screen's
        // width at its foot instead of sitting as a centred box.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
    }

    private static TextView row(Context context, String text, int color) {
        TextView row = DialogViews.text(context, 16, color);
        row.setText(text);
        row.setBackgroundColor(0xFFFFFFFF);
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DialogViews.dp(context, 50)));
        return row;
    }

    /**
     * Adds an action row under the earlier ones.
     */
    protected TextView addAction(String text, View.OnClickListener listener) {
        TextView action = row(getContext(), text, DialogViews.COLOR_TITLE);
        // The first row gets no top margin; each later one gets at least 1 px, because at density
        // 1 the 0.5 dp casts to 0 and the grey divider would vanish.
        if (mActions.getChildCount() > 0) {
            ((LinearLayout.LayoutParams) action.getLayoutParams()).topMargin = Math.max(1, DialogViews.dp(getContext(), 0.5f));
        }
        action.setOnClickListener(listener);
        mActions.addView(action);
        return action;
    }
}
