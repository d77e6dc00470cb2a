/*
 * Shows slide images in a RecyclerView and lets them be dragged into a new order. onBindViewHolder
 * reads the model at each position: a delete icon appears only in edit mode, and a "sent" label
 * appears when the status is "Y". onItemMove is called through the ItemTouchMoveCallback adapter
 * interface. It reorders the list passed to the constructor in place and raises a flag that
 * callers read with getIsChange. Row taps and delete taps go to one OnItemClickListener.
 */
package com.zenvalor.live.activity.studio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.studio.ItemTouchMoveCallback;
import com.zenvalor.live.model.topiclist.PPTDataModel;
import com.zenvalor.live.util.Utils;

import java.util.Collections;
import java.util.List;

public class CourseWareAdapter extends RecyclerView.Adapter<CourseWareAdapter.ViewHolder> implements ItemTouchMoveCallback.ItemTouchHelperAdapter {

    private Context mContext;
    private List<PPTDataModel> mList;
    /**
     * Becomes true on any drag move and stays true until a caller resets it with setIsChange.
     */
    private boolean mIsChange = false;
    /**
     * setIsEdit does not call notify, so rows that are already bound keep their old delete-icon
     * visibility until they are bound again.
     */
    private boolean mIsEdit;
    private OnItemClickListener mListener;
    private int style;

    public CourseWareAdapter(Context context, List<PPTDataModel> list) {
        mContext = context;
        mList = list;
    }

    public void setIsChange(boolean isChange) {
        this.mIsChange = isChange;
    }

    public boolean getIsChange() {
        return mIsChange;
    }

    public void setTyle(int style) {
        this.style = style;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivDelete;
        public TextView tvSelect;
        public SimpleDraweeView ivBackground;
        public ViewHolder(View itemView) {
            super(itemView);
            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
            tvSelect = (TextView) itemView.findViewById(R.id.tvSelect);
            ivBackground = (SimpleDraweeView) itemView.findViewById(R.id.ivBackground);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_ware, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PPTDataModel item = mList.get(position);
        if (mIsEdit) {
            holder.ivDelete.setVisibility(View.VISIBLE);
        } else {
            holder.ivDelete.setVisibility(View.GONE);
        }
        holder.ivBackground.setImageURI(Utils.compressOSSImageUrl(item.getUrl()));
        // getStatus must be non-null here, and only the exact value "Y" shows the label.
        if (item.getStatus().equals("Y")) {
            holder.tvSelect.setText("已发");
            holder.tvSelect.setVisibility(View.VISIBLE);
        } else {
            holder.tvSelect.setVisibility(View.GONE);
        }
        // A new listener is made on each bind and captures the model bound at that moment, so a
        // recycled row never reports its previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps are ignored in edit mode, but delete taps below fire in either mode.
                if (!mIsEdit && mListener != null) {
                    mListener.onItemClick(item);
                }
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemDelete(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * @param isEdit 是否是管理模式
     */
    public void setIsEdit(boolean isEdit) {
        this.mIsEdit = isEdit;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        this.mIsChange = true;
        // Adjacent swaps shift the item one step at a time, so the others keep their order. For
        // example, moving 4 to 1 swaps (4,3), then (3,2), then (2,1), and the old items 1 to 3
        // each move down one place.
        if (fromPosition > toPosition) {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(this.mList, i, i - 1);
            }
        } else {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(this.mList, i, i + 1);
            }
        }
        // The list is already updated, so the adapter's data matches the move it reports.
        notifyItemMoved(fromPosition, toPosition);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(PPTDataModel info);

        void onItemDelete(PPTDataModel info);
    }
}
