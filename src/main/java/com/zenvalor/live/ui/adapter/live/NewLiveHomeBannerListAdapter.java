/*
 * Shows an editable, reorderable list of banners, where each row loads the banner image and offers
 * up, down, edit and delete controls. Up and down swap neighbouring entries directly in the list
 * passed to the constructor, so the caller's list holds the new order. Edit and delete are not
 * handled here; they are forwarded with the row's model to the OnViewClickListener set by the
 * caller. Rows are rebound after each swap so that only the first row's up control and only the
 * last row's down control are disabled.
 */
package com.zenvalor.live.ui.adapter.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.live.NewLiveHomeBannerModel;
import com.zenvalor.live.util.Utils;

import java.util.Collections;
import java.util.List;

public class NewLiveHomeBannerListAdapter extends RecyclerView.Adapter<NewLiveHomeBannerListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list, used directly; reordering swaps elements inside it in place.
     */
    private List<NewLiveHomeBannerModel> mList;
    private OnViewClickListener mOnViewClickListener;

    public NewLiveHomeBannerListAdapter(Context context, List<NewLiveHomeBannerModel> list) {
        this.mContext = context;
        mList =list;
    }

    public void setOnViewClickListener(OnViewClickListener listener){
        this.mOnViewClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_live_banner, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The arrow states depend on the position at bind time, so any move must rebind the
        // affected rows; with three banners, only index 0 has up disabled and only index 2 has
        // down disabled.
        final NewLiveHomeBannerModel bannerModel = mList.get(position);
        if (position == 0){
            dealDisableView(holder.iv_up_img,false);
        }else {
            dealDisableView(holder.iv_up_img,true);
        }
        if (position == (mList.size() - 1)){
            dealDisableView(holder.iv_down_img, false);
        }else {
            dealDisableView(holder.iv_down_img, true);
        }
        holder.iv_up_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is read at click time because the position given
                // to onBindViewHolder goes stale after earlier moves; the check for greater than 0
                // also rejects NO_POSITION, which is -1.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition > 0) {
                    Collections.swap(mList, adapterPosition, adapterPosition - 1);
                    // notifyItemMoved only moves the row without rebinding it, so both rows are
                    // also marked changed; e.g. moving index 1 up to 0 must rebind it so its up
                    // control becomes disabled and the old first row's up control becomes enabled.
                    notifyItemMoved(adapterPosition, adapterPosition - 1);
                    notifyItemChanged(adapterPosition);
                    notifyItemChanged(adapterPosition - 1);
                }
            }
        });
        holder.iv_down_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition < mList.size() - 1) {
                    Collections.swap(mList, adapterPosition, adapterPosition + 1);
                    notifyItemMoved(adapterPosition, adapterPosition + 1);
                    notifyItemChanged(adapterPosition);
                    notifyItemChanged(adapterPosition + 1);
                }
            }
        });
        Glide.with(mContext).load(Utils.compressOSSImageUrl(bannerModel.getImgUrl())).into(holder.iv_banner_img);
        // The model is stored on both views so the single shared mOnClickListener can tell which
        // banner was tapped.
        holder.tv_banner_edit.setTag(R.id.banner_tag,bannerModel);
        holder.iv_delete_img.setTag(R.id.banner_tag,bannerModel);
        holder.tv_banner_edit.setOnClickListener(mOnClickListener);
        holder.iv_delete_img.setOnClickListener(mOnClickListener);
    }

    /**
     * Sets enabled, selected and clickable together from one flag.
     */
    private void dealDisableView(View view,boolean isAble){
        view.setEnabled(isAble);
        view.setSelected(isAble);
        view.setClickable(isAble);
    }

    /**
     * Shared by every row's edit and delete views. It reads the model from the tag and picks the
     * callback by view id; it does nothing if no listener has been set or if the tag is not a
     * banner model.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.banner_tag);
            if (tag instanceof NewLiveHomeBannerModel){
                NewLiveHomeBannerModel model = (NewLiveHomeBannerModel)tag;
                switch (v.getId()){
                    case R.id.iv_delete_img:
                        if (mOnViewClickListener != null){
                            mOnViewClickListener.delete(model);
                        }
                        break;
                    case R.id.tv_banner_edit:
                        if (mOnViewClickListener != null){
                            mOnViewClickListener.edit(model);
                        }
                        break;
                }
            }
        }
    };

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView iv_banner_img;
        public View iv_delete_img;
        public View iv_up_img;
        public View iv_down_img;
        public View tv_banner_edit;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_banner_img = (ImageView) itemView.findViewById(R.id.iv_banner_img);
            iv_delete_img = itemView.findViewById(R.id.iv_delete_img);
            iv_up_img = itemView.findViewById(R.id.iv_up_img);
            iv_down_img = itemView.findViewById(R.id.iv_down_img);
            tv_banner_edit = itemView.findViewById(R.id.tv_banner_edit);

        }
    }

    public interface OnViewClickListener{
        void edit(NewLiveHomeBannerModel model);
        void delete(NewLiveHomeBannerModel model);
    }
}
