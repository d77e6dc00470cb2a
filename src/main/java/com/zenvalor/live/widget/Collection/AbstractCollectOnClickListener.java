package com.zenvalor.live.widget.Collection;

import android.view.View;

/**
 * Click listener for the course rows of collection lists; the row model is read from the view's
 * tag in onCollectionClick.
 */
public abstract class AbstractCollectOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onCollectionClick(v);
    }

    public abstract void onCollectionClick(View v);
}
