package com.zenvalor.live.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zenvalor.live.model.channel.ChargeConfigsModel;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Price label of a channel: "免费" for free channels, otherwise the lowest configured price
 * ("¥9.9", "¥30/月" for monthly charges).
 */
public class ChannelPriceView extends AppCompatTextView {

    private static final DecimalFormat MONEY = new DecimalFormat("0.##");

    public ChannelPriceView(Context context) {
        super(context);
    }

    public ChannelPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param chargeType    "flexible" for monthly charges; anything else is a one-off price
     * @param chargeConfigs price options in cents, from the channel; none means free
     */
    public void setData(String chargeType, List<ChargeConfigsModel> chargeConfigs) {
        ChargeConfigsModel cheapest = null;
        if (chargeConfigs != null) {
            for (ChargeConfigsModel config : chargeConfigs) {
                if (cheapest == null || config.getPrice() < cheapest.getPrice()) {
                    cheapest = config;
                }
            }
        }
        if (cheapest == null || cheapest.getPrice() <= 0) {
            setText("免费");
            return;
        }
        String price = "¥" + MONEY.format(cheapest.getPrice() / 100d);
        if ("flexible".equals(chargeType) && cheapest.getChargeMonths() > 0) {
            price += "/" + (cheapest.getChargeMonths() == 1 ? "" : cheapest.getChargeMonths()) + "月";
        }
        setText(price);
    }
}
