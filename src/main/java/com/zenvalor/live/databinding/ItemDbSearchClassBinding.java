/*
 * Binds a search-section header row to a SearchPresenter and a keyword string. The keyword text
 * shows the keyword, and the delete image is hidden when the keyword equals a fixed label. Setters
 * set dirty bits and request a rebind, and executeBindings rewrites the views under masks built
 * from those bits. Clicks on the delete image go through one callback to the presenter's
 * onSearchCleared. The flow layout and empty text are only exposed for callers to fill.
 */
package com.zenvalor.live.databinding;

import android.databinding.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.presenter.SearchPresenter;
import com.zenvalor.live.util.StringUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ItemDbSearchClassBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * The flow layout (slot 3) and the empty text (slot 4) are found by id; the other views are
     * located through their layout tags.
     */
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final TagFlowLayout flowLayout;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView deleteImage;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final TextView keywordText;
    @Nullable
    private SearchPresenter presenter;
    @Nullable
    private final View.OnClickListener callback;
    @Nullable
    private String keyword;
    // bits: 1 presenter, 2 keyword, 4 full rebind
    private long dirtyFlags = -1;

    public ItemDbSearchClassBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: 0 root, 1 keyword text, 2 delete image, 3 flow layout, 4 empty text.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.flowLayout = (TagFlowLayout) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.deleteImage = (ImageView) bindings[2];
        this.deleteImage.setTag(null);
        this.emptyText = (TextView) bindings[4];
        this.keywordText = (TextView) bindings[1];
        this.keywordText.setTag(null);
        setRootTag(root);
        // Source id 1 is the only callback, so _internalCallbackOnClick ignores sourceId.
        this.callback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is in both masks 6 and 4, so the first pass attaches the listener, sets the
            // visibility and writes the keyword text.
            this.dirtyFlags = 0x4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 6 goes to the presenter and id 5 to the keyword; other ids return false, and a wrong
        // type throws ClassCastException.
        boolean variableSet = true;
        if (6 == variableId) {
            setPresenter((SearchPresenter) variable);
        } else if (5 == variableId) {
            setKeyword((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 1 is in no mask tested by executeBindings, so a new presenter rewrites no view; the
     * click handler reads the field directly and still uses it.
     */
    public void setPresenter(@Nullable SearchPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Bit 2 is in mask 6, so a new keyword rewrites both the delete image's visibility and the
     * keyword text.
     */
    public void setKeyword(@Nullable String keyword) {
        this.keyword = keyword;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SearchPresenter presenter = this.presenter;
        String keyword = this.keyword;
        int historyVisible = 0;
        // Example: after setKeyword the flags are 2; 2 & 6 = 2, so isHot and the visibility are
        // recomputed, while 2 & 4 = 0 leaves the listener alone.
        if ((dirtyFlags & 6) != 0) {
            // isHot is true only when the keyword matches the fixed label exactly.
            boolean isHot = StringUtils.isEquals(keyword, "热门搜索");
            if ((dirtyFlags & 6) != 0) {
                dirtyFlags |= isHot ? 16 : 8;
            }
            // the delete icon is hidden for the hot-search section
            historyVisible = isHot ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 4) != 0) {
            // The listener is attached only on a full rebind (bit 4).
            this.deleteImage.setOnClickListener(this.callback);
        }
        if ((dirtyFlags & 6) != 0) {
            // Visibility and text are written in the same pass, so the icon state always matches
            // the keyword shown; a null keyword is written as null text.
            this.deleteImage.setVisibility(historyVisible);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.keywordText, keyword);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The presenter is read at click time, and nothing happens when it is null.
        SearchPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.onSearchCleared(callbackArg_0);
        }
    }

    @NonNull
    public static ItemDbSearchClassBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A mismatched tag throws RuntimeException naming the tag found.
        if (!"layout/item_db_search_class_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDbSearchClassBinding(bindingComponent, view);
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flowlayout, 3);
        sViewsWithIds.put(R.id.tv_empty, 4);
    }
}
