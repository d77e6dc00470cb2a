/*
 * Holds a RecyclerView row and looks up its child with id viewpager once, cast to MyUDViewPager,
 * so binding code can reach it.
 */
package com.zenvalor.live.widget.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvalor.live.R;
import com.zenvalor.live.ui.MyUDViewPager;

public class RankViewHolder extends RecyclerView.ViewHolder{

    public MyUDViewPager viewpager;

    public RankViewHolder(View view) {
        super(view);
        viewpager = (MyUDViewPager) view.findViewById(R.id.viewpager);
    }

}
