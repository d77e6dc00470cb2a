/*
 * Holds the colour palette, a dp conversion and small view factories that the other dialogs
 * combine; Confirm assembles them into one card whose fields callers reach directly to set text,
 * listeners and visibility. Each factory returns a new view, so every dialog gets its own set.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the views of the app's simple dialogs in code: a white rounded card, texts, and the
 * confirm layout (title, message, input, cancel and OK buttons) they share.
 */
public final class DialogViews {

    public static final int COLOR_TITLE = 0xFF333333;
    public static final int COLOR_TEXT = 0xFF666666;
    public static final int COLOR_HINT = 0xFF999999;
    public static final int COLOR_ACCENT = 0xFFF73657;
    private static final int COLOR_LINE = 0xFFE5E5E5;

    private DialogViews() {
    }

    public static int dp(Context context, float dp) {
        // applyDimension returns a float and the cast truncates: 0.5 dp at density 1.5 is 0.75 and
        // becomes 0, which is why thin sizes are wrapped in Math.max(1, ...).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Vertical layout with a white background, rounded when cornerDp is above 0.
     */
    public static LinearLayout card(Context context, float cornerDp) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        // Each card gets its own drawable, so changing one card's background leaves the others as
        // they are.
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(dp(context, cornerDp));
        card.setBackground(background);
        return card;
    }

    public static TextView text(Context context, float sp, int color) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(color);
        // Centre gravity suits both the dialog titles and the full-width rows built from this.
        text.setGravity(Gravity.CENTER);
        return text;
    }

    public static View line(Context context, boolean vertical) {
        View line = new View(context);
        line.setBackgroundColor(COLOR_LINE);
        // A vertical line fills the height and a horizontal one fills the width; either way its
        // thickness is at least 1 px.
        line.setLayoutParams(vertical ? new LinearLayout.LayoutParams(Math.max(1, dp(context, 0.5f)), ViewGroup.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(context, 0.5f))));
        return line;
    }

    /**
     * The confirm card: title and message (hidden when empty), an input box (hidden until
     * shown), then "取消" and "确定" side by side.
     */
    public static final class Confirm {
        public final LinearLayout root;
        public final TextView title;
        public final TextView content;
        public final EditText input;
        public final TextView cancel;
        public final TextView ok;

        public Confirm(Context context) {
            int pad = dp(context, 20);
            root = card(context, 8);
            // The minimum width keeps the card 280 dp wide even when title and message are hidden.
            root.setMinimumWidth(dp(context, 280));

            title = text(context, 17, COLOR_TITLE);
            title.setPadding(pad, pad, pad, 0);
            // Hidden until it is given text, so an empty title takes no space.
            title.setVisibility(View.GONE);
            root.addView(title, new LinearLayout.LayoutParams(dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));

            content = text(context, 15, COLOR_TEXT);
            content.setPadding(pad, dp(context, 12), pad, 0);
            content.setVisibility(View.GONE);
            root.addView(content, new LinearLayout.LayoutParams(dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));

            input = new EditText(context);
            input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            input.setTextColor(COLOR_TITLE);
            // Long input grows to four lines, then scrolls.
            input.setMaxLines(4);
            input.setVisibility(View.GONE);
            LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inputLp.setMargins(pad, dp(context, 12), pad, 0);
            root.addView(input, inputLp);

            View line = line(context, false);
            ((LinearLayout.LayoutParams) line.getLayoutParams()).topMargin = pad;
            root.addView(line);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 45)));
            cancel = text(context, 16, COLOR_HINT);
            cancel.setText("取消");
            // Zero width with weight 1 on both buttons splits the row evenly around the divider.
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            buttons.addView(line(context, true));
            ok = text(context, 16, COLOR_ACCENT);
            ok.setText("确定");
            buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }

        /**
         * Sets the text and hides the view while the text is empty.
         */
        public static void show(TextView view, CharSequence text) {
            view.setText(text);
            // A null or empty text hides the view, so a dialog can drop its message by passing an
            // empty string.
            view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
