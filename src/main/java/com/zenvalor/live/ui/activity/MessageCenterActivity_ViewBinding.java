/*
 * Binds the toolbar, tab layout and pager fields of a MessageCenterActivity to views found by id
 * under a root view. The one-argument constructor uses the window's decor view as the root. unbind
 * nulls the target and then every bound field.
 */
package com.zenvalor.live.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.component.SlidingTabLayout;
import com.zenvalor.live.widget.TopBarView;

public class MessageCenterActivity_ViewBinding implements Unbinder {
    private MessageCenterActivity target;

    @UiThread
    public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
        // Call this only after the content view is set, or the required lookups throw because the
        // ids are not found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageCenterActivity_ViewBinding(MessageCenterActivity target, View source) {
        this.target = target;

        target.topBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'topBarView'", TopBarView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_message_center, "field 'mTabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_message_center, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageCenterActivity target = this.target;
        // Clearing target first makes any later unbind call throw rather than run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarView = null;
        target.mTabLayout = null;
        target.viewPager = null;
    }
}
