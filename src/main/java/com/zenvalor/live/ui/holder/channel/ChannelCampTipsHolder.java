/*
 * Shows a tips line in a list row, parsing the given string as HTML so that markup in it renders
 * as styled text.
 */
package com.zenvalor.live.ui.holder.channel;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;

public class ChannelCampTipsHolder extends RecyclerView.ViewHolder {

    private TextView tv_tips;

    public ChannelCampTipsHolder(View itemView) {
        super(itemView);
        tv_tips = (TextView) itemView.findViewById(R.id.tv_tips);
    }

    public void setData(String text){
        if(!TextUtils.isEmpty(text)){
            tv_tips.setText(Html.fromHtml(text));
        }
    }
}
