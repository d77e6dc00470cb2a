/*
 * Holds typed references to the views of the dynamic-publishing screen and forwards clicks on
 * three action texts to a PublishFeedPresenter. The constructor fills a 19-slot array from the
 * view tree and casts each slot to a public field. It also wraps three ViewStubs in proxies and
 * creates three click callbacks tagged 1 to 3. A long of dirty bits, guarded by the instance lock,
 * records what needs rebinding: bit 2 means a full rebind and bit 1 a new presenter.
 * executeBindings consumes those bits, attaches the click callbacks on a full rebind, and then
 * rebinds any stub layouts that have been inflated.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.presenter.PublishFeedPresenter;
import com.zenvalor.live.widget.TopBarView;

public class PublishDynamicBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * No layouts are pulled in through include tags, so the lookup gets null for the
     * included-layout table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view resource ids to slots of the array that mapBindings fills; it is filled once in
     * the static block below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Read when a click arrives rather than when listeners are attached, so replacing it needs no
     * listener rebinding; while it is null, clicks do nothing.
     */
    @Nullable
    private PublishFeedPresenter presenter;
    // 成员变量
    private long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView currentLive;
    @NonNull
    public final EditText edit;
    @NonNull
    public final TextView firstActionText;
    @NonNull
    public final TextView inputCount;
    @NonNull
    public final TextView thirdActionText;
    @NonNull
    public final TextView secondActionText;
    @NonNull
    public final LinearLayout inputTypeLayout;
    @NonNull
    public final ViewStubProxy audioStub;
    @NonNull
    public final ViewStubProxy courseStub;
    @NonNull
    public final ViewStubProxy imageStub;
    @NonNull
    public final LinearLayout liveLayout;
    @NonNull
    public final TextView liveChangeText;
    // 根view
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView tipLessTime;
    @NonNull
    public final TextView tipTech;
    @NonNull
    public final TopBarView toolbar;
    @NonNull
    public final View topLine;
    @NonNull
    public final View topLine1;

    // 关联控件 id 初始化
    static {
        // Slots 4 to 18 go to views found by id; slots 0 to 3 are left for the root and the three
        // action texts, which are found by tag instead.
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.topline1, 5);
        sViewsWithIds.put(R.id.live, 6);
        sViewsWithIds.put(R.id.currentLive, 7);
        sViewsWithIds.put(R.id.liveChange, 8);
        sViewsWithIds.put(R.id.topline, 9);
        sViewsWithIds.put(R.id.content, 10);
        sViewsWithIds.put(R.id.edit, 11);
        sViewsWithIds.put(R.id.input_count, 12);
        sViewsWithIds.put(R.id.layout_publish_feed_audio, 13);
        sViewsWithIds.put(R.id.layout_publish_feed_img, 14);
        sViewsWithIds.put(R.id.layout_publish_feed_course, 15);
        sViewsWithIds.put(R.id.layout_input_type, 16);
        sViewsWithIds.put(R.id.tip_less_time, 17);
        sViewsWithIds.put(R.id.tip_tech, 18);
    }

    public PublishDynamicBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // 19 is one more than the highest slot used, 18, so every index read below exists; slots
        // for views absent from the tree stay null.
        final Object[] views = ViewDataBinding.mapBindings(bindingComponent, view, 19, sIncludes, sViewsWithIds);
        this.contentLayout = (LinearLayout) views[10];
        this.currentLive = (TextView) views[7];
        this.edit = (EditText) views[11];
        this.firstActionText = (TextView) views[1];
        // Clears the tag the lookup used to find this view; the same is done for the other two
        // action texts and the root.
        this.firstActionText.setTag(null);
        this.inputCount = (TextView) views[12];
        this.thirdActionText = (TextView) views[3];
        this.thirdActionText.setTag(null);
        this.secondActionText = (TextView) views[2];
        this.secondActionText.setTag(null);
        this.inputTypeLayout = (LinearLayout) views[16];
        // Each stub is wrapped so its layout can be inflated later; setContainingBinding ties the
        // inflated layout's binding to this one.
        this.audioStub = new ViewStubProxy((ViewStub) views[13]);
        this.audioStub.setContainingBinding(this);
        this.courseStub = new ViewStubProxy((ViewStub) views[15]);
        this.courseStub.setContainingBinding(this);
        this.imageStub = new ViewStubProxy((ViewStub) views[14]);
        this.imageStub.setContainingBinding(this);
        this.liveLayout = (LinearLayout) views[6];
        this.liveChangeText = (TextView) views[8];
        this.rootLayout = (RelativeLayout) views[0];
        this.rootLayout.setTag(null);
        this.tipLessTime = (TextView) views[17];
        this.tipTech = (TextView) views[18];
        this.toolbar = (TopBarView) views[4];
        this.topLine = (View) views[9];
        this.topLine1 = (View) views[5];
        // Stores this binding on the root view so it can be fetched from that view later.
        this.setRootTag(view);
        // The second argument is the source id handed back to _internalCallbackOnClick, which is
        // how the three listeners are told apart.
        this.mCallback1 = new OnClickListener(this, 1);
        this.mCallback3 = new OnClickListener(this, 3);
        this.mCallback2 = new OnClickListener(this, 2);
        // Sets bit 2, so the first executeBindings attaches the click listeners.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a full rebind drops any pending bit 1, which
            // executeBindings does not test anyway.
            this.mDirtyFlags = 2;
        }
        // Schedules executeBindings instead of running it here.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings clears all bits, for example right after construction
            // (flags 2) or after setPresenter (bit 1 set).
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 6 is accepted; any other id leaves state untouched and returns false,
        // so the caller knows it was not applied.
        if (6 == variableId) {
            this.setPresenter((PublishFeedPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the presenter, sets bit 1, reports a change under the same id 6 that setVariable
     * accepts, then asks for a rebind.
     */
    public void setPresenter(@Nullable PublishFeedPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public PublishFeedPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the bits in one locked step, so a change arriving during binding
            // sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final PublishFeedPresenter presenter = this.presenter;
        // 控件监听
        if ((dirtyFlags & 2) != 0) {
            // Runs only on a full rebind. Trace: construct, flags 2, listeners attached;
            // setPresenter(p), flags 1, this block skipped. The listeners need no reattaching
            // because each callback reads the presenter at click time.
            this.firstActionText.setOnClickListener(this.mCallback1);
            this.thirdActionText.setOnClickListener(this.mCallback3);
            this.secondActionText.setOnClickListener(this.mCallback2);
        }

        // A stub has a binding only after it has been inflated, so uninflated stubs are skipped
        // and inflated ones have their pending bindings run now.
        if (this.audioStub.getBinding() != null) {
            this.executeBindingsOn(this.audioStub.getBinding());
        }
        if (this.courseStub.getBinding() != null) {
            this.executeBindingsOn(this.courseStub.getBinding());
        }
        if (this.imageStub.getBinding() != null) {
            this.executeBindingsOn(this.imageStub.getBinding());
        }
    }

    // 回调
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Source ids 1, 2 and 3 come from mCallback1, mCallback2 and mCallback3. Every case
        // forwards the clicked view to presenter.onClick, so the presenter tells the three texts
        // apart by the view. Any other id does nothing.
        switch (sourceId) {
            case 1: {
                // 点击回调
                PublishFeedPresenter presenter = this.presenter;
                // The field is read once into a local, so the null check and the call use the same
                // presenter.
                boolean presenterJavaLangObjectNull = presenter == null ? false : true;
                if (presenterJavaLangObjectNull) {
                    presenter.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // 回调
                PublishFeedPresenter presenter = this.presenter;
                boolean presenterJavaLangObjectNull = presenter == null ? false : true;
                if (presenterJavaLangObjectNull) {
                    presenter.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                //回调
                PublishFeedPresenter presenter = this.presenter;
                boolean presenterJavaLangObjectNull = presenter == null ? false : true;
                if (presenterJavaLangObjectNull) {
                    presenter.onClick(callbackArg_0);
                }
                break;
            }
        }

    }

    // view tag
    @NonNull
    public static PublishDynamicBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // 获取tag，若与生成的不同则抛出异常
        if (!"layout/activity_publish_dynamic_0".equals(view.getTag())) {
            // A null tag also fails the equals check and ends here, with null shown in the
            // message.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PublishDynamicBinding(bindingComponent, view);
    }

    // callback 声明
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * These callbacks, like mCallback1, are assigned in the constructor before invalidateAll, so
     * executeBindings never attaches a null listener.
     */
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback2;

}
