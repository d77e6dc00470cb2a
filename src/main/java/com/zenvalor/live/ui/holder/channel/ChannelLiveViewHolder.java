/*
 * Binds one live room's logo and name into a row. A tap anywhere on the root view is forwarded to
 * the listener with that room's id. The listener is read at click time, so setListener may be
 * called before or after setData.
 */
package com.zenvalor.live.ui.holder.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.ui.listener.INewChannelHomeClickListener;
import com.zenvalor.live.util.Utils;

public class ChannelLiveViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private RoundImageView mLiveLogo;
    private TextView mLiveName;
    private View mRootView;
    private INewChannelHomeClickListener mListener;

    public ChannelLiveViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mRootView = itemView.findViewById(R.id.root_view);
        mLiveLogo = (RoundImageView) itemView.findViewById(R.id.live_logo);
        mLiveName = (TextView) itemView.findViewById(R.id.live_name);
    }

    public void setData(NewChannelHomeModel.ChannelBean info) {

        String liveLogo = info.getLiveLogo();
        // A non-empty logo URL goes through Utils.compressOSSImageUrl before loading. When it is
        // empty, a null load is still issued so Glide replaces any earlier request on this
        // recycled view and the previous room's logo does not remain.
        if (!TextUtils.isEmpty(liveLogo)) {
            Glide.with(mContext).load(Utils.compressOSSImageUrl(liveLogo)).into(mLiveLogo);
        } else {
            Glide.with(mContext).load((String) null).into(mLiveLogo);
        }

        String liveName = info.getLiveName();
        if (!TextUtils.isEmpty(liveName)) {
            mLiveName.setText(liveName);
        } else {
            // Clearing the name keeps a recycled row from showing another room's name.
            mLiveName.setText("");
        }

        // The id is captured when the row is bound, so the click reports the room this row
        // currently shows.
        final String liveId = info.getLiveId();

        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onStartLiveHome(liveId);
                }
            }
        });
    }

    public void setListener(INewChannelHomeClickListener mListener) {
        this.mListener = mListener;
    }
}
