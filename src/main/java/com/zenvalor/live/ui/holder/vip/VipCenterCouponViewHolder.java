/*
 * Binds a course coupon module of the VIP center with a title, an intro and a vertical list of
 * coupon courses. It also has a switch button that loads another page of coupons from the server.
 * setData fills the list from the module bean. Each switch click requests the page at
 * mNextPageIndex with page size 3, replaces the whole list with the response, and stores the
 * server's next page index for the following click. The context must be a VipCenterActivity, which
 * receives each request's subscription.
 */
package com.zenvalor.live.ui.holder.vip;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import rx.Subscription;

import com.zenvalor.live.R;
import com.zenvalor.live.model.vip.VipCenterModuleBean;
import com.zenvalor.live.model.vip.VipCouponCourseBean;
import com.zenvalor.live.model.vip.VipCouponsChangeBean;
import com.zenvalor.live.net.apiserviceimpl.vipcenter.VipCenterApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.activity.vip.VipCenterActivity;
import com.zenvalor.live.ui.adapter.vip.VipCouponAdapter;
import com.zenvalor.live.util.QLUtil;

import java.util.List;

/**
 * 课程券VH
 */

public class VipCenterCouponViewHolder extends RecyclerView.ViewHolder{


    private RecyclerView vip_coupon_title_rv;
    private VipCouponAdapter mVipCouponAdapter;
    private Context mContext;

    private TextView vipcenter_coupon_title_tv;
    private TextView vipcenter_coupon_des_tv;
    private TextView vipcenter_coupon_change_tv;
    /**
     * Each switch request asks for three coupon courses.
     */
    private static final int PAGESIZE = 3;
    /**
     * The first switch requests index 4. After that it holds the next index returned by the last
     * successful response.
     */
    private int mNextPageIndex = 4;
    private VipCenterApisImpl mVipCenterApisImpl;

    public VipCenterCouponViewHolder(Context context, View itemView, int type) {
        super(itemView);
        mContext = context;
        vipcenter_coupon_title_tv = (TextView) itemView.findViewById(R.id.vipcenter_coupon_title_tv);
        vipcenter_coupon_des_tv = (TextView) itemView.findViewById(R.id.vipcenter_coupon_des_tv);
        vip_coupon_title_rv = (RecyclerView) itemView.findViewById(R.id.vip_coupon_title_rv);
        vipcenter_coupon_change_tv = (TextView) itemView.findViewById(R.id.vipcenter_coupon_change_tv);

        mVipCouponAdapter = new VipCouponAdapter(mContext,type);
        vip_coupon_title_rv.setLayoutManager(new LinearLayoutManager(mContext));
        vip_coupon_title_rv.setAdapter(mVipCouponAdapter);

        vipcenter_coupon_change_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QLUtil.collect2BigData("VipCenterActivity", "vipcenter_coupon_switch", 0);
                change();
            }
        });

    }

    public void setData(VipCenterModuleBean vipCenterModuleBean) {
        // Spaces pad the title on both sides, matching the other module holders.
        vipcenter_coupon_title_tv.setText(" " + vipCenterModuleBean.getTitle() + " ");
        vipcenter_coupon_des_tv.setText(vipCenterModuleBean.getIntro());
        List<VipCouponCourseBean> couponCourseList = vipCenterModuleBean.getCouponCourseList();
        mVipCouponAdapter.setDatas(couponCourseList);
    }

    private void change(){
        // The API object is created on the first switch and reused for later clicks.
        if(mVipCenterApisImpl==null){
            mVipCenterApisImpl = new VipCenterApisImpl();
        }
        Subscription subscription = mVipCenterApisImpl.requestCouponCourses(mNextPageIndex, PAGESIZE).subscribe(new ResultSubscriber<VipCouponsChangeBean>() {
            @Override
            public void onSuccess(VipCouponsChangeBean couponCourseBeens) {
                // The response list replaces the current items; it is not appended to them.
                mVipCouponAdapter.setDatas(couponCourseBeens.getCouponCourseList());
                // The index moves only on success. onFailure does nothing, so after a failure the
                // next click requests the same page again.
                mNextPageIndex = couponCourseBeens.getNextPageIndex();
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
        ((VipCenterActivity)mContext).addSubscribe(subscription);
    }
}
