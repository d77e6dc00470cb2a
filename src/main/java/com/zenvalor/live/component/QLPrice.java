/*
 * Shows a price in three child TextViews: tv_free, tv_price and tv_discount. Both setViewType and
 * setTypePrice find these views by id each time they are called, so the children must already be
 * in the layout. setViewType only restyles the views, while setTypePrice chooses which views are
 * visible and what text they show.
 */
package com.zenvalor.live.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.util.DensityUtil;
import com.zenvalor.live.util.Utils;

public class QLPrice extends LinearLayout{

    private TextView tv_discount;
    private TextView tv_price;
    private TextView tv_free;
    public QLPrice(Context context) {
        this(context,null);
    }

    /**
     * Neither constructor adds the child views; they come from wherever this layout is filled.
     */
    public QLPrice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only viewType 1 changes the styling. Any other value just looks up the views and sets the
     * strike-through flag on tv_price.
     */
    public void setViewType(int viewType){
        tv_free = (TextView) findViewById(R.id.tv_free);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        if(viewType == 1) {
            tv_free.setBackgroundResource(R.drawable.background_view_24d04d_rect);
            tv_free.setTextColor(Color.WHITE);
            // The free label gets 4dp of horizontal padding and 1dp of vertical padding, converted
            // to pixels for the current screen density.
            int param =DensityUtil.dip2px(getContext() , 4)  ;
            int topBottomPadding = DensityUtil.dip2px(getContext() , 1) ;
            tv_free.setPadding(param,topBottomPadding,param,topBottomPadding);
            tv_discount.setTextColor(getContext().getResources().getColor(R.color.color_505559));
            tv_price.setTextColor(Color.WHITE);
        }
    }

    /**
     * Returns false when nothing is shown or only the free label is shown, for an empty price, "0"
     * or "-1". Any other numeric value returns true, including a negative number that falls into
     * the free branch.
     */
    public boolean setTypePrice(String index ,String prize,String vipPrize) {
        boolean isShow = true;
        tv_free = (TextView) findViewById(R.id.tv_free);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tv_discount = (TextView) findViewById(R.id.tv_discount);
        // An empty or null price hides all three views.
        if (TextUtils.isEmpty(prize)) {
            tv_free.setVisibility(View.GONE);
            tv_discount.setVisibility(View.GONE);
            tv_price.setVisibility(View.GONE);
            isShow = false;
        } else {
            if ("0".equals(prize)) {
                tv_free.setVisibility(View.VISIBLE);
                tv_discount.setVisibility(View.GONE);
                tv_price.setVisibility(View.GONE);
                isShow = false;
            } else {
                if("-1".equals(prize)){
                    tv_free.setVisibility(View.GONE);
                    tv_discount.setVisibility(View.GONE);
                    tv_price.setVisibility(View.GONE);
                    isShow = false;
                }else {
                    // A price that is not numeric throws NumberFormatException here. A bad
                    // vipPrize, by contrast, is caught below and leaves vipCost at 0.
                    double dPrice = Double.parseDouble(prize);
                    double cost = Utils.div(dPrice, 100, 2);
                    double vipCost = 0;
                    int costHaveNoPoint = (int) cost;

                    String costshow = cost + "";
                    // Whole values drop the decimal part; for example, a cost of 20.0 is shown as
                    // "20", while 19.9 stays "19.9".
                    if (cost - (double) ((int) cost) == 0) {
                        costshow = costHaveNoPoint + "";
                    }

                    if (dPrice > 0) {

                        try {
                            vipCost = Double.parseDouble(vipPrize);
                            vipCost = Utils.div(vipCost, 100, 2);
                        } catch (Exception e) {

                        }

                        // With a positive VIP price, tv_discount shows that price and tv_price
                        // shows the normal price struck through. Otherwise tv_discount shows the
                        // normal price and tv_price is hidden.
                        if (vipCost > 0) {
                            tv_discount.setText("\u00A5" + vipCost);
                            tv_price.setText(costshow + "");
                            tv_price.setVisibility(View.VISIBLE);
                        } else {
                            tv_discount.setText("\u00A5" + costshow);
                            tv_price.setVisibility(View.GONE);
                        }
                        tv_discount.setVisibility(View.VISIBLE);
                        tv_free.setVisibility(View.GONE);

                    } else {
                        tv_price.setVisibility(View.GONE);
                        tv_discount.setVisibility(View.GONE);
                        tv_free.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
     // The result tells the caller whether a paid price is being displayed.
     return isShow;
   }

}
