package com.zenvalor.live.ui.holder.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youth.banner.Banner;
import com.zenvalor.live.R;

/**
 * Home page banner row (layout item_banner, whose Banner has the id banner).
 */
public class BannerHolder extends RecyclerView.ViewHolder {

    public Banner banner;

    public BannerHolder(View itemView) {
        super(itemView);
        banner = (Banner) itemView.findViewById(R.id.banner);
    }
}
