package com.zenvalor.live.ui.holder.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.ui.activity.web.ProgressWebView;

/**
 * The inflated item view must itself be a ProgressWebView, because the constructor casts it
 * directly.
 */
public class ChannelRichTextHolder extends RecyclerView.ViewHolder {

    private ProgressWebView webView;
    private Context mContext;

    public ChannelRichTextHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        webView = (ProgressWebView) itemView;
    }

    public static RecyclerView.ViewHolder build(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_channel_rich_text, parent, false);
        return new ChannelRichTextHolder(view);
    }

    public void setData(String data) {
        // Loading with a base URL reads the data as plain HTML, so '#' or '%' in it are not
        // taken as URL syntax.
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }
}
