/*
 * Lists coupons for the user to pick one. Entries with a positive money amount use the full coupon
 * layout with amount, name and expiry. Other entries use a "no coupon" layout that has only a
 * selector. Selection is tracked by id in mSelectId. Tapping a row, when a listener is set, stores
 * that id, redraws all rows so only the matching one is selected, and then reports the coupon. The
 * adapter keeps its own list and copies items into it from the constructor and from setList.
 */
package com.zenvalor.live.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.CouponsModel;
import com.zenvalor.live.util.DateUtil;
import com.zenvalor.live.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CouponsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Never null; the constructor and setList copy items into it, so later changes to the caller's
     * list are not seen.
     */
    private List<CouponsModel> mList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(CouponsModel couponsModel);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private static int TYPE_NORMAL = 1;//正常
    private static int TYPE_NON = 2;//不使用
    /**
     * Compared with each coupon's id during binding; null means no row is selected.
     */
    private String mSelectId;//选中优惠券Id

    @Override
    public int getItemViewType(int position) {
        CouponsModel couponsModel = mList.get(position);
        // For example, money 0 or below yields TYPE_NON, the "no coupon" row.
        return couponsModel.getMoney() > 0 ? TYPE_NORMAL : TYPE_NON;//money大于0 即为正常优惠券，否则为不使用优惠券
    }

    public CouponsAdapter(Context context, List<CouponsModel> modelList) {
        mContext = context;
        mList.clear();
        // modelList must not be null, since addAll on null throws.
        mList.addAll(modelList);
    }

    public void setSelectId(String selectId) {
        mSelectId = selectId;
    }

    /**
     * Replaces the contents without notifying, so the caller has to trigger a refresh afterwards.
     */
    public void setList(List<CouponsModel> list) {
        if (mList != null) {
            mList.clear();
            mList.addAll(list);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_NON) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_no_coupons, parent, false);
            holder = new NonViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_view_coupons, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myholder, int position) {
        final int viewType = getItemViewType(position);
        final CouponsModel model = mList.get(position);
        if (viewType == TYPE_NORMAL) {
            final ViewHolder holder = (ViewHolder) myholder;
            // Utils.div(money, 100, 2) scales the stored amount down by 100 before it is shown.
            double money = Utils.div(model.getMoney(), 100, 2);
            holder.tv_coupon_discount.setText(money + "");
            // Runs after setText so the font size is fitted to the same string that is displayed.
            setTextSize(holder.tv_coupon_discount, money + "");
            holder.tv_coupons_name.setText(model.getName());
            // "0" means the coupon never expires; any other non-empty value is formatted with
            // DateUtil.stampToDate as a yyyy-MM-dd date; empty or null shows no hint.
            if ("0".equals(model.getOverTime())) {
                holder.tv_coupons_hint.setText("永久有效");
            } else if (!TextUtils.isEmpty(model.getOverTime())) {
                String overTime = DateUtil.stampToDate(model.getOverTime(), "yyyy-MM-dd");
                holder.tv_coupons_hint.setText(overTime + "前使用");
            } else {
                holder.tv_coupons_hint.setText("");
            }
            // getId must not be null; a null mSelectId matches no row.
            if (model.getId().equals(mSelectId)) {
                holder.iv_coupons_selector.setSelected(true);
            } else {
                holder.iv_coupons_selector.setSelected(false);
            }
        } else {
            NonViewHolder holder = (NonViewHolder) myholder;
            if (model.getId().equals(mSelectId)) {
                holder.iv_coupons_selector.setSelected(true);
            } else {
                holder.iv_coupons_selector.setSelected(false);
            }
        }
        // Set on every bind so the click captures this row's current model; selection changes only
        // while a listener is registered.
        myholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mSelectId = model.getId();
                    // Redraws every row so the previously selected coupon loses its selected
                    // state.
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(model);
                }
            }
        });
    }

    /**
     * Starts at the y70 dimension size and lowers it 1px at a time, measuring the text again after
     * each step, until the width fits within the y170 limit.
     */
    private void setTextSize(TextView textView, String text) {
        int textViewWidthLimit = mContext.getResources().getDimensionPixelOffset(R.dimen.y170);
        float textSize = mContext.getResources().getDimensionPixelOffset(R.dimen.y70);//dimens textSize
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(text);
        while (textWidth > textViewWidthLimit) {
            textSize--;
            paint.setTextSize(textSize);
            textWidth = paint.measureText(text);
        }
        // COMPLEX_UNIT_PX because the fitted size is already in pixels; passing it in sp would
        // scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_coupons_name;//优惠券名字
        public TextView tv_coupons_hint;//优惠券描述
        public View iv_coupons_selector;//优惠券选择器
        public TextView tv_coupon_discount;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_coupons_name = (TextView) itemView.findViewById(R.id.tv_coupons_name);
            tv_coupons_hint = (TextView) itemView.findViewById(R.id.tv_coupons_hint);
            iv_coupons_selector = itemView.findViewById(R.id.iv_coupons_selector);
            tv_coupon_discount = (TextView) itemView.findViewById(R.id.tv_coupon_discount);
        }
    }

    /**
     * The "no coupon" row needs only its selector, whose state is set in onBindViewHolder.
     */
    public class NonViewHolder extends RecyclerView.ViewHolder {
        public View iv_coupons_selector;//优惠券选择器


        public NonViewHolder(View itemView) {
            super(itemView);
            iv_coupons_selector = itemView.findViewById(R.id.iv_coupons_selector);
        }
    }


}
