/*
 * Wraps one home-list row that holds a MyUDViewPager. Builder inflates the row and the constructor
 * looks up the pager. setAdapter and run are then forwarded to that pager, and each returns the
 * holder so calls chain, as in Builder(context, parent).setAdapter(adapter).run().
 */
package com.zenvalor.live.ui.holder.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.ui.MyUDViewPager;
import com.zenvalor.live.ui.adapter.HotPlayItemAdapter;

public class HotPlayViewHolder extends RecyclerView.ViewHolder {

    private MyUDViewPager viewpager_hot_play;

    public static HotPlayViewHolder Builder(Context context,ViewGroup parent){
        // With attachToRoot false, the inflated row takes the parent's layout params but is not
        // added to it; the RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_hot_play,parent,false);
        return new HotPlayViewHolder(view);
    }

    public HotPlayViewHolder(View itemView) {
        super(itemView);
        viewpager_hot_play = (MyUDViewPager) itemView.findViewById(R.id.viewpager_hot_play);
    }

    public HotPlayViewHolder setAdapter(HotPlayItemAdapter adapter){
        viewpager_hot_play.setAdapter(adapter);
        return this;
    }

    public HotPlayViewHolder run() {
        viewpager_hot_play.run();
        return this;
    }
}
