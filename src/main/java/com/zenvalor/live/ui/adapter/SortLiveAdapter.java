/*
 * Lists HotLiveModel entries as live rows with avatar, name and fan count. Each bind also sends a
 * log record through LogManager, and a tap opens that live's home screen. onBindViewHolder tags
 * the row with its model under tag_collection, and the shared AbstractCollectOnClickListener reads
 * it back in onCollectionClick and calls LiveHomeActivity.start with the live id. setTagName
 * supplies part of the page name used in logging.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.model.HotLiveModel;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;
import com.zenvalor.live.widget.Collection.AbstractCollectOnClickListener;

import java.util.List;

public class SortLiveAdapter  extends RecyclerView.Adapter<SortLiveAdapter.ViewHolder>{
    private Context mContext;

    private String mTagName;
    private String mTagId;

    /**
     * Set this before rows bind, because the name is appended to the logged page string; a null
     * value is appended as the text null.
     */
    public void setTagName(String tagName) {
        mTagName = tagName;
    }

    public void setTagId(String tagId) {
        mTagId = tagId;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView ivSortLiveHeader;
        public TextView tvSortLiveName;
        public TextView tvSortFocusNum;

        public ViewHolder(View itemView) {
            super(itemView);
            ivSortLiveHeader = (CircleImageView) itemView.findViewById(R.id.ivSortLiveHeader);
            tvSortLiveName = (TextView) itemView.findViewById(R.id.tvSortLiveName);
            tvSortFocusNum = (TextView) itemView.findViewById(R.id.tvSortFocusNum);
        }

    }

    List<HotLiveModel> mList;

    public SortLiveAdapter(Context context, List<HotLiveModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public SortLiveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_sort_live_recycler_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        holder.itemView.setOnClickListener(mOnClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(SortLiveAdapter.ViewHolder holder, int position) {
        HotLiveModel model = mList.get(position);
        // The tag is overwritten on each bind so a recycled row opens its current live.
        holder.itemView.setTag(R.id.tag_collection, model);
        // A fixed suffix is appended to the fan count, so 120 shows as 120关注.
        holder.tvSortFocusNum.setText(model.getFansNum() + "关注");
        holder.tvSortLiveName.setText(model.getLiveName());
        // The icon URL passes through Utils.compressOSSImageUrl before Glide loads it into the
        // circular image view.
        Glide.with(mContext).load(Utils.compressOSSImageUrl(model.getLiveIconUrl())).into(holder.ivSortLiveHeader);
        // Runs on every bind, so a row that scrolls back into view is logged again. The record
        // carries the hot_live region, the live's id and name, business type live, and a page
        // string made of a fixed prefix plus mTagName, and is built with 3 and the context.
        LogManager.getInstance()
                .setRegion("hot_live")
                .setBusinessId(model.getLiveId())
                .setName(model.getLiveName())
                .setBusinessType("live")
                .setPage("千聊优课" + mTagName)
                .build(3, mContext);
    }

    @Override
    public int getItemCount() {
        // The constructor's list has to be non-null, since its size is read directly.
        return mList.size();
    }

    /**
     * Only onCollectionClick is overridden, and it reads the tapped row's tag_collection model.
     */
    AbstractCollectOnClickListener mOnClickListener = new AbstractCollectOnClickListener() {
        @Override
        public void onCollectionClick(View view) {
            Object tag = view.getTag(R.id.tag_collection);
            // A view with no HotLiveModel tag is ignored.
            if(tag instanceof  HotLiveModel){
                HotLiveModel model = (HotLiveModel) tag;
                LiveHomeActivity.start(mContext, model.getLiveId());
            }
        }
    };
}
