/*
 * Shows a coupon list in a popup built on BasePopupWindow, using the view_coupon_popup layout and
 * its recycler view. The first setList creates the adapter and preselects couponId, or the first
 * coupon when no id is given; later calls only swap the data. Picking a coupon sends it with the
 * isChannel flag to ChangeCouponObserver and closes the popup.
 */
package com.zenvalor.live.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import com.zenvalor.live.R;
import com.zenvalor.live.component.buy.ChangeCouponObserver;
import com.zenvalor.live.model.CouponsModel;
import com.zenvalor.live.ui.adapter.CouponsAdapter;
import com.zenvalor.live.widget.popupwindow.BasePopupWindow;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponListPopupWindow extends BasePopupWindow {
    RecyclerView mRecyclerView;
    CouponsAdapter mCouponsAdapter;
    /**
     * Forwarded unchanged with every change notification; only the three-argument constructor sets
     * it, the others leave it false.
     */
    boolean isChannel = false;
    View ivClose;
    private Context mContext;
    private String couponId;

    /**
     * Leaves couponId null, so the first setList preselects the first coupon.
     */
    public CouponListPopupWindow(Context context, int w, int h) {
        super(context, w, h);
        mContext = context;
        initView(context);
    }

    public CouponListPopupWindow(Context context, String couponId) {
        this(context, false, couponId);
    }

    public CouponListPopupWindow(Context context, boolean isFromChannelEdit, String couponId) {
        super(context);
        mContext = context;
        isChannel = isFromChannelEdit;
        this.couponId = couponId;
        initView(context);
    }

    private void initView(Context context) {
        mRecyclerView = (RecyclerView) findViewById(R.id.coupon_recycler_view);
        ivClose = findViewById(R.id.ivClose);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public void setList(List<CouponsModel> mList) {
        if (mCouponsAdapter == null) {
            mCouponsAdapter = new CouponsAdapter(mContext, mList);
            // Example: couponId empty and list [c1, c2] selects c1's id; an empty list selects
            // nothing.
            if (mList.size() > 0) {//未指定优惠券时默认选中第一张
                mCouponsAdapter.setSelectId(TextUtils.isEmpty(couponId) ? mList.get(0).getId() : couponId);
            }
            mRecyclerView.setAdapter(mCouponsAdapter);
            mCouponsAdapter.setOnItemClickListener(new CouponsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(CouponsModel couponsModel) {
                    //通知原来的界面更换优惠券
                    ChangeCouponObserver.getInstance().change(couponsModel, isChannel);
                    dismiss();
                }
            });
        } else {
            // Later calls keep the adapter's current selection id; use setSelectId to change it.
            mCouponsAdapter.setList(mList);
            mCouponsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置选中Id
     */
    public void setSelectId(String couponId) {
        // Storing the id here means a setList made before any adapter exists still starts with
        // this coupon selected.
        this.couponId = couponId;
        if (mCouponsAdapter != null) {
            mCouponsAdapter.setSelectId(couponId);
        }
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.view_coupon_popup);
    }

    @Override
    public View initAnimaView() {
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }
}
