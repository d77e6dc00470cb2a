package com.zenvalor.live.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Chained access to the children of a layout: id(…) selects a view, the other calls act on it,
 * e.g. query.id(R.id.title).text("…").visible(). Calls on a missing view do nothing.
 */
public class LayoutQuery {

    private final View mRoot;
    private View mView;

    /**
     * The context is the one the root was inflated with; views are looked up below root.
     */
    public LayoutQuery(Context context, View root) {
        mRoot = root;
    }

    public LayoutQuery id(int id) {
        mView = mRoot.findViewById(id);
        return this;
    }

    public LayoutQuery text(CharSequence text) {
        if (mView instanceof TextView) {
            ((TextView) mView).setText(text);
        }
        return this;
    }

    public LayoutQuery visible() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public LayoutQuery gone() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
        return this;
    }
}
