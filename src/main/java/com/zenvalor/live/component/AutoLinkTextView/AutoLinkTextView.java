/*
 * Keeps the text exactly as it was given and shows a linked copy, so adding a mode or changing the
 * colour scans the original text again. linkify wraps each Patterns.WEB_URL match in a
 * ClickableSpan that hands the matched text to the listener and paints it in the URL colour
 * without an underline. onTouchEvent remembers the link under the finger on ACTION_DOWN and fires
 * it on ACTION_UP only if the finger lifts over that same span. linkAt turns a touch point into a
 * character offset through the text layout.
 */
package com.zenvalor.live.component.AutoLinkTextView;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;

import java.util.EnumSet;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * TextView that makes the parts of its text matching the added modes (web addresses) clickable.
 * A tap on a link goes to the AutoLinkOnClickListener; other taps reach the view's own click
 * listener as usual.
 */
public class AutoLinkTextView extends AppCompatTextView {

    /**
     * Only MODE_URL has any effect in linkify.
     */
    private final Set<AutoLinkMode> mModes = EnumSet.noneOf(AutoLinkMode.class);
    private AutoLinkOnClickListener mAutoLinkOnClickListener;
    private int mUrlModeColor = Color.BLUE;
    /**
     * Text without the added link spans; refresh feeds it back through setText.
     */
    private CharSequence mRawText;
    /**
     * Link the current gesture started on, or null when it started elsewhere.
     */
    private ClickableSpan mPressedLink;

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAutoLinkMode(AutoLinkMode... modes) {
        for (AutoLinkMode mode : modes) {
            mModes.add(mode);
        }
        refresh();
    }

    public void setUrlModeColor(int color) {
        mUrlModeColor = color;
        refresh();
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener listener) {
        mAutoLinkOnClickListener = listener;
    }

    /**
     * TextView's one-argument setText also ends here, so refresh and every other caller store the
     * raw text and linkify it.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        mRawText = text;
        super.setText(linkify(text), type);
    }

    private void refresh() {
        if (mRawText != null) {
            setText(mRawText);
        }
    }

    private CharSequence linkify(CharSequence text) {
        // mModes is still null while TextView's constructor calls setText, because field
        // initializers run only after super returns; that text is shown unlinked.
        if (text == null || mModes == null || !mModes.contains(AutoLinkMode.MODE_URL)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            // Each span captures its own match, so a link covering characters 4 to 19 reports
            // exactly that substring.
            final String url = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mAutoLinkOnClickListener != null) {
                        mAutoLinkOnClickListener.onAutoLinkTextClick(AutoLinkMode.MODE_URL, url);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The colour is read at draw time from the field.
                    ds.setColor(mUrlModeColor);
                    ds.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that starts on a link belongs to the link; any other touch is handled as by a
        // plain TextView, so the view's own click listener still works.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressedLink = linkAt(event);
                if (mPressedLink != null) {
                    // Claiming ACTION_DOWN makes the later events of this gesture come here and
                    // keeps super from starting its own click.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mPressedLink != null) {
                    ClickableSpan link = mPressedLink;
                    mPressedLink = null;
                    // The span is compared with the one under the lift point, so sliding off the
                    // link before lifting fires nothing.
                    if (link == linkAt(event)) {
                        link.onClick(this);
                    }
                    // The ACTION_UP is consumed even without a click, so super never sees the end
                    // of a gesture it did not see begin.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mPressedLink != null) {
                    mPressedLink = null;
                    return true;
                }
                break;
            default:
                if (mPressedLink != null) {
                    return true;
                }
                break;
        }
        // Touches that did not start on a link go to TextView, so a click listener set on the view
        // still fires.
        return super.onTouchEvent(event);
    }

    private ClickableSpan linkAt(MotionEvent event) {
        Layout layout = getLayout();
        // There is no layout before the first measure, and the text is not Spanned when no mode
        // has added spans.
        if (layout == null || !(getText() instanceof Spanned)) {
            return null;
        }
        // View coordinates become layout coordinates; e.g. x 50 with 16 px total left padding and
        // no scroll gives 34.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
