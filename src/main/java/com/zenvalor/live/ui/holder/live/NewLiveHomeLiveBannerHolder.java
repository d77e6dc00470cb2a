/*
 * Holds a home-page banner row. Builder inflates the layout into the parent, and the constructor
 * finds the BannerScale and an edit view. Callers then configure the banner through getBanner and
 * either hide the edit view or give it a click listener.
 */
package com.zenvalor.live.ui.holder.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.component.BannerScale;
import com.zenvalor.live.util.LogUtil;

public class NewLiveHomeLiveBannerHolder extends RecyclerView.ViewHolder {
    private BannerScale banner;
    private View tv_new_live_room_edit_banner;

    public static NewLiveHomeLiveBannerHolder Builder(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_live_home_banner, parent, false);
        return new NewLiveHomeLiveBannerHolder(view);
    }

    public NewLiveHomeLiveBannerHolder(View itemView) {
        super(itemView);
        tv_new_live_room_edit_banner = itemView.findViewById(R.id.tv_new_live_room_edit_banner);
        banner = (BannerScale) itemView.findViewById(R.id.banner);
        // The banner's own click listener only writes a log entry, so tapping the banner view does
        // nothing more in this class.
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("click");
            }
        });
    }

    public BannerScale getBanner() {
        return banner;
    }

    /**
     * GONE is used so the hidden edit view takes no space in the row.
     */
    public void hideEdit() {
        tv_new_live_room_edit_banner.setVisibility(View.GONE);
    }

    public void setEditClickListener(View.OnClickListener onClickListener) {
        tv_new_live_room_edit_banner.setOnClickListener(onClickListener);
    }
}
