/*
 * Butter Knife binding for NewHomePageMoreClickJumpFragment: it finds the SuperRecyclerView and
 * the fail_ui view by id and assigns them to the fragment's fields. A missing view makes
 * construction throw. unbind sets both fields to null, and calling it twice throws.
 */
package com.zenvalor.live.ui.fragment.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class NewHomePageMoreClickJumpFragment_ViewBinding implements Unbinder {
    private NewHomePageMoreClickJumpFragment target;

    @UiThread
    public NewHomePageMoreClickJumpFragment_ViewBinding(NewHomePageMoreClickJumpFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SuperRecyclerView.class);
        // fail_ui is bound as a plain View, so no type check is applied to it.
        target.fail_ui = Utils.findRequiredView(source, R.id.fail_ui, "field 'fail_ui'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NewHomePageMoreClickJumpFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.fail_ui = null;
    }
}
