/*
 * Displays a mixed list of section titles and audiobook entries, told apart by each element's
 * class. ListenBookBean elements become item rows, and anything else becomes a title row that
 * reuses the knowledge news title holder and layout. Titles are bound as strings, and only the
 * title at position 0 is flagged as the first one.
 */
package com.zenvalor.live.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.model.listenbook.ListenBookBean;
import com.zenvalor.live.ui.holder.ListenBookListItemVH;
import com.zenvalor.live.ui.holder.knowledge_news.KnowledgeNewsTitleVH;

import java.util.List;

public class ListenBookListAdapter extends RecyclerView.Adapter {
    private List list;
    public final static int VIEW_TYPE_TITLE = 0;
    public final static int VIEW_TYPE_ITEM = 1;

    public ListenBookListAdapter(List list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_kownledge_news_title, parent, false);
                    holder = new KnowledgeNewsTitleVH(view);
                break;
            case VIEW_TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_listen_book_item, parent, false);
                holder = new ListenBookListItemVH(view);
                break;
            default:
                // Not reached by this adapter, since getItemViewType returns only VIEW_TYPE_TITLE
                // or VIEW_TYPE_ITEM.
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_TITLE:
                // Every element that is not a ListenBookBean is treated as a title, so it must be
                // a String or this cast throws ClassCastException.
                String tag = (String) list.get(position);
                KnowledgeNewsTitleVH titleVH = (KnowledgeNewsTitleVH) holder;
                titleVH.setData(position == 0,tag);
                break;
            case VIEW_TYPE_ITEM:
                ListenBookBean bean = (ListenBookBean) list.get(position);
                ((ListenBookListItemVH) holder).setData(bean);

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
        // The class check alone decides the row type, and list order decides where titles appear
        // between items.
        if (o instanceof ListenBookBean) {
            return VIEW_TYPE_ITEM;
        }

        return VIEW_TYPE_TITLE;
    }
}
