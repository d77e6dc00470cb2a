/*
 * Binds the row layout item_downloading_listen, exposing its ten child views as public fields for
 * callers to fill in directly. It has no bound variables, so setVariable, invalidateAll and
 * executeBindings only keep the dirty-flag bookkeeping that ViewDataBinding expects, and no view
 * is ever written from here.
 */
package com.zenvalor.live.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;

public class DownloadingListenBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    @NonNull
    public final ImageView checkStatus;

    @NonNull
    public final TextView downloadHint;

    @NonNull
    public final RelativeLayout downloadOpear;

    @NonNull
    public final TextView downloadPercent;

    @NonNull
    public final ImageView downloadStatus;

    @NonNull
    public final ImageView playState;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout topicContent;

    @NonNull
    public final RoundImageView topicLogo;

    @NonNull
    public final TextView topicName;

    @NonNull
    private final LinearLayout rootView;
    private long dirtyFlags = -1;

    static {
        // Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root,
        // and slots 1 to 10 are the children copied into the fields below.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.check_status, 1);
        viewsWithIds.put(R.id.topic_logo, 2);
        viewsWithIds.put(R.id.play_state, 3);
        viewsWithIds.put(R.id.topic_content, 4);
        viewsWithIds.put(R.id.topic_name, 5);
        viewsWithIds.put(R.id.download_opear, 6);
        viewsWithIds.put(R.id.download_status, 7);
        viewsWithIds.put(R.id.download_hint, 8);
        viewsWithIds.put(R.id.download_percent, 9);
        viewsWithIds.put(R.id.progressbar, 10);
    }

    public DownloadingListenBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eleven slots: the root plus the ten ids registered above. A layout without one of those
        // ids leaves its slot null, and the matching @NonNull field would then hold null.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, includes, viewsWithIds);
        this.checkStatus = (ImageView) bindings[1];
        this.downloadHint = (TextView) bindings[8];
        this.downloadOpear = (RelativeLayout) bindings[6];
        this.downloadPercent = (TextView) bindings[9];
        this.downloadStatus = (ImageView) bindings[7];
        this.rootView = (LinearLayout) bindings[0];
        // The root carries the layout tag that bind() checked; clearing it after lookup leaves the
        // view's tag free for other use.
        this.rootView.setTag(null);
        this.playState = (ImageView) bindings[3];
        this.progressBar = (ProgressBar) bindings[10];
        this.topicContent = (LinearLayout) bindings[4];
        this.topicLogo = (RoundImageView) bindings[2];
        this.topicName = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this class uses. It just makes hasPendingBindings report true
            // until the next executeBindings pass clears it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids are declared, so nothing is stored. Every id, known or not, is reported
        // as accepted.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and reset under the lock so hasPendingBindings turns false; no view
        // depends on them, so nothing else happens.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static DownloadingListenBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view inflated from this exact layout carries this tag. Any other view, or one
        // with no tag, fails here with a RuntimeException naming the tag it found.
        if (!"layout/item_downloading_listen_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DownloadingListenBinding(bindingComponent, view);
    }
}
