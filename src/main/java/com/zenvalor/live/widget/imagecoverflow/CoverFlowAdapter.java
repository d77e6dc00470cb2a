package com.zenvalor.live.widget.imagecoverflow;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Bitmap;

/**
 * Supplies the covers of a CoverFlowView.
 */
public abstract class CoverFlowAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract Bitmap getImage(int position);

    void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /**
     * Tells the view the covers changed, so it redraws them.
     */
    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }
}
