/*
 * Binds the views of a topic introduction fragment's layout into that fragment's fields and
 * releases them again, following ButterKnife's Unbinder contract. The constructor looks up each
 * field by resource id in the given root view, and unbind() must then be called exactly once after
 * that view is gone.
 */
package com.zenvalor.live.ui.fragment.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class ConsumerTopicIntroduceFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields get filled; set to null by unbind() so that a repeated call can be
     * detected.
     */
    private ConsumerTopicIntroduceFragment target;

    /**
     * Each lookup throws, naming the field, if source lacks the id, and the typed lookups also
     * throw if the view is not of the stated class, so the layout must contain all eleven ids.
     */
    @UiThread
    public ConsumerTopicIntroduceFragment_ViewBinding(ConsumerTopicIntroduceFragment target, View source) {
        this.target = target;

        // mSuccessView and mErrorView are kept as plain View, so for them only presence is
        // checked.
        target.mSuccessView = Utils.findRequiredView(source, R.id.success_view, "field 'mSuccessView'");
        target.mErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SuperRecyclerView.class);
        target.mTopBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopBarView'", TopBarView.class);
        target.btn_into_topic_studio = Utils.findRequiredViewAsType(source, R.id.btn_into_topic_studio, "field 'btn_into_topic_studio'", TextView.class);
        target.btn_into_topic_unlock = Utils.findRequiredViewAsType(source, R.id.btn_into_topic_unlock, "field 'btn_into_topic_unlock'", FrameLayout.class);
        target.layout_topic_buy = Utils.findRequiredViewAsType(source, R.id.layout_topic_buy, "field 'layout_topic_buy'", LinearLayout.class);
        target.tv_mark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tv_mark'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.layout_channel_buy = Utils.findRequiredViewAsType(source, R.id.layout_channel_buy, "field 'layout_channel_buy'", LinearLayout.class);
        target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConsumerTopicIntroduceFragment target = this.target;
        // Copying to a local and nulling the field first makes a second unbind() fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every reference lets the old view tree be collected while the fragment object
        // lives on.
        target.mSuccessView = null;
        target.mErrorView = null;
        target.mRecyclerView = null;
        target.mTopBarView = null;
        target.btn_into_topic_studio = null;
        target.btn_into_topic_unlock = null;
        target.layout_topic_buy = null;
        target.tv_mark = null;
        target.tv_price = null;
        target.layout_channel_buy = null;
        target.tv_coupon = null;
    }
}
