package com.zenvalor.live.widget.guideView.simple;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The tip bubble the guide components show.
 */
final class TipViews {

    private TipViews() {
    }

    static TextView bubble(Context context, String text) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        int h = (int) (14 * density);
        int v = (int) (8 * density);
        view.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFF73657);
        background.setCornerRadius(18 * density);
        view.setBackground(background);
        return view;
    }
}
