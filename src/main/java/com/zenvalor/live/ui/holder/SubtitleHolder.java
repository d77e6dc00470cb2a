/*
 * Binds one live-room subtitle model to a list row: a scrolling title text, a clickable area
 * around it, and an optional icon loaded through Glide. The area's click handler reads the link
 * from the model at click time and passes it to the listener given by setClickListener. Because
 * the listener field is read only inside that handler, setClickListener may be called before or
 * after initData.
 */
package com.zenvalor.live.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.live.LiveRoomSubtitleModel;
import com.zenvalor.live.ui.listener.INewLiveRoomClickListener;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.MarqueeTextView;

public class SubtitleHolder extends RecyclerView.ViewHolder {
    private ImageView iconView;
    private MarqueeTextView titleView;
    private INewLiveRoomClickListener mClickListener;
    private Context mContext;
    private LinearLayout subtitleAreaView;

    public SubtitleHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        iconView = (ImageView) itemView.findViewById(R.id.sv_icon);
        titleView = (MarqueeTextView) itemView.findViewById(R.id.tv_subtitle);
        subtitleAreaView = (LinearLayout) itemView.findViewById(R.id.ll_subtitle_area);
    }

    /**
     * The subtitle area is shown only when the content is non-empty. With empty or null content
     * the whole area is set to GONE and this call attaches no new click handler to it.
     */
    public void initData(final LiveRoomSubtitleModel subtitleInfo) {
        String subtitle = subtitleInfo.getContent();
        if (!TextUtils.isEmpty(subtitle)) {
            titleView.setText(subtitle);
            subtitleAreaView.setVisibility(View.VISIBLE);
            subtitleAreaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = subtitleInfo.getLink();
                    // A tap does something only when the link is non-empty and a listener is
                    // registered; otherwise it is silently ignored.
                    if (!TextUtils.isEmpty(url) && null != mClickListener) {
                        mClickListener.onSubtitleClick(url);
                    }
                }
            });

        } else {
            subtitleAreaView.setVisibility(View.GONE);
        }
        String iconurl = subtitleInfo.getIcon();
        // The icon is handled separately from the subtitle text, so it can load even while the
        // area is hidden. A blank URL skips loading; any other URL goes through
        // Utils.compressOSSImageUrl before Glide loads it into iconView.
        if (!StringUtils.isBlank(iconurl)) {
            Glide.with(mContext).load(Utils.compressOSSImageUrl(iconurl)).into(iconView);
        }
    }

    public void setClickListener(INewLiveRoomClickListener clickListener) {
        mClickListener = clickListener;
    }
}
