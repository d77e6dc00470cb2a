/*
 * Shows a list of URL strings as web rows, each bound to its own WebViewHolder.
 */
package com.zenvalor.live.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenvalor.live.ui.holder.WebViewHolder;

import java.util.List;

public class ListenBookDetailAdapter extends RecyclerView.Adapter {

    private List list;
    public final static int VIEW_TYPE_WEB = 0;
    public ListenBookDetailAdapter(List list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Starts as null, but VIEW_TYPE_WEB is the only type getItemViewType returns, so the
        // switch always assigns a holder.
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case VIEW_TYPE_WEB:
                holder = WebViewHolder.build(parent); break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case VIEW_TYPE_WEB:
            // Every position maps to VIEW_TYPE_WEB, so each element must be a String or this cast
            // throws.
            String bean = (String) list.get(position);
                ((WebViewHolder)holder).setUrl(bean);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object o = list.get(position);
        if (o instanceof String) {
            return VIEW_TYPE_WEB;
        }

        return VIEW_TYPE_WEB;
    }
}
