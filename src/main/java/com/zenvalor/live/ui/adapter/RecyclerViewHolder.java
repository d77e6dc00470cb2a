/*
 * A general view holder that finds child views by id on first use and caches them in a
 * SparseArray, so later requests for the same id skip findViewById. Each setter fetches its view
 * through getView, sets one property and returns the holder, so calls can be chained.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.util.ImageUtil;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps view id to the child view found under itemView, filled lazily by getView.
     */
    private final SparseArray<View> mViews;
    private Context context;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.mViews = new SparseArray<>();
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = this.mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public RecyclerViewHolder setText(int viewId, SpannableStringBuilder text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public RecyclerViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public RecyclerViewHolder setImageResource(int viewId, int resourceId) {
        ImageView view = getView(viewId);
        view.setImageResource(resourceId);
        return this;
    }

    public RecyclerViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public RecyclerViewHolder setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        // Loading and display are left to ImageUtil.displayUserHead.
        ImageUtil.displayUserHead(view, url);
        return this;
    }

}
