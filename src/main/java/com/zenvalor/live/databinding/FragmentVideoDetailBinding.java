/*
 * Connects an inflated topic detail layout to a TopicDetailInitBean and a TopicPresenter. Setting
 * either variable ORs a bit into the dirty flags and requests a rebind. executeBindings then reads
 * the invite counts, the homework status text and the homework flag from the bean's topic view,
 * and writes them into two text views and one visibility. Three click listeners, attached once on
 * the full pass, route clicks on the topic, share and free share areas to
 * _internalCallbackOnClick. That method reads the current presenter and bean at click time and
 * calls the matching presenter method only when the objects it needs are not null.
 */
package com.zenvalor.live.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.InviteFreeModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.presenter.TopicPresenter;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class FragmentVideoDetailBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 5 are not listed here; those views are found through the binding tags the
        // constructor clears later. This table fills slots 6 to 17, so the array size is 18.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 6);
        sViewsWithIds.put(R.id.line, 7);
        sViewsWithIds.put(R.id.ll_tab, 8);
        sViewsWithIds.put(R.id.ll_introduce, 9);
        sViewsWithIds.put(R.id.rl_share_free, 10);
        sViewsWithIds.put(R.id.iv_share_free, 11);
        sViewsWithIds.put(R.id.tv_share_free, 12);
        sViewsWithIds.put(R.id.ll_collect, 13);
        sViewsWithIds.put(R.id.iv_collect, 14);
        sViewsWithIds.put(R.id.tv_count, 15);
        sViewsWithIds.put(R.id.iv_speak, 16);
        sViewsWithIds.put(R.id.tv_speak, 17);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces it with 4, the
     * full-pass bit.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView collectIcon;
    @NonNull
    public final ImageView shareFreeIcon;
    @NonNull
    public final ImageView speakIcon;
    @NonNull
    public final View line;
    @NonNull
    public final LinearLayout collectLayout;
    @NonNull
    public final LinearLayout introduceLayout;
    @NonNull
    public final LinearLayout topicLayout;
    @NonNull
    public final LinearLayout tabLayout;
    @NonNull
    private final RelativeLayout root;
    @NonNull
    private final LinearLayout shareLayout;
    @NonNull
    private final TextView inviteText;
    @NonNull
    private final FrameLayout freeShareLayout;
    @NonNull
    public final SuperRecyclerView recyclerView;
    @NonNull
    public final RelativeLayout shareFreeLayout;
    @NonNull
    public final TextView count;
    @NonNull
    public final TextView homeworkText;
    @NonNull
    public final TextView shareText;
    @NonNull
    public final TextView speakText;
    /**
     * All three listeners are created once, each with a fixed source id. mCallback6 carries id 1,
     * mCallback5 id 2 and mCallback7 id 3, and _internalCallbackOnClick switches on those ids, not
     * on the numbers in the field names.
     */
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback5;

    public FragmentVideoDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] views = android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.collectIcon = (ImageView) views[14];
        this.shareFreeIcon = (ImageView) views[11];
        this.speakIcon = (ImageView) views[16];
        this.line = (View) views[7];
        this.collectLayout = (LinearLayout) views[13];
        this.introduceLayout = (LinearLayout) views[9];
        // Views that take part in bindings sit in slots 1 to 5, and each one's tag is cleared as
        // soon as it is captured.
        this.topicLayout = (LinearLayout) views[3];
        this.topicLayout.setTag(null);
        this.tabLayout = (LinearLayout) views[8];
        this.root = (RelativeLayout) views[0];
        this.root.setTag(null);
        this.shareLayout = (LinearLayout) views[2];
        this.shareLayout.setTag(null);
        this.inviteText = (TextView) views[4];
        this.inviteText.setTag(null);
        this.freeShareLayout = (FrameLayout) views[5];
        this.freeShareLayout.setTag(null);
        this.recyclerView = (SuperRecyclerView) views[6];
        this.shareFreeLayout = (RelativeLayout) views[10];
        this.count = (TextView) views[15];
        this.homeworkText = (TextView) views[1];
        this.homeworkText.setTag(null);
        this.shareText = (TextView) views[12];
        this.speakText = (TextView) views[17];
        setRootTag(root);
        // Each listener forwards clicks to this binding with its source id. They are built before
        // invalidateAll so that the full pass has them ready to attach.
        this.mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-pass bit is set. The mask 4 check attaches the listeners, and because
            // 5 includes 4, the text and visibility refresh also runs.
            this.mDirtyFlags = 4L;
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
        // Ids 2 and 6 route to their setters, whose casts throw ClassCastException for a value of
        // the wrong type. Any other id returns false.
        boolean variableSet = true;
        // 2 is the topic detail variable id, 6 the presenter variable id
        if (2 == variableId) {
            setTopicDetail((com.zenvalor.live.model.topiclist.TopicDetailInitBean) variable);
        }
        else if (6 == variableId) {
            setPresenter((com.zenvalor.live.presenter.TopicPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Nullable
    private TopicDetailInitBean topicDetail;

    public void setTopicDetail(@Nullable TopicDetailInitBean topicDetail) {
        // The bean is stored before the bit is marked, so the pass scheduled by requestRebind
        // reads the new value. notifyPropertyChanged(2) tells registered callbacks that variable 2
        // changed.
        this.topicDetail = topicDetail;
        synchronized (this) {
            mDirtyFlags = mDirtyFlags | 1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    private TopicPresenter presenter;

    public void setPresenter(@Nullable TopicPresenter presenter) {
        // Bit 2 is recorded, but no mask in executeBindings includes it, so a new presenter alone
        // refreshes no view. Clicks still use it because each callback reads the field at click
        // time.
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags = mDirtyFlags | 2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // fresh bits and requests another pass, instead of having its bits wiped.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        int homeworkVisibility = 0;
        String inviteCountText = null;
        String isFinishHomework = null;
        TopicDetailInitBean topicDetail = this.topicDetail;
        TopicPresenter presenter = this.presenter;
        // flag 1: topic detail changed, flag 2: presenter changed, flag 4: full rebind
        if ((dirtyFlags & 5L) != 0L) {
            // Each lookup guards against a null bean or a null topic view. In either case
            // haveHomework stays false and the invite fields and homework text stay null.
            TopicModel liveTopicView = null;
            if (topicDetail != null) {
                liveTopicView = topicDetail.getLiveTopicView();
            }
            InviteFreeModel inviteFree = null;
            boolean haveHomework = false;
            if (liveTopicView != null) {
                inviteFree = liveTopicView.getInviteFree();
                isFinishHomework = liveTopicView.getIsFinishHomework();
                haveHomework = liveTopicView.isHaveHomework();
            }
            if (haveHomework) {
                // Bits 16 and 8 record which branch was taken, but only in the local copy; nothing
                // later in this method reads them.
                dirtyFlags |= 0x10L;
            } else {
                dirtyFlags |= 8L;
            }
            String receiveCount = null;
            String total = null;
            if (inviteFree != null) {
                receiveCount = inviteFree.getReceiveCount();
                total = inviteFree.getTotal();
            }
            // true gives VISIBLE; false, including when the topic view is missing, gives GONE.
            homeworkVisibility = haveHomework ? View.VISIBLE : View.GONE;
            // For receive count 3 and total 10 the text is "3/10". With no invite data, both parts
            // are null and string concatenation yields "null/null".
            inviteCountText = receiveCount + "/" + total;
        }
        // Listeners are attached only on the full pass. Later bean or presenter changes skip this
        // step and leave the same listener objects in place.
        if ((dirtyFlags & 4L) != 0L) {
            this.topicLayout.setOnClickListener(mCallback5);
            this.shareLayout.setOnClickListener(mCallback6);
            this.freeShareLayout.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 5L) != 0L) {
            // The invite label gets the count text, and homeworkText shows the finish status
            // string but is hidden when the topic has no homework.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.inviteText, inviteCountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.homeworkText, isFinishHomework);
            this.homeworkText.setVisibility(homeworkVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Every case reads the presenter and bean fields when the click happens, so the latest
        // values apply without waiting for a rebind.
        switch(sourceId) {
            // Source id 1 comes from the share layout. The presenter gets the clicked view and the
            // bean, which may be null.
            case 1: {
                boolean modelPresenterJavaLangObjectNull = false;
                com.zenvalor.live.presenter.TopicPresenter modelPresenter = this.presenter;
                com.zenvalor.live.model.topiclist.TopicDetailInitBean modelTopicDetailInitBean = this.topicDetail;

                modelPresenterJavaLangObjectNull = (modelPresenter) != (null);
                if (modelPresenterJavaLangObjectNull) {
                    modelPresenter.shareTopic(callbackArg_0, modelTopicDetailInitBean);
                }
                break;
            }
            // Source id 2 comes from the topic layout. It needs a presenter, a bean and a topic
            // view, and passes only the topic id to the free share dialog; if any of them is null
            // the click is ignored.
            case 2: {
                boolean modelPresenterJavaLangObjectNull2 = false;
                boolean modelTopicDetailJavaLangObjectNull = false;
                boolean modelTopicDetailLiveTopicViewJavaLangObjectNull = false;
                com.zenvalor.live.presenter.TopicPresenter modelPresenter3 = this.presenter;
                com.zenvalor.live.model.topiclist.TopicDetailInitBean modelTopicDetail = this.topicDetail;

                modelPresenterJavaLangObjectNull2 = (modelPresenter3) != (null);
                modelTopicDetailJavaLangObjectNull = (modelTopicDetail) != (null);
                if ((modelPresenterJavaLangObjectNull2) && (modelTopicDetailJavaLangObjectNull)) {

                    com.zenvalor.live.model.topiclist.TopicModel modelTopicDetailLiveTopicView = modelTopicDetail.getLiveTopicView();

                    modelTopicDetailLiveTopicViewJavaLangObjectNull = (modelTopicDetailLiveTopicView) != (null);
                    if (modelTopicDetailLiveTopicViewJavaLangObjectNull) {
                        modelPresenter3.showFreeShareDialog(modelTopicDetailLiveTopicView.getTopicId());
                    }
                }
                break;
            }
            // Source id 3 comes from the free share frame. It passes the clicked view and a
            // possibly null bean to onInteractClick, but needs a presenter.
            case 3: {
                boolean modelPresenterJavaLangObjectNull1 = false;
                com.zenvalor.live.presenter.TopicPresenter modelPresenter1 = this.presenter;
                com.zenvalor.live.model.topiclist.TopicDetailInitBean modelTopicDetail = this.topicDetail;

                modelPresenterJavaLangObjectNull1 = (modelPresenter1) != (null);
                if (modelPresenterJavaLangObjectNull1) {
                    modelPresenter1.onInteractClick(callbackArg_0, modelTopicDetail);
                }
                break;
            }
        }
    }

    @NonNull
    public static FragmentVideoDetailBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, null included, throws a RuntimeException naming the tag instead of
        // binding a foreign layout.
        if ("layout/fragment_video_detail_0".equals(view.getTag())) {
            return new FragmentVideoDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
