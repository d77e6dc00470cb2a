/*
 * Wraps a list row whose root view is itself a ProgressWebView, so a web page can sit inside a
 * RecyclerView; build inflates the row, and setUrl passes a URL to the view's tryLoadUrl.
 */
package com.zenvalor.live.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.ui.activity.web.ProgressWebView;

public class WebViewHolder extends RecyclerView.ViewHolder {
    private ProgressWebView webView;
    private Context mContext;

    public WebViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        // The cast needs the root element of layout_web_view to be a ProgressWebView; any other
        // root throws ClassCastException here.
        webView = (ProgressWebView) itemView;
    }

    public static RecyclerView.ViewHolder build(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                .layout_web_view, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new WebViewHolder(view);
        return viewHolder;
    }

    public void setUrl(String url) {
        webView.tryLoadUrl(url);
    }
}
