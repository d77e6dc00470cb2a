/*
 * Shows course coupons in a RecyclerView. Each row has a learning count, a description, the
 * original and promotional prices, an image and an action button. The coupon's status sets the
 * button's label and style. A tap does one of three things, chosen by the label shown at that
 * moment: it opens a join-membership dialog for non-members, claims the coupon through the VIP
 * center API, or opens the course page. A successful claim switches that button to the use state
 * in place. The request's subscription is handed to the hosting VipCenterActivity, which the
 * context is cast to.
 */
package com.zenvalor.live.ui.adapter.vip;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import rx.Subscription;

import com.bumptech.glide.Glide;
import com.zenvalor.live.R;
import com.zenvalor.live.component.dialog.VipCenterCouponDialog;
import com.zenvalor.live.model.vip.VipCouponBean;
import com.zenvalor.live.model.vip.VipCouponCourseBean;
import com.zenvalor.live.net.apiserviceimpl.vipcenter.VipCenterApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.activity.vip.VipCenterActivity;

import java.util.List;
import java.util.Locale;

/**
 * 优惠券
 */
public class VipCouponAdapter extends RecyclerView.Adapter<VipCouponAdapter.ViewHolder> {

    public static final String TAG = "VipCouponAdapter";
    private List<VipCouponCourseBean> mVipCouponCourseBeanList;

    private Context mContext;
    /**
     * Membership status is fixed at construction and read on each button tap. -1 is treated as not
     * a member and any other value as a member.
     */
    private int mVipStatus;

    public VipCouponAdapter(Context context, int status) {
        mContext = context;
        mVipStatus = status;
    }

    /**
     * Replaces the whole list reference and redraws every row; passing null makes getItemCount
     * report zero.
     */
    public void setDatas(List<VipCouponCourseBean> vipCouponCourseBeanList) {
        mVipCouponCourseBeanList = vipCouponCourseBeanList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_coupon, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The click listener below captures this bean, so a tap acts on the coupon bound here
        // rather than on whatever position the holder shows later.
        final VipCouponCourseBean vipCouponCourseBean = mVipCouponCourseBeanList.get(position);
        // 学习量
        viewHolder.coupon_learn_num_tv.setText(vipCouponCourseBean.getLearningNum() + "次学习");
        // 推荐语
        viewHolder.coupon_des_tv.setText(vipCouponCourseBean.getBusinessName());
        // 原价
        int price = vipCouponCourseBean.getAmount();
        // The amount is in cents and is shown with two decimals, so 1999 shows as "¥19.99".
        viewHolder.coupon_small_price_tv.setText(String.format(Locale.US, "¥%.2f", price / 100.0));

        // 现价
        int promotionMoney = 0;
        try {
            // The promotion money arrives as a string in cents. If it does not parse as an
            // integer, the error is logged and the shown price stays 0.
            promotionMoney = Integer.parseInt(vipCouponCourseBean.getPromotionMoney());
        } catch (NumberFormatException e) {
            Log.e(TAG, "onBindViewHolder: ", e);
        }
        // Integer division drops the cents, so 1999 shows as "19" and 50 shows as "0".
        viewHolder.coupon_price_tv.setText((promotionMoney / 100) + "");
        Glide.with(mContext).load(vipCouponCourseBean.getHeadImage()).into(viewHolder.coupon_item_iv);
        String status = vipCouponCourseBean.getStatus();
        // The status picks the button's look. "bind" gets the use label in yellow, "used" gets the
        // used label in light yellow, and any other value gets the claim label on black. The label
        // set here is what the click handler later compares against.
        if (status.equals("bind")) {
            viewHolder.coupon_get_tv.setText(R.string.vip_use_cupon);
            viewHolder.coupon_get_tv.setBackgroundResource(R.drawable.btn_bg_yellow_coner_13);
            viewHolder.coupon_get_tv.setTextColor(mContext.getResources().getColor(R.color.color_6b523e));

        } else if (status.equals("used")) {
            viewHolder.coupon_get_tv.setText(R.string.vip_used_cupon);
            viewHolder.coupon_get_tv.setBackgroundResource(R.drawable.btn_bg_light_yellow_coner_13);
            viewHolder.coupon_get_tv.setTextColor(mContext.getResources().getColor(R.color.color_6b523e));
        } else {
            viewHolder.coupon_get_tv.setText(R.string.vip_get_cupon);
            viewHolder.coupon_get_tv.setBackgroundResource(R.drawable.btn_bg_black_coner_13);
            viewHolder.coupon_get_tv.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        viewHolder.coupon_get_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVipStatus == -1) {// 不是会员，弹出开通会员对话框
                    // Both this cast and the one in openVip assume the adapter was built with a
                    // VipCenterActivity context. Any other FragmentActivity passes here but fails
                    // at the second cast when openVip runs.
                    FragmentActivity activity = (FragmentActivity) mContext;
                    VipCenterCouponDialog dialog = VipCenterCouponDialog.Builder();
                    dialog.setClickCallBack(new VipCenterCouponDialog.ClickCallBack() {
                        @Override
                        public void openVip() {
                            VipCenterActivity vipCenterActivity = (VipCenterActivity) mContext;
                            if (vipCenterActivity != null) {
                                vipCenterActivity.buyVip();
                            }
                        }
                    });
                    dialog.show(activity.getSupportFragmentManager(), TAG);
                } else {
                    // The action follows the label text, not the bean status. A row that
                    // bindCoupon has switched to the use label therefore opens the course page on
                    // the next tap. The used label matches neither branch, so a member's tap on it
                    // does nothing.
                    if (viewHolder.coupon_get_tv.getText().equals(mContext.getResources().getString(R.string.vip_get_cupon))) {
                        bindCoupon(viewHolder, vipCouponCourseBean.getPromotionId());
                    } else if (viewHolder.coupon_get_tv.getText().equals(mContext.getResources().getString(R.string.vip_use_cupon))) {
                        Log.d(TAG, "跳到到课程页面");
                        Intent intent = NewChannelHomeActivity.newIntent(mContext, vipCouponCourseBean.getBusinessId());
                        mContext.startActivity(intent);
                    }
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // A list that is still null before setDatas counts as empty.
        return mVipCouponCourseBeanList == null ? 0 : mVipCouponCourseBeanList.size();
    }

    /**
     * 绑定券
     */
    private void bindCoupon(final ViewHolder viewHolder, final String promotionId) {
        // Claims the coupon with this row's promotion id. Only onSuccess is overridden, so the
        // button changes only after a successful response.
        Subscription subscription = new VipCenterApisImpl().requestBindVipCoupon(promotionId).subscribe(new ResultSubscriber<VipCouponBean>() {

            @Override
            public void onSuccess(VipCouponBean vipCouponBean) {
                Log.d(TAG, "领取会员优惠券成功");
                int pos = viewHolder.getAdapterPosition();
                // While the request was running, the holder may have been recycled for another row
                // or the list replaced. The update is applied only if the holder still has a
                // position in range and the bean there has the same promotion id. Example: a
                // holder now showing a different coupon has a different id, so nothing changes.
                if (pos == RecyclerView.NO_POSITION || pos >= getItemCount()
                        || !TextUtils.equals(promotionId, mVipCouponCourseBeanList.get(pos).getPromotionId())) {
                    return;
                }
                viewHolder.coupon_get_tv.setText(R.string.vip_use_cupon);
                viewHolder.coupon_get_tv.setBackgroundResource(R.drawable.btn_bg_yellow_coner_13);
                viewHolder.coupon_get_tv.setTextColor(mContext.getResources().getColor(R.color.color_6b523e));

            }
        });

        // 订阅交由页面管理
        ((VipCenterActivity) mContext).addSubscribe(subscription);
    }

    /**
     * Caches the six views of one inflated item_vip_coupon row so each bind skips findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView coupon_learn_num_tv;
        public TextView coupon_des_tv;
        public TextView coupon_small_price_tv;
        public TextView coupon_price_tv;
        public ImageView coupon_item_iv;
        public TextView coupon_get_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            coupon_learn_num_tv = (TextView) itemView.findViewById(R.id.coupon_learn_num_tv);
            coupon_des_tv = (TextView) itemView.findViewById(R.id.coupon_des_tv);
            coupon_small_price_tv = (TextView) itemView.findViewById(R.id.coupon_small_price_tv);
            coupon_price_tv = (TextView) itemView.findViewById(R.id.coupon_price_tv);
            coupon_item_iv = (ImageView) itemView.findViewById(R.id.coupon_item_iv);
            coupon_get_tv = (TextView) itemView.findViewById(R.id.coupon_get_tv);

        }
    }

}
