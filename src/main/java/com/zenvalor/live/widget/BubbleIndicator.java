/*
 * Keeps one non-touchable PopupWindow holding a styled TextView; showIndicator records the SeekBar
 * and places the bubble, moveIndicator retexts and repositions it on each drag step, and
 * hideIndicator dismisses it. showIndicator must run first, since moveIndicator does nothing while
 * no SeekBar is set or the bar is not attached to a window.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvalor.live.util.TimeUtil;

/**
 * Bubble above a SeekBar's thumb that shows the dragged position as "mm:ss/mm:ss" while the user
 * drags.
 */
public class BubbleIndicator {

    private final PopupWindow mPopup;
    private final TextView mTextView;
    private final int[] mSeekBarLocation = new int[2];
    private View mSeekBar;

    /**
     * @param maxText the longest text the bubble will show, used to size it
     */
    public BubbleIndicator(Context context, AttributeSet attrs, int defStyle, String maxText) {
        mTextView = new TextView(context);
        // Without layout params, setText after measure fails while the bubble is not shown yet.
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTextView.setTextColor(0xFFFFFFFF);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTextView.setGravity(Gravity.CENTER);
        int pad = DialogViews.dp(context, 6);
        mTextView.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(pad);
        mTextView.setBackground(background);
        mTextView.setText(maxText);
        // Measuring the longest expected text and using its width as the minimum keeps the bubble
        // from shrinking as the digits change.
        mTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mTextView.setMinWidth(mTextView.getMeasuredWidth());
        mPopup = new PopupWindow(mTextView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopup.setTouchable(false);
        // With clipping off the bubble may extend past the screen edges when the thumb is near
        // either end of the bar.
        mPopup.setClippingEnabled(false);
    }

    public void showIndicator(SeekBar seekBar, Rect thumbBounds) {
        mSeekBar = seekBar;
        moveIndicator(thumbBounds, seekBar.getProgress(), seekBar.getMax());
    }

    /**
     * @param progress position in seconds
     * @param duration length in seconds
     */
    public void moveIndicator(Rect thumbBounds, int progress, int duration) {
        // showAtLocation needs the bar's window token, so nothing is shown before the bar is
        // attached.
        if (mSeekBar == null || mSeekBar.getWindowToken() == null) {
            return;
        }
        mTextView.setText(TimeUtil.formatSecond(progress) + "/" + TimeUtil.formatSecond(duration));
        mTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mSeekBar.getLocationInWindow(mSeekBarLocation);
        // Centres the bubble on the thumb, with the bar's left padding added to the thumb's x: bar
        // at x 40, padding 16, thumb centre 100 and a bubble 80 wide give 40+16+100-40 = 116.
        int x = mSeekBarLocation[0] + mSeekBar.getPaddingLeft() + thumbBounds.centerX() - mTextView.getMeasuredWidth() / 2;
        // Puts the bubble's bottom edge on the bar's top edge.
        int y = mSeekBarLocation[1] - mTextView.getMeasuredHeight();
        if (mPopup.isShowing()) {
            // An open popup is moved in place; -1 keeps its current width and height.
            mPopup.update(x, y, -1, -1);
        } else {
            mPopup.showAtLocation(mSeekBar, Gravity.NO_GRAVITY, x, y);
        }
    }

    public void hideIndicator() {
        mPopup.dismiss();
    }
}
