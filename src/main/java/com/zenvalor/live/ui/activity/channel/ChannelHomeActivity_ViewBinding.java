/*
 * Copies views from a ChannelHomeActivity layout into that activity's fields and later clears them
 * again. The constructor looks up each view id through a ButterKnife Finder and writes the result
 * straight into the target. unbind nulls the same fields and then drops the target, so each
 * binding can be unbound only once. The field list in unbind has to stay in step with the one in
 * the constructor.
 */
package com.zenvalor.live.ui.activity.channel;

import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvalor.live.R;
import com.zenvalor.live.widget.TopBarView;

/**
 * The type bound lets one binding serve ChannelHomeActivity or any subclass of it. target is the
 * only state and becomes null after unbind.
 */
public class ChannelHomeActivity_ViewBinding<T extends ChannelHomeActivity> implements Unbinder {
    protected T target;

    /**
     * Entry point for a root View: it delegates with Finder.VIEW, so every lookup searches inside
     * that view.
     */
    public ChannelHomeActivity_ViewBinding(T target, View source) {
      this(target, Finder.VIEW, source);
    }

    /**
     * findRequiredView throws when an id is absent, and the quoted field name goes into that error
     * message. The target fields must be reachable from this package, because they are assigned
     * directly.
     */
    public ChannelHomeActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mSuccessView = finder.findRequiredView(source, R.id.success_view, "field 'mSuccessView'");
        target.mErrorView = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
        target.mSettingArea = finder.findRequiredView(source, R.id.setting_area, "field 'mSettingArea'");
        // findRequiredViewAsType also casts the found view to the given class, so a layout widget
        // of a different type fails here rather than later.
        target.mChannelLogo = finder.findRequiredViewAsType(source, R.id.channel_logo, "field 'mChannelLogo'", SimpleDraweeView.class);
        target.mChannelName = finder.findRequiredViewAsType(source, R.id.channel_name, "field 'mChannelName'", TextView.class);
        target.mLiveName = finder.findRequiredViewAsType(source, R.id.live_name, "field 'mLiveName'", TextView.class);
        target.mChannelNumber = finder.findRequiredViewAsType(source, R.id.channel_number, "field 'mChannelNumber'", TextView.class);
        target.mMoney = finder.findRequiredViewAsType(source, R.id.money, "field 'mMoney'", TextView.class);
        target.mPeopleNumber = finder.findRequiredViewAsType(source, R.id.people_number, "field 'mPeopleNumber'", TextView.class);
        target.mPeopleLisView = finder.findRequiredViewAsType(source, R.id.sign_up_list, "field 'mPeopleLisView'", LinearLayout.class);
        target.mNoSignUp = finder.findRequiredViewAsType(source, R.id.no_sign_up, "field 'mNoSignUp'", TextView.class);
        target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
        // Plain View lookups like this keep the field's declared View type, and no cast is
        // checked.
        target.mCSettingArea = finder.findRequiredView(source, R.id.setting_area_c, "field 'mCSettingArea'");
        target.mBSettingArea = finder.findRequiredView(source, R.id.setting_area_b, "field 'mBSettingArea'");
        target.mBtnBuyChannel = finder.findRequiredViewAsType(source, R.id.btn_buy_channel, "field 'mBtnBuyChannel'", TextView.class);
        target.mCreateTopicArea = finder.findRequiredView(source, R.id.create_topic_area, "field 'mCreateTopicArea'");
        target.mBtnPromotionCodePassWay = finder.findRequiredView(source, R.id.btn_promotion_code_pass_way, "field 'mBtnPromotionCodePassWay'");
        target.mTopBarView = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopBarView'", TopBarView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call lands here, because target was already cleared at the end of the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field lets the activity's views be collected even if the activity outlives
        // its layout.
        target.mSuccessView = null;
        target.mErrorView = null;
        target.mSettingArea = null;
        target.mChannelLogo = null;
        target.mChannelName = null;
        target.mLiveName = null;
        target.mChannelNumber = null;
        target.mMoney = null;
        target.mPeopleNumber = null;
        target.mPeopleLisView = null;
        target.mNoSignUp = null;
        target.mViewPager = null;
        target.mTabLayout = null;
        target.mCSettingArea = null;
        target.mBSettingArea = null;
        target.mBtnBuyChannel = null;
        target.mCreateTopicArea = null;
        target.mBtnPromotionCodePassWay = null;
        target.mTopBarView = null;

        // Clearing target last arms the null check above against repeat calls.
        this.target = null;
    }
}
