package com.zenvalor.live.widget.xlist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh / load-more list of the old screens that sit in a scrolling page; it works
 * as XListView does, with its own listener type.
 */
public class XScrollListView extends XListView {

    public XScrollListView(Context context) {
        super(context);
    }

    public XScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface IXSListViewListener extends IXListViewListener {
    }
}
