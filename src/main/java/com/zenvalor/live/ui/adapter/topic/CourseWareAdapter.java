/*
 * Shows courseware slides as a RecyclerView of PPTDataModel items, marking sent ones and letting
 * the user drag them to reorder or tap to delete. Binding reads the item list and the mIsEdit and
 * style flags, and flag changes take effect only on the next bind. onItemMove reorders the same
 * list in place and records in mIsChange that the order changed. notifyData renumbers sent items
 * and redraws every row, and clicks and deletes go out through OnItemClickListener.
 */
package com.zenvalor.live.ui.adapter.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.PPTDataModel;
import com.zenvalor.live.ui.activity.topic.courseware.ItemTouchMoveCallback;
import com.zenvalor.live.util.Utils;

import java.util.Collections;
import java.util.List;

public class CourseWareAdapter extends RecyclerView.Adapter<CourseWareAdapter.ViewHolder> implements ItemTouchMoveCallback.ItemTouchHelperAdapter {

    private Context mContext;
    private boolean mIsEdit;
    /**
     * Set true by every drag move; the caller reads it with getIsChange and resets it with
     * setIsChange.
     */
    private boolean mIsChange = false;
    /**
     * Held by reference, so reordering here also reorders the caller's list.
     */
    private List<PPTDataModel> mList;
    private OnItemClickListener mListener;
    private int mSendNum;
    /**
     * When "Y", sent items show their send number and only items with status "N" respond to taps.
     */
    private String style;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public CourseWareAdapter(Context context, List<PPTDataModel> datas) {
        mContext = context;
        mList = datas;
    }

    public void setIsChange(boolean isChange) {
        this.mIsChange = isChange;
    }

    public boolean getIsChange() {
        return mIsChange;
    }

    public void setStyle(String style)
    {
        this.style=style;
    }

    /**
     * Does not notify; the delete icons and the tap suppression change on the next bind.
     */
    public void setIsEdit(boolean isEdit) {
        this.mIsEdit = isEdit;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_ware, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PPTDataModel item = mList.get(position);
        if (mIsEdit) {
            holder.ivDelete.setVisibility(View.VISIBLE);
        } else {
            holder.ivDelete.setVisibility(View.GONE);
        }

        String imageUrl = item.getUrl();
        // Only URLs starting with "http" go through compressOSSImageUrl; any other path is handed
        // to Glide unchanged.
        if (imageUrl.startsWith("http")){
            imageUrl = Utils.compressOSSImageUrl(imageUrl);
        }
        Glide.with(mContext)
                .load(imageUrl)
                .into(holder.ivBackground);

        // getStatus must not be null, because equals is called on it.
        if (item.getStatus().equals("Y")) {
            holder.tvSelect.setText("已发");
            holder.tvSelect.setVisibility(View.VISIBLE);
        } else {
            holder.tvSelect.setVisibility(View.GONE);
            holder.tvSendNum.setVisibility(View.GONE);
        }

        if (item.getStatus().equals("Y") && "Y".equals(style)) {
            holder.tvSendNum.setVisibility(View.VISIBLE);
            holder.tvSendNum.setText(item.getPPTNum()+"");
        } else {
            holder.tvSendNum.setVisibility(View.GONE);
        }

        // With any style but "Y" every item responds to taps; with "Y" only unsent items do.
        // Otherwise the listener is cleared, because the holder may be recycled from a row that
        // had one.
        if (!"Y".equals(style)||("Y".equals(style) && "N".equals(item.getStatus()))) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored in edit mode or when no listener is set.
                    if (!mIsEdit && mListener != null) {
                        mListener.onItemClick(item);
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }


        // Delete has no edit-mode check of its own; it relies on the icon being hidden outside
        // edit mode.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemDelete(item);
                }
            }
        });

    }

    /**
     * Numbers sent items from 1 in list order and leaves the others untouched; statuses Y, N, Y
     * give 1, unchanged, 2. After a reorder, the numbers follow the new order once this runs.
     */
    public void notifyData() {
        int index = 0;
        for (PPTDataModel model : mList) {
            if (model.getStatus().equals("Y")) {
                model.setPPTNum(++index);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Moves the item by swapping neighbours one step at a time, so the items in between shift by
     * one. Moving from 1 to 3 in A, B, C, D gives A, C, B, D and then A, C, D, B, which matches
     * the move notifyItemMoved reports to RecyclerView.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        mIsChange = true;
        if (fromPosition > toPosition) {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mList, i, i - 1);
            }
        } else {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mList, i, i + 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivDelete;

        public TextView tvSelect;

        public ImageView ivBackground;

        public TextView tvSendNum;
        public ViewHolder(View itemView) {
            super(itemView);
            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
            tvSelect = (TextView) itemView.findViewById(R.id.tvSelect);
            ivBackground = (ImageView) itemView.findViewById(R.id.ivBackground);
            tvSendNum = (TextView) itemView.findViewById(R.id.tvSendNum);
        }
    }

    /**
     * 获得屏幕的宽
     *
     * @return 屏幕宽度（像素）
     */
    private int getImageWidth() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Each callback receives the model of the item that was tapped.
     */
    public interface OnItemClickListener {

        void onItemClick(PPTDataModel model);

        void onItemRecall(PPTDataModel model);

        void onItemDelete(PPTDataModel model);

    }

}
