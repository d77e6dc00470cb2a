/*
 * Binds four views from the activity's layout into its fields and clears them again. Either
 * constructor looks each view up by id, with the type checked where a class is given, and stores
 * it on the target. unbind() nulls the same fields and may only run once.
 */
package com.zenvalor.live.ui.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class LiveManagerMemberActivity_ViewBinding<T extends LiveManagerMemberActivity> implements Unbinder {
    private LiveManagerMemberActivity target;

    @UiThread
    public LiveManagerMemberActivity_ViewBinding(LiveManagerMemberActivity target) {
        // With no view given, lookups start from the decor view of the activity's window, which
        // covers its whole layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveManagerMemberActivity_ViewBinding(LiveManagerMemberActivity target, View source) {
        this.target = target;

        // A required lookup throws when the id is missing or the view has a different type, and
        // the quoted field name appears in that error.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
        target.mInviteManager = Utils.findRequiredViewAsType(source, R.id.invite_manager, "field 'mInviteManager'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.live_manager_list, "field 'mRecyclerView'", SuperRecyclerView.class);
        target.mErrorView = Utils.findRequiredView(source, R.id.iv_try_load, "field 'mErrorView'");
    }

    /**
     * This variant routes each lookup through a Finder over any source object instead of a View.
     */
    public LiveManagerMemberActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
        target.mInviteManager = finder.findRequiredViewAsType(source, R.id.invite_manager, "field 'mInviteManager'", TextView.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.live_manager_list, "field 'mRecyclerView'", SuperRecyclerView.class);
        target.mErrorView = finder.findRequiredView(source, R.id.iv_try_load, "field 'mErrorView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveManagerMemberActivity target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored reference is cleared first, so the field resets below use the local copy.
        this.target = null;

        target.mTitle = null;
        target.mInviteManager = null;
        target.mRecyclerView = null;
        target.mErrorView = null;
    }
}
