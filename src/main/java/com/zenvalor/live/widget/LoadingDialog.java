/*
 * Builds its content in code: a dark, translucent, rounded box holding a ProgressBar and a text
 * that stays hidden until a non-empty text is set. The window's own background and dimming are
 * cleared, so only the box shows over the screen. show(String) sets the text and shows the dialog
 * in one call.
 */
package com.zenvalor.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small dark box with a spinner and an optional text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    /** This dialog, under the name the oldest version's screens hand to the share SDK. */
    public final Dialog dialog = this;


    private final TextView mTextView;

    public LoadingDialog(Context context) {
        super(context);
        // Must run before setContentView, because the platform requires window features to be
        // requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        // This 16dp pixel value drives every size in the box: the padding, a minimum width of 7
        // times the padding (112dp), a corner radius of half (8dp) and a gap of half above the
        // text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth(padding * 7);
        GradientDrawable background = new GradientDrawable();
        // An alpha of 0xCC makes the box about 80% opaque black.
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2f);
        box.setBackground(background);

        box.addView(new ProgressBar(context));
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setPadding(0, padding / 2, 0, 0);
        mTextView.setVisibility(TextView.GONE);
        box.addView(mTextView);

        setContentView(box);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A dim amount of 0 keeps the screen behind the dialog from darkening.
            getWindow().setDimAmount(0f);
        }
    }

    public void setText(String text) {
        mTextView.setText(text);
        // Null or empty text hides the label, so the box shrinks to just the spinner.
        mTextView.setVisibility(TextUtils.isEmpty(text) ? TextView.GONE : TextView.VISIBLE);
    }

    public void show(String text) {
        setText(text);
        show();
    }
}
