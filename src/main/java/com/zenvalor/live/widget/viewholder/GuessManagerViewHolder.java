package com.zenvalor.live.widget.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row of the discover page that opens the label management (layout item_find_guess_manager).
 */
public class GuessManagerViewHolder extends RecyclerView.ViewHolder {

    public GuessManagerViewHolder(View view) {
        super(view);
    }
}
