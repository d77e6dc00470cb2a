/*
 * Holds typed references to a screen showing two CircleImageView icons with their titles (the wb
 * and wx pairs), a bind text, a bind button, a top line and a toolbar under a LinearLayout root.
 * The constructor fills a 9-slot array, with the root in slot 0 and slots 1 to 8 from the ids in
 * the static block, and casts each slot to a public field. No variables are accepted and
 * executeBindings only clears the dirty bits, so nothing is bound to the views here.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.CircleImageView;
import com.zenvalor.live.widget.TopBarView;

public class WeiboBindWechatBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // 成员变量
    private long mDirtyFlags = -1;
    @NonNull
    public final TextView bindButton;
    @NonNull
    public final TextView bindText;
    @NonNull
    public final CircleImageView wbIcon;
    @NonNull
    public final CircleImageView wxIcon;
    // 根view
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final TextView wbTitle;
    @NonNull
    public final TextView wxTitle;
    @NonNull
    public final TopBarView toolbar;
    @NonNull
    public final View topLine;

    // 关联控件 id 初始化
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        // topline1 fills slot 2, which becomes the topLine field.
        sViewsWithIds.put(R.id.topline1, 2);
        sViewsWithIds.put(R.id.icon_wb, 3);
        sViewsWithIds.put(R.id.title_wb, 4);
        sViewsWithIds.put(R.id.bind_text, 5);
        sViewsWithIds.put(R.id.icon_wx, 6);
        sViewsWithIds.put(R.id.title_wx, 7);
        // bindBtn fills slot 8 and is cast to TextView for bindButton.
        sViewsWithIds.put(R.id.bindBtn, 8);
    }

    public WeiboBindWechatBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // 9 slots cover indexes 0 to 8: the root plus the eight mapped ids.
        final Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds);
        this.bindButton = (TextView) views[8];
        this.bindText = (TextView) views[5];
        this.wbIcon = (CircleImageView) views[3];
        this.wxIcon = (CircleImageView) views[6];
        this.rootLayout = (LinearLayout) views[0];
        // Clears the root's lookup tag before setRootTag stores this binding on the root.
        this.rootLayout.setTag(null);
        this.wbTitle = (TextView) views[4];
        this.wxTitle = (TextView) views[7];
        this.toolbar = (TopBarView) views[1];
        this.topLine = (View) views[2];
        this.setRootTag(view);
        // Sets bit 1 and schedules a rebind, so hasPendingBindings is true until executeBindings
        // runs.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit suffices because the layout has no variables to track.
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Reports every id as set even though nothing is stored.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Only resets the bits, which makes hasPendingBindings false.
            this.mDirtyFlags = 0;
        }
    }

    // view tag
    @NonNull
    public static WeiboBindWechatBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // 获取tag，若与生成的不同则抛出异常
        if (!"layout/activity_weibo_bind_wechat_0".equals(view.getTag())) {
            // A null tag also fails the equals check and ends here.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WeiboBindWechatBinding(bindingComponent, view);
    }

}
