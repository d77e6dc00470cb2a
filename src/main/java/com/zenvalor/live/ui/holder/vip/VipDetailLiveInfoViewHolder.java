/*
 * Shows the live room's name and an action button whose label depends on the viewer's role. Taps
 * on the button are forwarded to the listener's onStartLiveHome, whatever the role.
 */
package com.zenvalor.live.ui.holder.vip;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.vip.VipDetailModel;
import com.zenvalor.live.ui.listener.ILiveVipClickListener;
import com.zenvalor.live.util.RoleUtils;

public class VipDetailLiveInfoViewHolder extends RecyclerView.ViewHolder {

    private TextView mLiveName;
    private TextView mOperate;

    private ILiveVipClickListener mListener;

    public VipDetailLiveInfoViewHolder(View itemView) {
        super(itemView);
        mLiveName = (TextView) itemView.findViewById(R.id.live_name);
        mOperate = (TextView) itemView.findViewById(R.id.operate);
    }

    public void setData(VipDetailModel model){
        String role = model.getVipUserInfoModel().getRoleEntity().getEntityRole();
        // A missing live entity or an empty name leaves the name view showing whatever text it
        // already had.
        if (model.getVipUserInfoModel().getLiveEntity() != null){
            String name = model.getVipUserInfoModel().getLiveEntity().getName();
            if (!TextUtils.isEmpty(name))
                mLiveName.setText(name);
        }

        // Creators and managers get a return-to-room label; every other role gets a go-to-lessons
        // label.
        if (RoleUtils.LiveRoleCreater.equals(role) || RoleUtils.LiveRoleManager.equals(role)){//创建者or管理者
            mOperate.setText("返回直播间");
        }else {
            mOperate.setText("前往听课");
        }
        mOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setListener may be called before or after
                // setData.
                if (mListener!= null){
                    mListener.onStartLiveHome();
                }
            }
        });
    }

    public void setListener(ILiveVipClickListener listener) {
        mListener = listener;
    }
}
