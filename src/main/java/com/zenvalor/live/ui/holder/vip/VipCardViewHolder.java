/*
 * Binds the VIP card row of the VIP center: a grid of privileges, a rule link, the member's name
 * and avatar, an expiry panel and purchase entry points. The constructor's type decides which
 * views are wired: -1 and 1 get the rule link; 1 and 2 get the avatar, nickname and expiry panel;
 * 1 adds the trial buy entry with its price; 2 adds the buy-again button. The context is cast to
 * VipCenterActivity and FragmentActivity, so the holder works only inside that activity. setDatas
 * must run before any grid or rule click, because both read the stored VipCenterBean.
 */
package com.zenvalor.live.ui.holder.vip;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.component.dialog.VipCenterRightsDialog;
import com.zenvalor.live.model.vip.VipCenterBean;
import com.zenvalor.live.model.vip.VipMemberInfoBean;
import com.zenvalor.live.ui.activity.vip.VipCenterActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.adapter.vip.VipRightsGridAdapter;
import com.zenvalor.live.util.DateUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.Utils;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * VIP卡的VH
 */

public class VipCardViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "VipCardViewHolder";
    public ImageView vipcard_head_iv;
    public TextView vipcenter_buy_vip_again_tv;

    private TextView vipcenter_rule_tv;
    private GridView mGridView;
    private VipRightsGridAdapter mVipRightsGridAdapter;
    private Context mContext;
    private TextView vip_nick_name_tv;
    private VipCenterBean mVipCenterBean;

    private TextView vip_expire_time_left_tv;
    private TextView vip_expire_time_tv;
    private TextView vip_expire_time_right_tv;

    private TextView vip_buy_price_tv;
    private View vip_center_buy_vip_ll;

    /**
     * Views that the given type does not wire are never looked up and stay null, which is why
     * setDatas null-checks the nickname and avatar views.
     */
    public VipCardViewHolder(Context context, View itemView, int type) {
        super(itemView);
        mContext = context;
        mGridView = (GridView) itemView.findViewById(R.id.vip_rights_detail_gd);
        mVipRightsGridAdapter = new VipRightsGridAdapter(mContext,type);
        mGridView.setAdapter(mVipRightsGridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG,"position=" + position + " is click");
                QLUtil.collect2BigData("VipCenterActivity", "vipcenter_rights", position+1);
                // position is passed to the rights dialog as a zero-based index into the privilege
                // list, while the analytics event sends it one-based, so the first cell is
                // reported as 1.
                VipCenterRightsDialog.Builder().setData(mVipCenterBean.getPrivilegeList(),position).show(((FragmentActivity)mContext).getSupportFragmentManager(),TAG);
            }
        });

        if (type == -1 || type == 1) {
            vipcenter_rule_tv = (TextView) itemView.findViewById(R.id.vipcenter_rule_tv);
            vipcenter_rule_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QLUtil.collect2BigData("VipCenterActivity", "vipcenter_rule", 0);
                    startRuleWebView();
                }
            });
        }

        if (type == 2 || type == 1) {
            vipcard_head_iv = (ImageView) itemView.findViewById(R.id.vipcard_head_iv);
            if(type == 1){
                initTempVipView();
            }
            // Runs after initTempVipView, so for type 1 the price view is already bound when the
            // expiry panel may write a price straight away.
            initVipExpireTimeView(itemView);
            vip_nick_name_tv = (TextView) itemView.findViewById(R.id.vip_nick_name_tv);
        }

        //再次开通VIP
        if (type == 2) {
            vipcenter_buy_vip_again_tv = (TextView) itemView.findViewById(R.id.vipcenter_buy_vip_again_tv);
            vipcenter_buy_vip_again_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((VipCenterActivity) mContext).buyVip();
                }
            });
        }
    }

    private void initTempVipView() {
        //体验VIP购买入口
        vip_center_buy_vip_ll = itemView.findViewById(R.id.vip_center_buy_vip_ll);
        vip_center_buy_vip_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VipCenterActivity)mContext).buyVip();
            }
        });

        vip_buy_price_tv = (TextView) itemView.findViewById(R.id.vip_buy_price_tv);
    }

    /**
     * Keeps the bean for the grid and rule click handlers and hands its privilege list to the grid
     * adapter. Name and avatar are set only when the type created those views.
     */
    public void setDatas(VipCenterBean vipCenterBean) {
        mVipCenterBean = vipCenterBean;
        mVipRightsGridAdapter.setDatas(vipCenterBean.getPrivilegeList());
        if(vip_nick_name_tv!=null) {
            vip_nick_name_tv.setText(vipCenterBean.getName());
        }
        if(vipcard_head_iv!=null) {
            Glide.with(mContext).load(vipCenterBean.getHeadImgUrl()).into(vipcard_head_iv);
        }
    }

    /**
     * 打开规则webview
     */
    private void startRuleWebView() {
        // The rule URL comes from the bean saved by setDatas.
        WebViewBrowser.startWebView(mContext, mVipCenterBean.getRuleUrl());
    }

    /**
     * 初始化VIP到期时间面板
     * @param itemView
     */
    private void initVipExpireTimeView(View itemView) {
        vip_expire_time_left_tv = (TextView) itemView.findViewById(R.id.vip_expire_time_left_tv);
        vip_expire_time_tv = (TextView) itemView.findViewById(R.id.vip_expire_time_tv);
        vip_expire_time_right_tv = (TextView) itemView.findViewById(R.id.vip_expire_time_right_tv);

        VipCenterActivity activity = (VipCenterActivity) mContext;
        // Registers for later member-info updates and then applies whatever info the activity
        // already holds. The panel fills whether the data arrives before or after this holder is
        // built. In the callback, a level of -1 skips the expiry update.
        activity.setMemberInfoCallBack(new VipCenterActivity.MemberInfoCallBack() {
            @Override
            public void onMemberInfoUpDate(VipMemberInfoBean vipMemberInfoBean) {
                if(vipMemberInfoBean.getLevel()!=-1) {
                    updateVipExpireTime(vipMemberInfoBean.getExpireTime());
                }
                if(vipMemberInfoBean.getLevel()==1) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    // DecimalFormat "0.00" always prints two decimals, so a quotient of 19.9 from
                    // Utils.div(price, 100.0, 2) is shown as 19.90.
                    String priceStr = "" + df.format(Utils.div(vipMemberInfoBean.getPrice(),100.0,2));
                    vip_buy_price_tv.setText(priceStr);
                }
            }
        });
        // This is the immediate path for info that was already loaded. It updates the expiry time
        // without checking the level, and writes the price only for level 1.
        VipMemberInfoBean vipMemberInfoBean = activity.getVipMemberInfoBean();
        if(vipMemberInfoBean!=null) {
            updateVipExpireTime(vipMemberInfoBean.getExpireTime());
            if(vipMemberInfoBean.getLevel()==1) {
                DecimalFormat df = new DecimalFormat("0.00");
                String priceStr = "" + df.format(Utils.div(vipMemberInfoBean.getPrice(),100.0,2));
                vip_buy_price_tv.setText(priceStr);
            }
        }

    }

    /**
     * 刷新会员到期时间面板
     * @param time
     */
    private void updateVipExpireTime(long time) {
        Date startDate = new Date(time);
        Date endDate = new Date(System.currentTimeMillis());
        // l is DateUtil.compareDate(now, expiry) for the millisecond expiry stamp. If it is 30 or
        // less, the number itself is shown with its right-hand label, so l = 12 shows 12. Above
        // 30, a calendar date is shown instead.
        long l = DateUtil.compareDate(endDate, startDate);
        if(l<=30){
            vip_expire_time_tv.setVisibility(View.VISIBLE);
            vip_expire_time_right_tv.setVisibility(View.VISIBLE);

            vip_expire_time_tv.setText(""+l);
        }else{
            // The stamp is formatted with pattern yyyy-MM-dd after a fixed label, and GONE removes
            // the count and its suffix from layout.
            vip_expire_time_left_tv.setText("有效期至 " + DateUtil.stampToDate(time, "yyyy-MM-dd"));

            vip_expire_time_tv.setVisibility(View.GONE);
            vip_expire_time_right_tv.setVisibility(View.GONE);
        }
    }
}
