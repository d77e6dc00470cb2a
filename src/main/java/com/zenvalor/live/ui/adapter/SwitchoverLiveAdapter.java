/*
 * Builds a mixed list for switching between lives: section titles, a create-live entry and one row
 * per live, each picked by its SwitchoverLiveInfo's type field. getItemViewType returns that type
 * and onCreateViewHolder inflates a matching layout. onBindViewHolder switches on the same type
 * again, so each holder cast matches its row. Tapping a live row stores that live's id and name in
 * LiveManager and then calls onLiveClickListener; tapping the create entry calls
 * onMakeLiveClickListener. mCurrentLiveId, fixed at construction, decides which row shows the
 * check icon.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.model.SwitchoverLiveInfo;
import com.zenvalor.live.model.switchover.LiveBean;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CircleImageView;

import java.util.List;

public class SwitchoverLiveAdapter extends RecyclerView.Adapter {
    private List<SwitchoverLiveInfo> mLiveInfoList;
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    /**
     * Set only in the constructor, so the check mark moves only when a new adapter is built with a
     * different id.
     */
    private String mCurrentLiveId;

    public SwitchoverLiveAdapter(Context context, List<SwitchoverLiveInfo> SwitchoverLiveInfoList, String currentLiveId) {
        mContext = context;
        mLiveInfoList = SwitchoverLiveInfoList;
        mCurrentLiveId = currentLiveId;
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type doubles as the view type: 1 and 3 are titles, 2 is the create entry and
        // 4 is a live row.
        return mLiveInfoList.get(position).type;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType and onBindViewHolder are never reached
        // for it.
        return mLiveInfoList == null ? 0 : mLiveInfoList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 1 and 3 and any unknown value share the title layout; only the text set in
        // onBindViewHolder tells types 1 and 3 apart.
        switch (viewType) {
            case 1:
                holder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switchover_live_title, parent, false));
                break;
            case 2:
                holder = new CreateLiveViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switchover_live_create_live, parent, false));
                break;
            case 3:
                holder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switchover_live_title, parent, false));
                break;
            case 4:
                holder = new ItemContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switchover_live_content, parent, false));
                break;
            default:
                holder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switchover_live_title, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        SwitchoverLiveInfo liveInfo = mLiveInfoList.get(position);
        int type = liveInfo.type;
        // data is dereferenced only in the type 4 branch, so only live rows need a non-null
        // LiveBean.
        final LiveBean data = liveInfo.data;

        // Unknown types bind nothing, so their title view keeps the layout's own text.
        switch (type) {
            case 1:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder1;
                titleViewHolder.title.setText(mContext.getResources().getString(R.string.switchover_live_create_live_title));
                break;
            case 2:
                CreateLiveViewHolder createViewHolder = (CreateLiveViewHolder) holder1;
                // The listener is set again on every bind and reads mItemClickListener at click
                // time, so a listener registered after binding still receives the click.
                createViewHolder.mCreateLive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onMakeLiveClickListener();
                        }
                    }
                });
                break;
            case 3:
                TitleViewHolder titleViewHolder2 = (TitleViewHolder) holder1;
                titleViewHolder2.title.setText(mContext.getResources().getString(R.string.switchover_live_manager_live_title));
                break;
            case 4:
                ItemContentViewHolder itemViewHolder = (ItemContentViewHolder) holder1;
                // An empty logo or name clears that view.
                if (!TextUtils.isEmpty(data.getLogo())) {
                    Glide.with(mContext).load(Utils.compressOSSImageUrl(data.getLogo())).into(itemViewHolder.mHeadImage);
                } else {
                    Glide.with(mContext).clear(itemViewHolder.mHeadImage);
                }
                if (!TextUtils.isEmpty(data.getName())) {
                    itemViewHolder.mTitle.setText(data.getName());
                } else {
                    itemViewHolder.mTitle.setText("");
                }
                // A null current id leaves every check hidden; INVISIBLE rather than GONE keeps
                // the row's layout the same whether or not it is checked.
                if (mCurrentLiveId != null && mCurrentLiveId.equals(data.getId())) {
                    itemViewHolder.mCheck.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.mCheck.setVisibility(View.INVISIBLE);
                }
                // A fresh listener captures this row's data on each bind, so a recycled holder
                // never reports the live it showed before.
                itemViewHolder.mLiveContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id and name are saved before the callback, so a listener that reads
                        // LiveManager sees the tapped live as current.
                        LiveManager.getInstance().saveCurrentLiveId(data.getId());
                        LiveManager.getInstance().saveCurrentLiveName(data.getName());
                        if (mItemClickListener != null) {
                            mItemClickListener.onLiveClickListener();
                        }
                    }
                });
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    private class CreateLiveViewHolder extends RecyclerView.ViewHolder {
        private TextView mCreateLive;

        public CreateLiveViewHolder(View itemView) {
            super(itemView);
            mCreateLive = (TextView) itemView.findViewById(R.id.create_live_title);
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    private class ItemContentViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView mHeadImage;
        private TextView mTitle;
        private ImageView mCheck;
        private RelativeLayout mLiveContent;

        public ItemContentViewHolder(View itemView) {
            super(itemView);
            mHeadImage = (CircleImageView) itemView.findViewById(R.id.live_logo_image);
            mTitle = (TextView) itemView.findViewById(R.id.live_title);
            mCheck = (ImageView) itemView.findViewById(R.id.icon_check);
            mLiveContent = (RelativeLayout) itemView.findViewById(R.id.rl_item_switchover_live_content);
        }
    }

    public interface OnItemClickListener {
        void onMakeLiveClickListener();

        void onLiveClickListener();
    }
}
