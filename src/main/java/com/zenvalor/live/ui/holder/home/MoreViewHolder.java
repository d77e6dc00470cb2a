/*
 * Binds the "more" row of a home-page region: tapping its title opens the region's list screen and
 * then logs the click.
 */
package com.zenvalor.live.ui.holder.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.model.homepage.ReginModel;
import com.zenvalor.live.ui.activity.NewHomePageMoreClickJumpActivity;

public class MoreViewHolder extends RecyclerView.ViewHolder{
    private TextView title;
    public MoreViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
    }

    /**
     * The final reginModel is captured by the listener. A click passes its code, name and item
     * view type to the activity, then logs with the code used as both region and business id.
     */
    public void setData(final ReginModel reginModel){
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewHomePageMoreClickJumpActivity.startThis(reginModel.getCode(),itemView.getContext(),reginModel.getName(),reginModel.getItemViewType());
                LogManager.getInstance()
                        .setRegion(reginModel.getCode())
                        .setPage("NewHomePageAdapter")
                        .setBusinessId(reginModel.getCode())
                        .setName(reginModel.getName())
                        .build(2,itemView.getContext());
            }
        });
    }
}
