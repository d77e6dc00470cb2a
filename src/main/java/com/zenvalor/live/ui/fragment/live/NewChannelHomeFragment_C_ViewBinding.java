/*
 * Extends the base channel home binding with the fields that only the _C fragment variant has.
 * Construction runs the base binding first, so the shared fields are filled before the variant's
 * own fields. unbind() reverses this order: it clears the variant's fields and then delegates to
 * the base unbind(), which clears the shared ones. Each level keeps its own target reference and
 * its own repeat check.
 */
package com.zenvalor.live.ui.fragment.live;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;

public class NewChannelHomeFragment_C_ViewBinding extends NewChannelHomeFragment_ViewBinding {
    /**
     * Typed as the subclass so its extra fields can be assigned; the base binding keeps the same
     * object in its own field.
     */
    private NewChannelHomeFragment_C target;

    @UiThread
    public NewChannelHomeFragment_C_ViewBinding(NewChannelHomeFragment_C target, View source) {
        // Because this runs first, a missing shared id fails before any of the variant's fields is
        // looked up.
        super(target, source);
        this.target = target;

        target.mTopBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopBarView'", TopBarView.class);
        // Several fields, such as layout_topic_buy, iv_more, symbol and txt_buy, are kept as plain
        // View, so only their presence is checked.
        target.layout_topic_buy = Utils.findRequiredView(source, R.id.layout_topic_buy, "field 'layout_topic_buy'");
        target.tv_mark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tv_mark'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_price1 = Utils.findRequiredViewAsType(source, R.id.tv_price1, "field 'tv_price1'", TextView.class);
        target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
        target.tv_vip_cost = Utils.findRequiredViewAsType(source, R.id.tv_vip_cost, "field 'tv_vip_cost'", TextView.class);
        target.iv_more = Utils.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
        target.layout_channel_pintuan = Utils.findRequiredView(source, R.id.layout_channel_pintuan, "field 'layout_channel_pintuan'");
        target.layout_coup_buy = Utils.findRequiredView(source, R.id.layout_coup_buy, "field 'layout_coup_buy'");
        target.symbol = Utils.findRequiredView(source, R.id.symbol, "field 'symbol'");
        target.txt_buy = Utils.findRequiredView(source, R.id.txt_buy, "field 'txt_buy'");
        target.tv_channel_pintuan_price = Utils.findRequiredViewAsType(source, R.id.tv_channel_pintuan_price, "field 'tv_channel_pintuan_price'", TextView.class);
        target.tv_channel_join_pintuan = Utils.findRequiredViewAsType(source, R.id.tv_channel_join_pintuan, "field 'tv_channel_join_pintuan'", TextView.class);
        target.tv_invite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tv_invite'", TextView.class);
        target.tv_study = Utils.findRequiredViewAsType(source, R.id.tv_study, "field 'tv_study'", TextView.class);
    }

    @Override
    public void unbind() {
        NewChannelHomeFragment_C target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling this level's target first makes a second unbind() on this binding throw here.
        this.target = null;

        target.mTopBarView = null;
        target.layout_topic_buy = null;
        target.tv_mark = null;
        target.tv_price = null;
        target.tv_price1 = null;
        target.discount = null;
        target.tv_vip_cost = null;
        target.iv_more = null;
        target.layout_channel_pintuan = null;
        target.layout_coup_buy = null;
        target.symbol = null;
        target.txt_buy = null;
        target.tv_channel_pintuan_price = null;
        target.tv_channel_join_pintuan = null;
        target.tv_invite = null;
        target.tv_study = null;

        // Must stay and come last, or the shared fields bound by the base class would keep holding
        // the old views.
        super.unbind();
    }
}
