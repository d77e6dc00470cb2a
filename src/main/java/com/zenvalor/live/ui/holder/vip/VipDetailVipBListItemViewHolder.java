/*
 * Binds one charge-plan row, showing the number of months and the price.
 */
package com.zenvalor.live.ui.holder.vip;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.live.LiveChargeModel;

public class VipDetailVipBListItemViewHolder extends RecyclerView.ViewHolder {

    private TextView mMonth;
    private TextView mAmount;

    public VipDetailVipBListItemViewHolder(View itemView) {
        super(itemView);
        mMonth = (TextView) itemView.findViewById(R.id.month);
        mAmount = (TextView) itemView.findViewById(R.id.amount);
    }

    public void setData(LiveChargeModel.Configs model){
        mMonth.setText(model.getChargeMonths()+"个月会员");
        String priceStr = model.getAmount();
        // A null or empty amount leaves the price view unchanged.
        if (!TextUtils.isEmpty(priceStr)){
            // The amount string is parsed as an integer and divided by 100 with integer division,
            // so "1990" shows "19元"; a non-numeric string throws NumberFormatException.
            int i = Integer.valueOf(priceStr) / 100;
            mAmount.setText(i+"元");
        }
    }
}
