/*
 * Fills one live-channel row of search results from a LiveListBean and forwards row clicks to a
 * SearchPresenter. Setters raise dirty bits 0x1 (item) and 0x2 (handler), and invalidateAll sets
 * 0x4. executeBindings applies the avatar and follower text when bit 0x1 or 0x4 is set, and
 * attaches the click listener only on a full rebind.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.SearchListModel;
import com.zenvalor.live.presenter.SearchPresenter;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.widget.CircleImageView;

public class ItemDbSearchLiveItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the title is found by id and left unbound, so it takes slot 3 after the three
        // tagged views.
        sViewsWithIds.put(R.id.tv_title, 3);
    }

    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    public final TextView followNumText;
    @NonNull
    public final TextView titleText;
    @Nullable
    private final View.OnClickListener mCallback2;
    @NonNull
    private final RelativeLayout rootLayout;
    @Nullable
    private SearchListModel.LiveListBean liveItem;
    /**
     * -1 keeps hasPendingBindings true until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private SearchPresenter clickHandler;

    public ItemDbSearchLiveItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // Four slots: root at 0, avatar at 1, follower count at 2, title at 3.
        final Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.avatarImage = (CircleImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.followNumText = (TextView) bindings[2];
        this.followNumText.setTag(null);
        this.titleText = (TextView) bindings[3];
        setRootTag(view);
        // Created once; its source id 1 is handed back to _internalCallbackOnClick on each click.
        this.mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized ( this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized ( this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Uses id 2 for the item and 6 for the handler, the same ids as the course row binding;
        // unknown ids return false.
        if (2 == variableId) {
            setLiveItem((SearchListModel.LiveListBean) variable);
        } else if (6 == variableId) {
            setClickHandler((SearchPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the item before raising bit 0x1, so the rebind it requests reads the new value.
     */
    public void setLiveItem(@Nullable SearchListModel.LiveListBean liveItem) {
        this.liveItem = liveItem;
        synchronized ( this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setClickHandler(@Nullable SearchPresenter clickHandler) {
        this.clickHandler = clickHandler;
        synchronized ( this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and resets the flags under the lock, so bits a setter raises during this pass
        // survive for the next one.
        synchronized ( this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenvalor.live.model.SearchListModel.LiveListBean liveItem = this.liveItem;
        String liveItemLogo = null;
        int liveItemFollowNumInt = 0;

        SearchPresenter clickHandler = this.clickHandler;
        String liveItemFollowNumIntString2String = null;

        // Bit 0x2 alone changes nothing here, since clicks read the handler field directly.
        if ((dirtyFlags & 0x5L) != 0) {


            // With a null item the logo stays null and followNum stays 0, so the text becomes "0"
            // followed by the suffix; a count of 120 gives "120" with the same suffix.
            if (liveItem != null) {
                // read liveItem.logo
                liveItemLogo = liveItem.getLogo();
                // read liveItem.followNum
                liveItemFollowNumInt = liveItem.getFollowNum();
            }


            // read liveItem.followNum + "粉丝"
            liveItemFollowNumIntString2String = liveItemFollowNumInt + "粉丝";
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            ImageUtil.imageLoader(this.avatarImage, liveItemLogo);
            TextViewBindingAdapter.setText(this.followNumText, liveItemFollowNumIntString2String);
        }
        // Only invalidateAll sets 0x4, so the listener is attached after construction and again
        // after any later full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rootLayout.setOnClickListener(mCallback2);
        }
    }



    /**
     * Reads the handler and item at click time rather than from the last binding pass. A null
     * handler drops the click, and a null item is still passed to onLiveClick.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        com.zenvalor.live.presenter.SearchPresenter clickHandler = this.clickHandler;
        com.zenvalor.live.model.SearchListModel.LiveListBean liveItem = this.liveItem;
        // clickHandler != null


        boolean javaLangObjectNullbooleanClickHandler = false;

        javaLangObjectNullbooleanClickHandler = (clickHandler) != (null);
        if (javaLangObjectNullbooleanClickHandler) {


            clickHandler.onLiveClick(callbackArg_0, liveItem);
        }
    }

    @NonNull
    public static ItemDbSearchLiveItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws when the view was not inflated from this layout, including when its tag is null.
        if (!"layout/item_db_search_live_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDbSearchLiveItemBinding(bindingComponent, view);
    }
}
