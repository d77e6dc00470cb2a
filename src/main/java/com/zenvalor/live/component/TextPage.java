package com.zenvalor.live.component;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Message text of the chat rows. With a LinkMovementMethod it handles touches on links only;
 * any other touch falls through to the row, so row clicks and long clicks still work.
 */
public class TextPage extends AppCompatTextView {

    public TextPage(Context context) {
        super(context);
    }

    public TextPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getMovementMethod() instanceof LinkMovementMethod && getText() instanceof Spanned) {
            if (linkAt(event) == null) {
                return false;
            }
        }
        return super.onTouchEvent(event);
    }

    private ClickableSpan linkAt(MotionEvent event) {
        Layout layout = getLayout();
        if (layout == null) {
            return null;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
