/*
 * Shows the purchase alert view only when the viewer's live role is the creator or manager role
 * from RoleUtils, and hides it for any other role.
 */
package com.zenvalor.live.ui.holder.vip;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvalor.live.R;
import com.zenvalor.live.model.live.VipUserInfoModel;
import com.zenvalor.live.util.RoleUtils;

/**
 * 用户购买说明的VH
 */

public class VipBuyExplainViewHolder extends RecyclerView.ViewHolder{

    private View mBAlert;

    public VipBuyExplainViewHolder(View itemView) {
        super(itemView);
        mBAlert = itemView.findViewById(R.id.b_alert);
    }

    public void setData(VipUserInfoModel model) {
        // The role is read through model.getRoleEntity() without a null check, so both the model
        // and its role entity must be set before binding.
        String entityRole = model.getRoleEntity().getEntityRole();
        if (RoleUtils.LiveRoleCreater.equals(entityRole) || RoleUtils.LiveRoleManager.equals(entityRole)) {
            mBAlert.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden alert takes no space in the row.
            mBAlert.setVisibility(View.GONE);
        }
    }
}
