/*
 * Binds one selectable charge-plan row: months, price, and a check icon taken from the model's
 * check flag. Tapping the row reports the plan id to the listener; the icon changes only when the
 * row is bound again with updated data.
 */
package com.zenvalor.live.ui.holder.vip;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.live.LiveChargeModel;
import com.zenvalor.live.ui.listener.ILiveVipClickListener;

public class VipDetailVipCListItemViewHolder extends RecyclerView.ViewHolder {

    private View mRootView;
    private TextView mMonth;
    private TextView mAmount;
    private ImageView mIconCheck;

    private ILiveVipClickListener mCheckListener;


    public VipDetailVipCListItemViewHolder(View itemView) {
        super(itemView);
        mRootView = itemView.findViewById(R.id.root_view);
        mMonth = (TextView) itemView.findViewById(R.id.month);
        mAmount = (TextView) itemView.findViewById(R.id.amount);
        mIconCheck = (ImageView) itemView.findViewById(R.id.icon_check);
    }

    public void setData(LiveChargeModel.Configs model) {
        mMonth.setText(model.getChargeMonths() + "个月会员");
        String priceStr = model.getAmount();
        if (!TextUtils.isEmpty(priceStr)) {
            // Integer division by 100 drops any remainder, so "990" shows "9元"; a non-numeric
            // string throws NumberFormatException.
            int i = Integer.valueOf(priceStr) / 100;
            mAmount.setText(i + "元");
        }

        // The icon is set on both branches, so a recycled row never keeps the previous plan's
        // check state.
        if (model.isCheck()) {
            mIconCheck.setVisibility(View.VISIBLE);
        } else {
            mIconCheck.setVisibility(View.GONE);
        }

        // The id is copied to a final local so the click listener reports the plan bound here, not
        // a later one.
        final String id = model.getId();

        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setListener may be called before or after
                // setData.
                if (mCheckListener != null){
                    mCheckListener.onCheck(id);
                }
            }
        });
    }

    public void setListener(ILiveVipClickListener listener) {
        mCheckListener = listener;
    }
}
