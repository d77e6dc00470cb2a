/*
 * Shows a horizontally scrolling row of zones, each an icon and title that opens the zone's URL
 * and records analytics when tapped. The holder owns one list and hands it to its inner adapter by
 * reference. setData replaces that list's contents in place and notifies the adapter, so the list
 * object itself must never be reassigned. The adapter sizes each item to a fifth or a quarter of
 * the screen width, depending on how many zones there are.
 */
package com.zenvalor.live.ui.holder.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.model.homepage.ZoneModel;
import com.zenvalor.live.ui.activity.web.ParamsFactory;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.adapter.RecyclerViewHolder;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.widget.Collection.AbstractCollectOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class TabViewHolder extends RecyclerView.ViewHolder {

    RecyclerView recyclerView;
    /**
     * Shared with the adapter, which sees every change because it is mutated only in place.
     */
    List<ZoneModel> zoneModels = new ArrayList<>();
    private final TabAdapter adapter;

    public TabViewHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TabAdapter(zoneModels);
        recyclerView.setAdapter(adapter);
    }

    /**
     * An empty list empties the row.
     */
    public void setData(List<ZoneModel> datas) {
        zoneModels.clear();
        zoneModels.addAll(datas);
        adapter.notifyDataSetChanged();
    }

    /**
     * A non-static inner class, so it uses the outer holder's itemView Context for inflating,
     * opening pages and logging.
     */
    public class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<ZoneModel> zoneModels;

        public TabAdapter(List<ZoneModel> list) {
            zoneModels = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(itemView.getContext(), LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_homepage_tab_item, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
            TextView text = viewHolder.getView(R.id.text);
            text.setText(zoneModels.get(position).getTitle());
            text.setTag(zoneModels.get(position));

            ImageView img = viewHolder.getView(R.id.icon);
            ImageUtil.displayImage(img, zoneModels.get(position).getIcon());
            // A new listener is created on each bind and captures that bind's position for the
            // log. The zone itself comes from the item view's tag_first tag, which is set just
            // below.
            AbstractCollectOnClickListener onClickListener = new AbstractCollectOnClickListener() {
                @Override
                public void onCollectionClick(View view) {
                    ZoneModel tag = (ZoneModel) view.getTag(R.id.tag_first);

                    // Uses the zone id as the analytics event id.
                    MobclickAgent.onEvent(itemView.getContext(), tag.getId());

                    // When ParamsFactory.checkUrl returns false, the URL is opened in
                    // WebViewBrowser; otherwise nothing more is started here.
                    if (!ParamsFactory.checkUrl(itemView.getContext(), tag.getUrl())) {
                        Intent intent = WebViewBrowser.newIntent(itemView.getContext(), tag.getUrl());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        itemView.getContext().startActivity(intent);
                    }

                    // The logged position is one-based, so the third zone is reported as 3.
                    LogManager.getInstance().setPage("NewHomePageAdapter").setRegion("homepage_zone").setName(tag.getTitle()).setBusinessId(tag.getId()).setPosition(position + 1).build(2, itemView.getContext());

                }
            };
            holder.itemView.setOnClickListener(onClickListener);
            holder.itemView.setTag(R.id.tag_first, zoneModels.get(position));

// 获取屏幕宽度
            int screenWidth = ((QLActivity) itemView.getContext()).getWindowManager().getDefaultDisplay().getWidth();

            //获取条目对应的LayoutParams
            ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
            // The outer itemView's Context is cast to QLActivity to read the display width, so
            // this row must sit in such an activity. With more than four zones each item gets a
            // fifth of the width, for example 216 px on a 1080 px screen, so a sixth zone scrolls.
            // With four or fewer each item gets a quarter, 270 px, so three zones leave 270 px
            // empty.
            if(zoneModels.size() > 4){
                params.width = screenWidth / 5;
            }else{
                params.width = screenWidth / 4;
            }
            viewHolder.itemView.setLayoutParams(params);
        }

        @Override
        public int getItemCount() {
            // Returns 0 if the list is null.
            return zoneModels != null ? zoneModels.size() : 0;
        }
    }
}
