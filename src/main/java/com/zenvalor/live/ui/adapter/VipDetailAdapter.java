/*
 * Renders a mixed VIP detail screen as one RecyclerView list, where each ListVipDetailModel
 * carries an integer type and an untyped payload. getItemViewType hands the model's type to
 * RecyclerView, which passes it back to onCreateViewHolder to choose the layout and holder class.
 * onBindViewHolder then reads the same type again to cast both the holder and the payload before
 * calling setData. The list and the click listener are stored by reference, and the listener is
 * shared with the rows that accept one.
 */
package com.zenvalor.live.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.R;
import com.zenvalor.live.model.ListVipDetailModel;
import com.zenvalor.live.model.VipUserListModel;
import com.zenvalor.live.model.live.LiveChargeModel;
import com.zenvalor.live.model.live.VipUserInfoModel;
import com.zenvalor.live.model.vip.VipDetailModel;
import com.zenvalor.live.ui.holder.vip.VipBuyExplainViewHolder;
import com.zenvalor.live.ui.holder.vip.VipDetailHeadViewHolder;
import com.zenvalor.live.ui.holder.vip.VipDetailLiveInfoViewHolder;
import com.zenvalor.live.ui.holder.vip.VipDetailVipBListItemViewHolder;
import com.zenvalor.live.ui.holder.vip.VipDetailVipCListItemViewHolder;
import com.zenvalor.live.ui.holder.vip.VipDetailVipMemberViewHolder;
import com.zenvalor.live.ui.holder.vip.VipDetailVipTitleViewHolder;
import com.zenvalor.live.ui.listener.ILiveVipClickListener;

import java.util.List;

public class VipDetailAdapter extends RecyclerView.Adapter {

    /**
     * Stored by reference from the constructor and read directly by getItemCount and both bind
     * steps. Each element's getType must agree with the payload class that onBindViewHolder casts
     * to.
     */
    private List<ListVipDetailModel> mDataList;

    /**
     * Handed only to the member, C-list and live-info rows (types 7, 3 and 1); the other rows
     * never receive it.
     */
    private ILiveVipClickListener mListener;

    public VipDetailAdapter(List<ListVipDetailModel> dataList, ILiveVipClickListener listener) {
        mDataList = dataList;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the constructor was given a null list, since it is stored
        // unchecked.
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        ListVipDetailModel listVipDetailModel = mDataList.get(position);
        // The model's integer becomes the view type directly, so RecyclerView pools and recycles
        // holders separately for each value.
        return listVipDetailModel.getType();
    }

    // view types: 1 live info, 2 vip title, 3 vip C list, 4 buy explain, 5 head, 6 vip B list, 7 member info
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Each case must build the holder class that onBindViewHolder casts to for the same type;
        // a mismatch would throw ClassCastException when the row is bound.
        switch (viewType) {
            case 5:
                viewHolder = new VipDetailHeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_head_detail_vip, parent, false));
                break;
            case 2:
                viewHolder = new VipDetailVipTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_title_vip_detail_vip, parent, false));
                break;
            case 6:
                viewHolder = new VipDetailVipBListItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_list_b_vip_detail_vip, parent, false));
                break;
            case 3:
                viewHolder = new VipDetailVipCListItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_list_c_vip_detail_vip, parent, false));
                break;
            case 1:
                viewHolder = new VipDetailLiveInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_info_live_detail_vip, parent, false));
                break;
            case 7:
                viewHolder = new VipDetailVipMemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_member_vip_detail_vip, parent, false));
                break;
            case 4:
                viewHolder = new VipBuyExplainViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_explain_buy_vip, parent, false));
                break;
            // Types outside 1..7 get an empty placeholder row instead of an exception.
            // onBindViewHolder has no branch for them, so nothing is bound to it.
            default:
                viewHolder = new DefaultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_holder_view_default_homt_channel, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListVipDetailModel listVipDetailModel = mDataList.get(position);
        // Comes from the same model as the value used at creation, so the holder cast in each
        // branch matches the case chosen in onCreateViewHolder.
        int type = getItemViewType(position);
        // The payload is untyped, and each branch casts it to the class its holder expects. For
        // example, a type 6 row must carry a LiveChargeModel.Configs, or the cast throws
        // ClassCastException.
        Object data = listVipDetailModel.getObject();
        // Types 5, 2 and 4 all take a VipUserInfoModel. Types 6 and 3 share
        // LiveChargeModel.Configs and differ only in layout and in whether a listener is attached.
        if (type == 5 ){
            VipDetailHeadViewHolder headViewHolder = (VipDetailHeadViewHolder) holder;
            headViewHolder.setData((VipUserInfoModel) data);
        }else if(type == 7){
            VipDetailVipMemberViewHolder memberViewHolder = (VipDetailVipMemberViewHolder) holder;
            memberViewHolder.setData((VipUserListModel) data);
            memberViewHolder.setListener(mListener);
        }else if(type == 2){
            VipDetailVipTitleViewHolder vipTitleViewHolder = (VipDetailVipTitleViewHolder) holder;
            vipTitleViewHolder.setData((VipUserInfoModel) data);
        }else if(type == 6){
            VipDetailVipBListItemViewHolder vipBListViewHolder = (VipDetailVipBListItemViewHolder) holder;
            vipBListViewHolder.setData((LiveChargeModel.Configs)data);
        }else if(type == 3){
            VipDetailVipCListItemViewHolder vipCListViewHolder = (VipDetailVipCListItemViewHolder) holder;
            vipCListViewHolder.setData((LiveChargeModel.Configs)data);
            vipCListViewHolder.setListener(mListener);
        }else if(type == 1){
            VipDetailLiveInfoViewHolder liveInfoViewHolder = (VipDetailLiveInfoViewHolder) holder;
            liveInfoViewHolder.setData((VipDetailModel) data);
            liveInfoViewHolder.setListener(mListener);
        }else if(type == 4){
            VipBuyExplainViewHolder explainViewHolder = (VipBuyExplainViewHolder) holder;
            explainViewHolder.setData((VipUserInfoModel) data);
        }
    }

    /**
     * Bare holder for unknown view types; it holds the inflated default layout and is never given
     * data.
     */
    private class DefaultViewHolder extends RecyclerView.ViewHolder {

        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }
}
