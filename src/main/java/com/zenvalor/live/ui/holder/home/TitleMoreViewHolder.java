/*
 * Binds a section header that shows the region's name and a "more" link opening a full listing for
 * that region.
 */
package com.zenvalor.live.ui.holder.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.model.homepage.ReginModel;
import com.zenvalor.live.ui.activity.NewHomePageMoreClickJumpActivity;
import com.zenvalor.live.ui.activity.PublicClassActivity;

public class TitleMoreViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private TextView tv_more;

    public TitleMoreViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        tv_more = (TextView) itemView.findViewById(R.id.tv_more);
    }

    /**
     * The listener captures reginModel itself, so a tap acts on the region from the most recent
     * bind.
     */
    public void setData(final ReginModel reginModel) {
        title.setText(reginModel.getName());
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Regions coded freePublic open PublicClassActivity and are not logged. Any other
                // code, including null because TextUtils.equals finds null unequal to a string,
                // opens NewHomePageMoreClickJumpActivity with the code, name and item view type.
                if (TextUtils.equals(reginModel.getCode(), "freePublic")) {
                    Intent intent = new Intent(itemView.getContext(), PublicClassActivity.class);
                    itemView.getContext().startActivity(intent);
                } else {
                    //这里跳转到固定的原生页面，根据类型跳转过去
                    NewHomePageMoreClickJumpActivity.startThis(reginModel.getCode(), itemView.getContext(),reginModel.getName(),reginModel.getItemViewType());
                    // Logs the region code as both the region and the business id, with no
                    // position.
                    LogManager.getInstance().setRegion(reginModel.getCode()).setPage("NewHomePageAdapter").setBusinessId(reginModel.getCode()).setName(reginModel.getName()).build(2, itemView.getContext());

                }
            }
        });
    }
}
