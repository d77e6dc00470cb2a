/*
 * Lists channel introduction categories by name, showing "未填写" beside those with a count of zero
 * or less and a blank marker otherwise. Tapping a row passes that row's ChannelCatesModel to the
 * OnItemClickListener. The listener is read at tap time, so setListener can be called after rows
 * are bound.
 */
package com.zenvalor.live.ui.adapter.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.ChannelCatesModel;

import java.util.List;

public class ChannelPresentationAdapter extends RecyclerView.Adapter<ChannelPresentationAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClickListener mListener;

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private List<ChannelCatesModel> mList;

    public ChannelPresentationAdapter(Context context, List<ChannelCatesModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_channel_present,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ChannelCatesModel model = mList.get(position);
        holder.tvText.setText(model.getName());
        // A count of 2 gives a blank marker, while 0 or a negative count gives "未填写". The blank is
        // set explicitly so a recycled row drops its earlier text.
        if (model.getCount() > 0){
            holder.tvContain.setText("");
        }else{
            holder.tvContain.setText("未填写");
        }

        // Each bind replaces the row's click listener. The final model captured here makes a tap
        // report the item bound at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null){
                    mListener.onItemClick(model);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView tvText;
        public TextView tvContain;
        public ViewHolder(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.tvText);
            tvContain = (TextView) itemView.findViewById(R.id.tvContain);
        }
    }

    /**
     * Receives the tapped category model; taps are dropped while no listener is set.
     */
    public interface OnItemClickListener{
        void onItemClick(ChannelCatesModel model);
    }

}
