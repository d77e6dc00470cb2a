/*
 * Shows channels as a single-choice list. The row whose id equals mSelectId gets its sign view
 * shown and its name marked selected. A click stores that row's id, passes it to the listener and
 * rebinds all rows so the mark moves. When no listener is set, clicks change nothing.
 */
package com.zenvalor.live.ui.adapter.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.channel.ChannelListBean;

import java.util.List;

public class MoveChannelAdapter extends RecyclerView.Adapter<MoveChannelAdapter.ViewHolder> {

    private Context mContext;
    private List<ChannelListBean> mList;
    /**
     * Null until the first click, so no row starts out marked.
     */
    private String mSelectId;

    public interface OnItemClickListener {
        void onItemClick(String id);
    }


    OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }


    public MoveChannelAdapter(Context mContext, List<ChannelListBean> list) {
        this.mContext = mContext;
        this.mList = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_move_channel, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ChannelListBean bean = mList.get(position);
        // An empty or null selection marks no row. Every other row is reset explicitly because
        // holders are recycled.
        if (!TextUtils.isEmpty(mSelectId) && bean.getId().equals(mSelectId)) {
            holder.ivSign.setVisibility(View.VISIBLE);
            holder.tvChannelName.setSelected(true);
        } else {
            holder.ivSign.setVisibility(View.GONE);
            holder.tvChannelName.setSelected(false);
        }
        holder.tvChannelName.setText(bean.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mSelectId = bean.getId();
                    mListener.onItemClick(mSelectId);
                    // A full refresh is needed to clear the mark from the row chosen before.
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvChannelName;
        public View ivSign;

        public ViewHolder(View itemView) {
            super(itemView);
            tvChannelName = (TextView) itemView.findViewById(R.id.tvChannelName);
            ivSign = itemView.findViewById(R.id.ivSign);
        }
    }
}
