/*
 * Renders TopicOperateInfo entries as icon-and-title rows and reports row taps through
 * OnItemClickListener. Each bind stores the item as the row's tag_first tag, and the shared
 * mOnClickListener reads that tag and passes the item on. Rows are created with the listener
 * already attached, so only the bound data changes per position.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.TopicOperateInfo;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.ViewHolder> {

    private Context mContext;
    private List<TopicOperateInfo> mList;
    /**
     * Optional; while it is null, taps do nothing. It is read on each click, so it can be set or
     * replaced at any time.
     */
    private OnItemClickListener mClickListener;

    public interface OnItemClickListener {
        void onItemClick(TopicOperateInfo o);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_setting_item;
        public TextView tv_setting_item;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_setting_item = (ImageView) itemView.findViewById(R.id.iv_setting_item);
            tv_setting_item = (TextView) itemView.findViewById(R.id.tv_setting_item);
        }
    }

    public SettingAdapter(Context context, List<TopicOperateInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public SettingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_recycleview_setting, parent, false);
        ViewHolder holder = new ViewHolder(v);
        holder.itemView.setOnClickListener(mOnClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(SettingAdapter.ViewHolder holder, int position) {
        TopicOperateInfo item = mList.get(position);
        holder.tv_setting_item.setText(item.getTitle());
        // getImageRes has to return a drawable resource id for setImageResource.
        holder.iv_setting_item.setImageResource(item.getImageRes());
        // Overwritten on each bind because holders are recycled across positions.
        holder.itemView.setTag(R.id.tag_first, item);
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor has to be non-null, since its size is read directly.
        return mList.size();
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object obj = view.getTag(R.id.tag_first);
            // A view with no TopicOperateInfo tag is ignored.
            if (obj instanceof TopicOperateInfo) {
                if (null != mClickListener) {
                    mClickListener.onItemClick((TopicOperateInfo) obj);
                }
            }
        }
    };
}
