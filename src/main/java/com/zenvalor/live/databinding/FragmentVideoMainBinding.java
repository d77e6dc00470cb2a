/*
 * Binds an inflated video page layout: a media view, a top bar with a back icon and speed text, a
 * view pager, an EmptyLayout root and a control button. A TopicPresenter can be set as variable 6.
 * Its only use is at click time, when the control button's listener forwards the click to
 * postVideoShare if a presenter is present. The full pass queued by invalidateAll attaches that
 * listener once, and bind accepts only a root tagged with this layout's marker.
 */
package com.zenvalor.live.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.presenter.TopicPresenter;
import com.zenvalor.live.widget.EmptyLayout;
import com.zenvalor.live.widget.NoScrollViewPager;
import com.zenvalor.live.widget.media.QLMediaView;

public class FragmentVideoMainBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 is not in the table because the control button is found by its binding tag. The
        // listed ids fill slots 2 to 6, giving an array of 7 with the root at 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mediaView, 2);
        sViewsWithIds.put(R.id.topView, 3);
        sViewsWithIds.put(R.id.iv_back, 4);
        sViewsWithIds.put(R.id.tvSpeed, 5);
        sViewsWithIds.put(R.id.viewpager, 6);
    }

    /**
     * Bit 1 marks a presenter change and bit 2 the full pass. Starting at -1 reports pending work
     * until the first pass clears it.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final ImageView controlButton;
    @NonNull
    public final EmptyLayout emptyLayout;
    @NonNull
    public final QLMediaView mediaView;
    @NonNull
    public final RelativeLayout topView;
    @NonNull
    public final TextView speedText;
    @NonNull
    public final NoScrollViewPager viewPager;
    @Nullable
    private final View.OnClickListener mCallback9;

    public FragmentVideoMainBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] views = android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.backIcon = (ImageView) views[4];
        this.controlButton = (ImageView) views[1];
        // The control button and the root both have their tags cleared after capture; for the root
        // this lets setRootTag attach this binding.
        this.controlButton.setTag(null);
        this.emptyLayout = (EmptyLayout) views[0];
        this.emptyLayout.setTag(null);
        this.mediaView = (QLMediaView) views[2];
        this.topView = (RelativeLayout) views[3];
        this.speedText = (TextView) views[5];
        this.viewPager = (NoScrollViewPager) views[6];
        setRootTag(root);
        // Source id 1 is the only one used, which is why the click handler never checks sourceId.
        this.mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-pass bit is set, the one executeBindings tests before attaching the
            // listener.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 6 is recognised, and its cast throws ClassCastException for a value of another
        // type. Any other id returns false.
        boolean variableSet = true;
        // 6 is the presenter variable id
        if (6 == variableId) {
            setPresenter((com.zenvalor.live.presenter.TopicPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Nullable
    private TopicPresenter presenter;

    public void setPresenter(@Nullable TopicPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // Bit 1 is recorded and a rebind requested, but the pass only tests bit 2, so the new
            // presenter reaches no view. The click handler reads the field directly instead.
            mDirtyFlags = mDirtyFlags | 1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Copying and clearing under the lock keeps a bit set by a setter during this pass for
            // the next pass.
            this.mDirtyFlags = 0L;
        }
        com.zenvalor.live.presenter.TopicPresenter presenter = this.presenter;
        // flag 2 marks the initial full rebind
        if ((dirtyFlags & 2) != 0) {
            // The listener is attached once. Later passes started by setPresenter see only bit 1
            // and skip this branch.
            this.controlButton.setOnClickListener(mCallback9);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // The presenter is read when the click happens. If it is null, the click is ignored.
        boolean modelPresenter = false;
        com.zenvalor.live.presenter.TopicPresenter modelPresenter1 = null;
        modelPresenter1 = this.presenter;

        modelPresenter = (modelPresenter1) != (null);
        if (modelPresenter) {
            modelPresenter1.postVideoShare(callbackArg_0);
        }
    }

    @NonNull
    public static FragmentVideoMainBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, null included, throws a RuntimeException naming the tag.
        if ("layout/fragment_video_main_0".equals(view.getTag())) {
            return new FragmentVideoMainBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
