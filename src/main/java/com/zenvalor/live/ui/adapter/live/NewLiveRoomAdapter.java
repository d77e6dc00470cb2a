/*
 * Builds the live-room screen from a mixed list in which each item's getType picks the row kind: 1
 * gives a top header row, 2 gives a grid row, and any other value gives a subtitle row. Each
 * item's payload from getObject is cast to the bean that its row expects. Every holder receives
 * the same click listener that was given to the constructor.
 */
package com.zenvalor.live.ui.adapter.live;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.model.live.FunctionPanelBean;
import com.zenvalor.live.model.live.LiveInfoBean;
import com.zenvalor.live.model.live.LiveRoomItemModel;
import com.zenvalor.live.model.live.LiveRoomSubtitleModel;
import com.zenvalor.live.ui.holder.LiveRoomGridViewHolder;
import com.zenvalor.live.ui.holder.LiveRoomTopViewHolder;
import com.zenvalor.live.ui.holder.SubtitleHolder;
import com.zenvalor.live.ui.listener.INewLiveRoomClickListener;

import java.util.List;

public class NewLiveRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LiveRoomItemModel> mDataList;

    private INewLiveRoomClickListener mClickListener;

    public NewLiveRoomAdapter(List<LiveRoomItemModel> list, INewLiveRoomClickListener clickListener) {
        mDataList = list;
        mClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, and RecyclerView then never asks getItemViewType or
        // onBindViewHolder for any position.
        return null == mDataList ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the model's own type value, so creating and binding use the same
        // mapping; any type other than 1 or 2 gets the subtitle layout.
        return 1 == viewType ? new LiveRoomTopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_room_main, parent, false)) :
                2 == viewType ? new LiveRoomGridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_view_gird_room_live, parent, false)) :
                        new SubtitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_room_subtitle, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        LiveRoomItemModel model = mDataList.get(position);
        if (1 == type){
            LiveRoomTopViewHolder itemHolder = (LiveRoomTopViewHolder) holder;
            itemHolder.setClickListener(mClickListener);
            // The payload must match the type: a type-1 item whose getObject is not a LiveInfoBean
            // fails here with a ClassCastException.
            itemHolder.initData((LiveInfoBean) model.getObject());
        }else if (2 == type){
            LiveRoomGridViewHolder itemHolder = (LiveRoomGridViewHolder) holder;
            itemHolder.initData(((FunctionPanelBean.Items)model.getObject()));
            itemHolder.setClickListener(mClickListener);
        }else {
            SubtitleHolder itemHolder = (SubtitleHolder) holder;
            itemHolder.initData((LiveRoomSubtitleModel) model.getObject());
            itemHolder.setClickListener(mClickListener);
        }
    }

}
