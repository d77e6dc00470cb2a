/*
 * Binds the shared views of the channel home fragment into its fields and releases them on
 * unbind(), following ButterKnife's Unbinder contract. It is the base of the _C variant binding,
 * which calls this constructor first and this unbind() last, so the _C layout must also provide
 * every id looked up here.
 */
package com.zenvalor.live.ui.fragment.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.EmptyLayout;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class NewChannelHomeFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind() so that a repeated call can be detected.
     */
    private NewChannelHomeFragment target;

    @UiThread
    public NewChannelHomeFragment_ViewBinding(NewChannelHomeFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing, and the typed ones also throw on a class
        // mismatch, so one missing id stops the whole binding.
        target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SuperRecyclerView.class);
        // Not every field name follows its id: mSettingArea comes from operate and mCBtnBuyChannel
        // comes from btn_buy_channel.
        target.mSettingArea = Utils.findRequiredView(source, R.id.operate, "field 'mSettingArea'");
        target.mBSettingArea = Utils.findRequiredView(source, R.id.setting_area_b, "field 'mBSettingArea'");
        target.mCSettingArea = Utils.findRequiredView(source, R.id.setting_area_c, "field 'mCSettingArea'");
        target.mBtnPromotionCodePassWay = Utils.findRequiredView(source, R.id.btn_promotion_code_pass_way, "field 'mBtnPromotionCodePassWay'");
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
        target.mFavorable = Utils.findRequiredViewAsType(source, R.id.favorable, "field 'mFavorable'", TextView.class);
        target.mTitleBarLine = Utils.findRequiredView(source, R.id.title_bar_line, "field 'mTitleBarLine'");
        target.mBtnSpell = Utils.findRequiredViewAsType(source, R.id.btn_spell, "field 'mBtnSpell'", TextView.class);
        target.mCBtnBuyChannel = Utils.findRequiredView(source, R.id.btn_buy_channel, "field 'mCBtnBuyChannel'");
        target.tvConsult = Utils.findRequiredViewAsType(source, R.id.tvConsult, "field 'tvConsult'", TextView.class);
        target.btn_promotion_code = Utils.findRequiredView(source, R.id.btn_promotion_code, "field 'btn_promotion_code'");
        target.layout_tab_contain = Utils.findRequiredView(source, R.id.layout_tab_contain, "field 'layout_tab_contain'");
    }

    /**
     * Subclass bindings clear their own fields and must then call this to release the shared ones.
     */
    @Override
    @CallSuper
    public void unbind() {
        NewChannelHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All fourteen references are dropped so that the destroyed view tree is no longer held by
        // the fragment.
        target.empty_view = null;
        target.mRecyclerView = null;
        target.mSettingArea = null;
        target.mBSettingArea = null;
        target.mCSettingArea = null;
        target.mBtnPromotionCodePassWay = null;
        target.mPrice = null;
        target.mFavorable = null;
        target.mTitleBarLine = null;
        target.mBtnSpell = null;
        target.mCBtnBuyChannel = null;
        target.tvConsult = null;
        target.btn_promotion_code = null;
        target.layout_tab_contain = null;
    }
}
