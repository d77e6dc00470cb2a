/*
 * Shows a single image banner for a homepage region, taken from the region's first course cast to
 * ZoneModel. A tap opens the URL stored in the image's tag. Each bind logs the item through
 * LogManager with region homepage_jiaonan, position 0 and this holder's page name.
 */
package com.zenvalor.live.ui.holder.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.model.homepage.ReginModel;
import com.zenvalor.live.model.homepage.ZoneModel;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.util.QLUtil;

/**
 * 教囊区
 */
public class JiaoNangViewHolderViewHolder extends RecyclerView.ViewHolder {

    private ImageView img;
    private static final String RECOMMEND_PAGE = "HomePageFragment";

    public JiaoNangViewHolderViewHolder(View itemView) {
        super(itemView);
        img = (ImageView) itemView.findViewById(R.id.img);


    }

    public void setData(ReginModel data) {
        // Needs a non-empty course list whose first entry is a ZoneModel; otherwise this line
        // throws.
        ZoneModel model = (ZoneModel) data.getCourses().get(0);
        ImageUtil.displayImage(img, model.getIcon());
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String url = (String) v.getTag(R.id.tag_first);
                    QLUtil.jump(itemView.getContext(), url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The listener reads this tag at click time, so a rebind only has to replace it.
        img.setTag(R.id.tag_first,model.getUrl());
        // Runs on every bind, so a recycled holder logs the item again each time it is bound.
        LogManager.getInstance()
                .setRegion("homepage_jiaonan")
                .setBusinessId(model.getId())
                .setBusinessType("")
                .setName(model.getTitle())
                .setPosition(0)
                .setPage(RECOMMEND_PAGE)
                .build(3, itemView.getContext());
    }
}
