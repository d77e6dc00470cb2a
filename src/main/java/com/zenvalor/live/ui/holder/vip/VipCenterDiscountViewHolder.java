/*
 * Binds a course discount module of the VIP center: a padded title, an intro, and a horizontal
 * list whose adapter is built from the module's image value.
 */
package com.zenvalor.live.ui.holder.vip;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.vip.VipCenterModuleBean;
import com.zenvalor.live.ui.adapter.vip.VipDiscountAdapter;
import com.zenvalor.live.widget.layoutmanager.ScollLinearLayoutManager;

/**
 * 课程折扣
 */

public class VipCenterDiscountViewHolder extends RecyclerView.ViewHolder{

    public static final String TAG = "VipCenterDiscountVH";
    RecyclerView vip_discount_rv;
    TextView vip_discount_title_tv;
    TextView vip_discount_des_tv;

    private Context mContext;

    public VipCenterDiscountViewHolder(View view) {
        super(view);
        mContext = view.getContext();
        vip_discount_title_tv = (TextView) view.findViewById(R.id.vip_discount_title_tv);
        vip_discount_des_tv = (TextView) view.findViewById(R.id.vip_discount_des_tv);
        vip_discount_rv = (RecyclerView)view.findViewById(R.id.vip_discount_rv);
    }

    public void setData(VipCenterModuleBean vipCenterModuleBean){
        vip_discount_title_tv.setText(" " + vipCenterModuleBean.getTitle() + " ");
        vip_discount_des_tv.setText(vipCenterModuleBean.getIntro());
        // A new adapter and layout manager are created on every setData. Rebinding a recycled
        // holder therefore replaces the previous ones instead of updating them.
        vip_discount_rv.setAdapter(new VipDiscountAdapter(mContext,vipCenterModuleBean.getImage()));
        ScollLinearLayoutManager layoutManager = new ScollLinearLayoutManager(mContext);
        // Horizontal orientation lays the discount items side by side in one scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vip_discount_rv.setLayoutManager(layoutManager);
    }
}
