/*
 * Sets a section title from the entity role in the given model: creators and managers see one
 * label, and all other roles see another.
 */
package com.zenvalor.live.ui.holder.vip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.live.VipUserInfoModel;
import com.zenvalor.live.util.RoleUtils;

public class VipDetailVipTitleViewHolder extends RecyclerView.ViewHolder {


    private TextView mTitle;

    public VipDetailVipTitleViewHolder(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.title);

    }

    public void setData(VipUserInfoModel vipDetail) {
        VipUserInfoModel.RoleEntity roleEntity = vipDetail.getRoleEntity();
        String entityRole = roleEntity.getEntityRole();

        // Comparing from the constant side means a null role reaches the else branch instead of
        // throwing.
        if (RoleUtils.LiveRoleCreater.equals(entityRole) || RoleUtils.LiveRoleManager.equals(entityRole)) {
            mTitle.setText("包月类型");
        } else {
            mTitle.setText("选择包月");
        }
    }


}
