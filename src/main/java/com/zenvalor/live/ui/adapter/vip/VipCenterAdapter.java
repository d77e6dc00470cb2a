/*
 * Builds the VIP center screen as a RecyclerView whose first row is a membership card and whose
 * later rows are modules taken from the server data. setViewData must run before rows appear: it
 * records the level, rebuilds mDataList with a placeholder card entry at index 0 followed by every
 * module except "friend", and refreshes the list. getItemViewType maps index 0 to a card type
 * picked by the level and other rows to a type picked by module name. onCreateViewHolder inflates
 * one layout per type, and onBindViewHolder hands the matching data to each holder. mVipStatus is
 * shared by all three and passed into the holders it creates.
 */
package com.zenvalor.live.ui.adapter.vip;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.model.vip.VipCenterBean;
import com.zenvalor.live.model.vip.VipCenterModuleBean;
import com.zenvalor.live.ui.activity.vip.MyVipInviteCardActivity;
import com.zenvalor.live.ui.holder.vip.VipCardViewHolder;
import com.zenvalor.live.ui.holder.vip.VipCenterCouponViewHolder;
import com.zenvalor.live.ui.holder.vip.VipCenterCustomViewHolder;
import com.zenvalor.live.ui.holder.vip.VipCenterDiscountViewHolder;
import com.zenvalor.live.ui.holder.vip.VipCenterFreeListenViewHolder;
import com.zenvalor.live.ui.holder.vip.VipCenterMasterClassViewHolder;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Package com.zenvalor.live.ui.adapter.vip
 */
public class VipCenterAdapter extends RecyclerView.Adapter {

    private static final String TAG = "VipCenterAdapter";

    private Context mContext;
    private VipCenterBean mVipCenterBean;
    private List<VipCenterModuleBean> mDataList;

    /**
     * Counts custom holders created since the last card holder was created; only the first of them
     * gets true in its constructor.
     */
    private int mCustomViewCount = 0;

    /**
     * Levels compared against getLevel; they equal the card view-type constants below, so the
     * level is used directly as the card row's view type.
     */
    public static final int N_VIP = -1;
    public static final int T_VIP = 1;
    public static final int VIP = 2;
    /**
     * Stays N_VIP until setViewData reads a level.
     */
    private int mVipStatus = N_VIP;


    public static final int VIEW_TYPE_T_VIP_CARD = 1;   //t vip卡
    public static final int VIEW_TYPE_N_VIP_CARD = -1; //普通用户vip卡
    public static final int VIEW_TYPE_VIP_CARD = 2;     //正式VIP用户
    public static final int VIEW_TYPE_FREE_MASTER_CLASS = 3;  //大师课
    public static final int VIEW_TYPE_FREE_LISTEN = 4;     //免费音频
    public static final int VIEW_TYPE_VIP_DISCOUNT = 5;  //主题折扣购买
    public static final int VIEW_TYPE_VIP_COUPON = 6;     //优惠券
    public static final int VIEW_TYPE_VIP_CUSTOM = 7;  //自定义长条

    public VipCenterAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    public void setViewData(VipCenterBean vipCenterBean) {
        mVipCenterBean = vipCenterBean;

        mVipStatus = vipCenterBean.getLevel();

        /**
         * 设置数据源 Start
         */

        mDataList.clear();

        // Placeholder that makes index 0 exist in mDataList; its type string is not read, because
        // getItemViewType decides position 0 from the level.
        VipCenterModuleBean vipCenterCardBean = new VipCenterModuleBean();
        vipCenterCardBean.setModuleType("card");
        mDataList.add(vipCenterCardBean);

        // Modules keep server order, and those typed "friend" are skipped, so quality, friend,
        // coupon becomes card, quality, coupon.
        for ( VipCenterModuleBean bean : mVipCenterBean.getModuleList() ){

            if( !bean.getModuleType().equals( "friend" ) ) {

                mDataList.add(bean);
            }

        }

        /**
         * 设置数据源 END
         */

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {

            // Creating a card holder resets the custom count, so the first custom holder created
            // after it gets the true flag again.
            case N_VIP:
                mCustomViewCount = 0;
                View topVipView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_vip_n_center_card, viewGroup, false);
                viewHolder = new VipCardViewHolder(mContext, topVipView, mVipStatus);

                break;

            case T_VIP:
                mCustomViewCount = 0;
                View topTVipView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_vip_t_center_card, viewGroup, false);
                viewHolder = new VipCardViewHolder(mContext, topTVipView, mVipStatus);

                break;
            case VIP:

                mCustomViewCount = 0;
                View topVipCardView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_vip_center_card, viewGroup, false);
                // Only the full VIP card gets its share button wired here, before its holder is
                // built.
                initVipCardView(topVipCardView);
                viewHolder = new VipCardViewHolder(mContext, topVipCardView, mVipStatus);

                break;
            case VIEW_TYPE_FREE_MASTER_CLASS:

                View masterClassView = LayoutInflater.from(mContext).inflate(R.layout.layout_vip_center_master_class, viewGroup, false);
                viewHolder = new VipCenterMasterClassViewHolder(mContext, masterClassView);

                break;

            case VIEW_TYPE_FREE_LISTEN:
                View freeListenView = LayoutInflater.from(mContext).inflate(R.layout.layout_vip_center_free_listen, viewGroup, false);
                viewHolder = new VipCenterFreeListenViewHolder(freeListenView);
                break;

            case VIEW_TYPE_VIP_DISCOUNT:
                View discountView = LayoutInflater.from(mContext).inflate(R.layout.layout_vip_center_discount, viewGroup, false);
                viewHolder = new VipCenterDiscountViewHolder(discountView);
                break;

            case VIEW_TYPE_VIP_COUPON:
                View couponView = LayoutInflater.from(mContext).inflate(R.layout.layout_vip_center_coupon, viewGroup, false);
                viewHolder = new VipCenterCouponViewHolder(mContext, couponView, mVipStatus);
                break;

            // The flag follows creation order, not position: a holder is only created when none
            // can be recycled, and it keeps the flag it was built with for every later bind.
            case VIEW_TYPE_VIP_CUSTOM:
                mCustomViewCount++;
                View customView = LayoutInflater.from(mContext).inflate(R.layout.layout_vip_center_custom, viewGroup, false);
                if(mCustomViewCount == 1) {
                    viewHolder = new VipCenterCustomViewHolder(customView, mVipStatus, true);
                }else{
                    viewHolder = new VipCenterCustomViewHolder(customView, mVipStatus, false);
                }

                break;


            // Fallback for any view type not listed above; onBindViewHolder binds nothing into it.
            default:
                viewHolder = new DefaultViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_holder_view_default_homt_channel, viewGroup, false));
                break;
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder viewHolder, final int position) {

        int itemViewType = getItemViewType(position);
        // Card rows take the whole bean rather than a module entry; the avatar loads only for the
        // VIP and T_VIP levels.
        if (itemViewType == VIP || itemViewType == N_VIP || itemViewType == T_VIP) {
            VipCardViewHolder topTVipCardViewHolder = (VipCardViewHolder) viewHolder;
            topTVipCardViewHolder.setDatas(mVipCenterBean);
            if(mVipStatus == VIP || mVipStatus==T_VIP){
                Glide.with( mContext ).load(mVipCenterBean.getHeadImgUrl() ).into(topTVipCardViewHolder.vipcard_head_iv);
            }
        } else {
            // Module rows read their entry at the same position, since index 0 holds the card
            // placeholder.
            VipCenterModuleBean contentBean = mDataList.get(position);
            switch (itemViewType) {
                case VIEW_TYPE_FREE_MASTER_CLASS:
                    VipCenterMasterClassViewHolder holder = (VipCenterMasterClassViewHolder) viewHolder;
                    // The master class holder also needs the bean-level selection flag.
                    holder.setData(contentBean, mVipCenterBean.getIsSelected());

                    break;

                case VIEW_TYPE_FREE_LISTEN:
                    VipCenterFreeListenViewHolder freeListenHolder = (VipCenterFreeListenViewHolder) viewHolder;
                    freeListenHolder.setData(contentBean);
                    break;

                case VIEW_TYPE_VIP_COUPON:
                    VipCenterCouponViewHolder couponViewHolder = (VipCenterCouponViewHolder) viewHolder;
                    couponViewHolder.setData(contentBean);
                    break;

                case VIEW_TYPE_VIP_DISCOUNT:
                    VipCenterDiscountViewHolder discountViewHolder = (VipCenterDiscountViewHolder) viewHolder;
                    discountViewHolder.setData(contentBean);
                    break;

                case VIEW_TYPE_VIP_CUSTOM:
                    VipCenterCustomViewHolder customViewHolder = (VipCenterCustomViewHolder) viewHolder;
                    customViewHolder.setData(contentBean);
                    //最后一个自定义模块去掉分割线
                    if (position == (mDataList.size() - 1) && customViewHolder.vipcenter_line != null) {
                        customViewHolder.vipcenter_line.setVisibility(View.GONE);
                        //更新底部 View
                        if (null != customViewHolder.vipcenter_bottom_placeholder_view) {
                            int height = ScreenUtils.dp2px(mContext, 20);
                            ViewGroup.LayoutParams layoutParams = customViewHolder.vipcenter_bottom_placeholder_view.getLayoutParams();
                            layoutParams.height = height;
                            customViewHolder.vipcenter_bottom_placeholder_view.setLayoutParams(layoutParams);
                        }
                    }
                    break;

            }
        }


    }

    /**
     * Row 0 maps level VIP to VIP, T_VIP to T_VIP, and any other level, including unknown ones, to
     * N_VIP. Other rows map module types quality, free, discount and coupon to types 3 to 6, and
     * any other string becomes the custom type 7.
     */
    @Override
    public int getItemViewType(int position) {

        int result = VIP;
        if (position == 0) {

            if (mVipStatus == VIP) {
                result = VIP;
            }else if (mVipStatus == T_VIP) {
                result = T_VIP;
            }else{
                result = N_VIP;
            }



        } else {

            String moduleType = mDataList.get(position).getModuleType();

            if (moduleType.equals("quality")) {
                result = VIEW_TYPE_FREE_MASTER_CLASS;

            } else if (moduleType.equals("free")) {
                result = VIEW_TYPE_FREE_LISTEN;

            } else if (moduleType.equals("discount") ) {

                result = VIEW_TYPE_VIP_DISCOUNT;

            } else if (moduleType.equals("coupon")) {
                result = VIEW_TYPE_VIP_COUPON;

            } else{
                result = VIEW_TYPE_VIP_CUSTOM;
            }
        }

        return result;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    private class DefaultViewHolder extends RecyclerView.ViewHolder {
        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Level from the last setViewData, or N_VIP before any call.
     */
    public int getVipStatus() {
        return mVipStatus;
    }

    /**
     * A tap records an analytics event, then opens MyVipInviteCardActivity from the adapter's
     * context.
     */
    private void initVipCardView(View topVipCardView) {
        TextView send_vcard_action_tv = (TextView) topVipCardView.findViewById(R.id.vipcenter_send_vcard_action_tv);

        send_vcard_action_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QLUtil.collect2BigData( "VipCenterActivity", "vipcenter__experiencecard_share",0);

                Intent intent = new Intent( mContext, MyVipInviteCardActivity.class );
                mContext.startActivity( intent );
            }
        });
    }
}
