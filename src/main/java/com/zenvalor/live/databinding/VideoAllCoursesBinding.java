/*
 * Binds a section header made of a title and a RecyclerView. The title text and its visibility
 * follow the title string, and a click on the title is forwarded to a TopicPresenter. Setters mark
 * dirty bits 0x1 (title) and 0x2 (presenter), and 0x4 means a full refresh. executeBindings
 * updates the title for 0x1 or 0x4, and attaches the click listener only on 0x4. The presenter is
 * read when a click happens, not during binding.
 */
package com.zenvalor.live.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.presenter.TopicPresenter;
import com.zenvalor.live.util.StringUtils;

public class VideoAllCoursesBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    private final TextView titleView;

    @NonNull
    public final RecyclerView recyclerView;
    private long dirtyFlags = -1;

    @Nullable
    private TopicPresenter presenter;

    /**
     * A single listener made in the constructor with id 1. It routes clicks back into
     * _internalCallbackOnClick.
     */
    @Nullable
    private final View.OnClickListener callback;
    @Nullable
    private String title;

    static {
        viewsWithIds = new android.util.SparseIntArray();
        // Only the RecyclerView in slot 2 is found by id and exposed publicly, for callers to set
        // an adapter and layout manager.
        viewsWithIds.put(com.zenvalor.live.R.id.recyclerView, 2);
    }

    public VideoAllCoursesBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        setRootTag(root);
        // The listener must exist before invalidateAll, because the first binding pass is what
        // attaches it.
        this.callback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Id 2 selects the title and id 6 the presenter; any other id returns false.
        if (2 == variableId) {
            setTitle((String) variable);
        } else if (6 == variableId) {
            setPresenter((TopicPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setPresenter(@Nullable TopicPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // Bit 0x2 is outside both masks in executeBindings (0x5 and 0x4), so a presenter
            // change alone updates no view. The new presenter is still used because the click
            // handler reads the field each time it runs.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String title = null;
        int titleViewVISIBLEtitleViewGONE = 0;
        boolean isEmptyTitle = false;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        title = this.title;
        TopicPresenter presenter = this.presenter;

        if ((dirtyFlags & 0x5L) != 0) {

            // When StringUtils.isBlank reports the title blank, the title view is hidden with
            // GONE; otherwise it is VISIBLE and shows the title.
            isEmptyTitle = StringUtils.isBlank(title);
            if ((dirtyFlags & 0x5L) != 0) {
                if (isEmptyTitle) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            if (isEmptyTitle) {
                titleViewVISIBLEtitleViewGONE = View.GONE;
            } else {
                titleViewVISIBLEtitleViewGONE = View.VISIBLE;
            }
        }
        // The listener never changes, so it is attached only on a full refresh, which happens in
        // the constructor's pass.
        if ((dirtyFlags & 0x4L) != 0) {
            this.titleView.setOnClickListener(this.callback);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
            this.titleView.setVisibility(titleViewVISIBLEtitleViewGONE);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int flag, View callbackArg_0) {
        boolean presenterJavaLangObjectNull = false;
        TopicPresenter presenter = this.presenter;
        // Clicks made while no presenter is set are ignored.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
            presenter.showCourseList(callbackArg_0);
        }
    }

    @NonNull
    public static VideoAllCoursesBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout passes; any other view throws with the tag it
        // found.
        if (!"layout/item_db_video_all_courses_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VideoAllCoursesBinding(bindingComponent, view);
    }
}
