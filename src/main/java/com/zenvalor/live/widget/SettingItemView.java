/*
 * Builds its two text views in code: a weighted title on the left that takes the free width, and a
 * single-line, right-aligned content text. XML attribute values are applied once, in the
 * constructor. After that, setContent and the drawable setters change the texts and icons at
 * runtime. Side padding defaults to 15dp only when the layout gave none.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;

/**
 * One row of a settings list: a title on the left (with optional icon) and a content text on the
 * right. XML attributes: siv_title, siv_content, siv_icon.
 */
public class SettingItemView extends LinearLayout {

    private final TextView mTitleView;
    private final TextView mContentView;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        // Side padding from XML is kept if either side is set. Only when both are 0 is 15dp
        // applied, and the top and bottom padding stay as given.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        }

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleView.setTextColor(0xFF333333);
        // Half the padding, rounded down by integer division, separates an icon from its text; for
        // example, 45px of padding gives a 22px gap.
        mTitleView.setCompoundDrawablePadding(padding / 2);
        mTitleView.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 gives the title all the space the content text does not take.
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mContentView = new TextView(context);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContentView.setTextColor(0xFF999999);
        mContentView.setCompoundDrawablePadding(padding / 2);
        mContentView.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mContentView.setSingleLine(true);
        addView(mContentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
            // getString returns null for a missing attribute, which leaves that text empty.
            mTitleView.setText(a.getString(R.styleable.SettingItemView_siv_title));
            mContentView.setText(a.getString(R.styleable.SettingItemView_siv_content));
            Drawable icon = a.getDrawable(R.styleable.SettingItemView_siv_icon);
            if (icon != null) {
                mTitleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            }
            // The values were copied out above, so the TypedArray can be recycled here.
            a.recycle();
        }
    }

    public void setContent(String content) {
        mContentView.setText(content);
    }

    public String getContent() {
        // Returns an empty string rather than null when no content has been set.
        return mContentView.getText().toString();
    }

    /**
     * Sets all four drawables of the title at once, which replaces any siv_icon from XML; a null
     * argument removes that drawable.
     */
    public void setLeftTextDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setRightTextDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        mContentView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
}
