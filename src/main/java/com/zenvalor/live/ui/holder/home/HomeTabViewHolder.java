/*
 * Turns the holder's root view, which is itself a RecyclerView, into a four-column grid of
 * category icons. Each setData builds a new inner adapter over the given list and a new
 * GridLayoutManager. Tapping an icon opens HomeCategoryActivity for the entry in that cell's
 * current position.
 */
package com.zenvalor.live.ui.holder.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.homepage.HomepageSortModel;
import com.zenvalor.live.ui.activity.home.HomeCategoryActivity;
import com.zenvalor.live.ui.adapter.RecyclerViewHolder;
import com.zenvalor.live.util.ImageUtil;

import java.util.List;

/**
 * 首页的二级菜单
 */
public class HomeTabViewHolder extends RecyclerView.ViewHolder {
    RecyclerView recyclerView;
    private HomeTabAdapter adapter;

    public HomeTabViewHolder(View itemView) {
        super(itemView);
        // The root is cast directly, so the inflated item layout must be a RecyclerView, or
        // construction throws ClassCastException.
        recyclerView = (RecyclerView) itemView;
    }

    /**
     * A new adapter and layout manager are attached on every bind, so the grid always shows the
     * latest list; a null list gives an empty grid.
     */
    public void setData(List<HomepageSortModel> sorts) {
        adapter = new HomeTabAdapter(sorts);
        GridLayoutManager manager = new GridLayoutManager(itemView.getContext(),4);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private class HomeTabAdapter extends RecyclerView.Adapter{
        /**
         * Holds the caller's list directly, so later changes the caller makes to it show up here.
         */
        private List<HomepageSortModel> mHomeTabs;

        public HomeTabAdapter(List<HomepageSortModel> homeTabs) {
            mHomeTabs = homeTabs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerViewHolder(itemView.getContext(),LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_home_tab,parent,false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.tab_iv);
            ImageUtil.loadImageUrl(imageView,getData(position).getLogo());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the entry by layout position at click time rather than the bound
                    // position, so the tap matches the cell shown on screen.
                    HomeCategoryActivity.startThisActivity(itemView.getContext(),getData(holder.getLayoutPosition()));
                }
            });

        }

        @Override
        public int getItemCount() {
            return mHomeTabs != null ? mHomeTabs.size() : 0;
        }

        /**
         * Returns null only when the list is null; a position outside the list still throws.
         */
        private HomepageSortModel getData(int position){
            return mHomeTabs != null ? mHomeTabs.get(position) : null;
        }
    }
}
