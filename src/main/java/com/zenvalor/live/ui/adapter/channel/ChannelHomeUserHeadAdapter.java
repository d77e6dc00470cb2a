/*
 * Shows up to four user avatars on a channel home page, loading each URL through Glide after
 * Utils.compressOSSImageUrl and falling back to a default icon for empty strings. Every avatar
 * forwards a tap to the ILiveVipClickListener as onMemberClick. The listener field is read when
 * the tap happens, so setListener may be called after rows are bound.
 */
package com.zenvalor.live.ui.adapter.channel;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.ui.listener.ILiveVipClickListener;
import com.zenvalor.live.util.Utils;

import java.util.List;

public class ChannelHomeUserHeadAdapter extends RecyclerView.Adapter {

    private List<String> mUserImages;
    private ILiveVipClickListener mListener;
    public ChannelHomeUserHeadAdapter(List<String> images) {
        mUserImages = images;
    }

    @Override
    public int getItemCount() {
        // Caps the row count at four: a list of 7 URLs shows positions 0 to 3 only, while a list
        // of 2 shows both. The list must not be null.
        return mUserImages.size() > 4 ? 4 : mUserImages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_user_head, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UserHeadViewHolder) holder).setData(mUserImages.get(position));
    }

    public void setListener(ILiveVipClickListener listener){
        mListener = listener;
    }

    /**
     * Non-static inner class, so its click handler can read the adapter's current mListener.
     */
    private class UserHeadViewHolder extends RecyclerView.ViewHolder {

        private ImageView mUserHead;

        public UserHeadViewHolder(View itemView) {
            super(itemView);
            mUserHead = (ImageView) itemView.findViewById(R.id.user_head);
        }

        public void setData(String url) {
            // A null or empty URL loads the bundled default user icon instead of a network image.
            if(!TextUtils.isEmpty(url)){
                Glide.with(mUserHead.getContext()).load(Utils.compressOSSImageUrl(url)).into(mUserHead);
            }else{
                Glide.with(mUserHead.getContext()).load(R.mipmap.icon_user_default).into(mUserHead);
            }

            // Each bind installs a fresh click listener, replacing the one left on a recycled
            // view.
            mUserHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null){
                        mListener.onMemberClick();
                    }
                }
            });
        }



    }
}
