/*
 * Renders the flattened SwitchoverLiveInfo list, using each row's type both as the RecyclerView
 * view type and as the switch in binding. Both title kinds share one layout, and the text is
 * chosen when the row is bound. The create-live row forwards taps to onMakeLiveClickListener. A
 * content row shows its room's logo and name, plus a check mark when its id matches the current
 * room id. Tapping a content row stores that room id in SharedPreferences under PARAMS_LIVE_ID
 * before calling onLiveClickListener. The list is held by reference, so the owner must call
 * notifyDataSetChanged after changing it.
 */
package com.zenvalor.live.switchover;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.model.switchover.LiveBean;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.Utils;

import java.util.List;

/**
 * 切换房间的适配器
 */
public class SwitchoverLiveAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SwitchoverLiveInfo> mLiveInfoList;
    private OnItemClickListener mItemClickListener;
    /**
     * Compared against each content row's data.id. When it is null, no row shows the check mark.
     */
    private String mCurrentLiveId;

    public SwitchoverLiveAdapter(Context context, List<SwitchoverLiveInfo> liveInfoList, String liveId) {
        this.mContext = context;
        this.mLiveInfoList = liveInfoList;
        this.mCurrentLiveId = liveId;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's type must be one of the SwitchoverLiveConfig view types, because
        // onCreateViewHolder and onBindViewHolder switch on it.
        return mLiveInfoList.get(position).type;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows. The other methods assume it is non-null.
        return mLiveInfoList == null ? 0 : mLiveInfoList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case SwitchoverLiveConfig.VIEW_TYPE_CREATER_TITLE:
                View createTitle = View.inflate(mContext, R.layout.item_switchover_live_title, null);
                holder = new TitleViewHolder(createTitle);
                break;
            case SwitchoverLiveConfig.VIEW_TYPE_CREATE_LIVE:
                View createLive = View.inflate(mContext, R.layout.item_switchover_live_create_live, null);
                holder = new CreateLiveViewHolder(createLive);
                break;
            case SwitchoverLiveConfig.VIEW_TYPE_MANAGER_TITLE:
                View managerTitle = View.inflate(mContext, R.layout.item_switchover_live_title, null);
                holder = new TitleViewHolder(managerTitle);
                break;
            case SwitchoverLiveConfig.VIEW_TYPE_ITEM_CONTENT:
                View itemContent = View.inflate(mContext, R.layout.item_switchover_live_content, null);
                holder = new ItemContentViewHolder(itemContent);
                break;
            // An unknown type still gets a title holder. onBindViewHolder has no case for it, so
            // its text stays as the layout defines it.
            default:
                View defaultTitle = View.inflate(mContext, R.layout.item_switchover_live_title, null);
                holder = new TitleViewHolder(defaultTitle);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SwitchoverLiveInfo liveInfo = mLiveInfoList.get(position);
        int type = liveInfo.type;
        // data is set only for content rows. Header rows and the create row carry null, and only
        // the content case reads it.
        final LiveBean data = liveInfo.data;
        switch (type) {
            case SwitchoverLiveConfig.VIEW_TYPE_CREATER_TITLE:
                TitleViewHolder createTitle = (TitleViewHolder)holder;
                createTitle.title.setText(ResourceHelper.getString(R.string.switchover_live_create_live_title));
                break;
            case SwitchoverLiveConfig.VIEW_TYPE_CREATE_LIVE:
                CreateLiveViewHolder createLiveViewHolder = (CreateLiveViewHolder)holder;
                // The click handler is replaced on every bind. It reads mItemClickListener at tap
                // time, so a listener registered after binding still receives the tap.
                createLiveViewHolder.mCreateLive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null){
                            mItemClickListener.onMakeLiveClickListener();
                        }
                    }
                });
                break;
            case SwitchoverLiveConfig.VIEW_TYPE_MANAGER_TITLE:
                TitleViewHolder managerTitle = (TitleViewHolder)holder;
                managerTitle.title.setText(ResourceHelper.getString(R.string.switchover_live_manager_live_title));
                break;
            case SwitchoverLiveConfig.VIEW_TYPE_ITEM_CONTENT:
                ItemContentViewHolder contentViewHolder = (ItemContentViewHolder)holder;
                // A blank logo or name clears that view.
                if (!StringUtils.isBlank(data.logo)) {
                    // The logo URL passes through Utils.compressOSSImageUrl before being loaded.
                    contentViewHolder.mHeadImage.setImageURI(Utils.compressOSSImageUrl(data.logo));
                } else {
                    // The cast picks the Uri overload. The image is cleared because holders are
                    // recycled, and otherwise a previous row's logo would remain.
                    contentViewHolder.mHeadImage.setImageURI((Uri) null);
                }
                if (!StringUtils.isBlank(data.name)) {
                    contentViewHolder.mTitle.setText(data.name);
                } else {
                    // Cleared for the same recycling reason, so a blank name never shows another
                    // room's title.
                    contentViewHolder.mTitle.setText("");
                }
                if (mCurrentLiveId != null && mCurrentLiveId.equals(data.id)){
                    contentViewHolder.mCheck.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether
                    // or not they are checked.
                    contentViewHolder.mCheck.setVisibility(View.INVISIBLE);
                }

                contentViewHolder.mLiveContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is saved before the listener runs. In the activity, that
                        // listener finishes the screen.
                        SharedPreferenceUtil.getInstance(mContext).setString(SwitchoverLiveConfig.PARAMS_LIVE_ID, data.id);
                        if (mItemClickListener != null){
                            mItemClickListener.onLiveClickListener();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Holds the four views of a room row. Their ids must exist in item_switchover_live_content, or
     * the casts and the later binding fail.
     */
    private class ItemContentViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mHeadImage;
        private TextView mTitle;
        private ImageView mCheck;
        private RelativeLayout mLiveContent;

        public ItemContentViewHolder(View itemView) {
            super(itemView);
            mHeadImage = (SimpleDraweeView) itemView.findViewById(R.id.live_logo_image);
            mTitle = (TextView) itemView.findViewById(R.id.live_title);
            mCheck = (ImageView) itemView.findViewById(R.id.icon_check);
            mLiveContent = (RelativeLayout) itemView.findViewById(R.id.rl_item_switchover_live_content);
        }
    }

    /**
     * Used by both section headers and the default type. All of them read the same title view id.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    private class CreateLiveViewHolder extends RecyclerView.ViewHolder {
        private TextView mCreateLive;
        public CreateLiveViewHolder(View itemView) {
            super(itemView);
            mCreateLive = (TextView) itemView.findViewById(R.id.create_live_title);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * onMakeLiveClickListener fires from the create-live row and onLiveClickListener from a room
     * row after its id is stored.
     */
    public interface OnItemClickListener{
        void onMakeLiveClickListener();
        void onLiveClickListener();
    }
}
