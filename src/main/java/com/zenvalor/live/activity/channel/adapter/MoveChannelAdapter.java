/*
 * Lists channels by name as a single-choice picker, where the chosen channel's id in mSelectId is
 * the only state shared across rows. Tapping a row stores its id, passes it to the
 * OnItemClickListener and rebinds every row. That rebind moves the mark and selected state from
 * the old row to the new one.
 */
package com.zenvalor.live.activity.channel.adapter;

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

    private List<ChannelListBean> mList;
    private Context mContext;
    private String mSelectId;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    OnItemClickListener mListener;


    public MoveChannelAdapter(Context context, List<ChannelListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_move_channel, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ChannelListBean model = mList.get(position);

        // A row is marked only when mSelectId is non-empty and equals the row's id, so no row is
        // marked before the first tap.
        if (!TextUtils.isEmpty(mSelectId) && model.getId().equals(mSelectId)) {
            holder.ivSign.setVisibility(View.VISIBLE);
            holder.tvChannelName.setSelected(true);
        } else {
            holder.ivSign.setVisibility(View.GONE);
            holder.tvChannelName.setSelected(false);
        }

        holder.tvChannelName.setText(model.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing, not even change the selection, so
                // setOnItemClickListener must be called first.
                if (mListener != null) {
                    mSelectId = model.getId();

                    mListener.onItemClick(mSelectId);
                    // Every row is rebound because the position of the previously selected row is
                    // not tracked.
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


    public interface OnItemClickListener {
        void onItemClick(String channelId);
    }

}
