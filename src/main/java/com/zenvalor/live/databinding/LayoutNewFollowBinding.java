/*
 * Binds one feed entry layout to three optional variables, a FeedPresenter, a FeedModel and an
 * ItemNewFollowView.SpreadModel, and routes clicks on its views back to the presenter. Each setter
 * stores its value, sets its own bit in mDirtyFlags and requests a rebind. executeBindings then
 * snapshots and clears the flags and rewrites only the view groups whose bit, or the full-refresh
 * bit 8, is set. Four views use numbered callbacks into _internalCallbackOnClick, which reads the
 * current presenter and model when clicked. Three other views get listener objects bound to the
 * presenter; these are created once and reused on later rebinds.
 */
package com.zenvalor.live.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.component.AutoLinkTextView.AutoLinkTextView;
import com.zenvalor.live.component.MyGridView;
import com.zenvalor.live.model.live.FeedModel;
import com.zenvalor.live.presenter.FeedPresenter;
import com.zenvalor.live.widget.AudioPlayWidget;
import com.zenvalor.live.widget.CircleImageView;
import com.zenvalor.live.widget.ItemFeedSimpIntroView;
import com.zenvalor.live.widget.ItemNewFollowView;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LayoutNewFollowBinding extends ViewDataBinding implements OnClickListener.Listener
{
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AudioPlayWidget audio;
    @NonNull
    public final TextView commentCountView;
    /**
     * Cached listener objects. Each is created on the first rebind that has a non-null presenter
     * and is pointed at the current presenter on every later rebind.
     */
    private OnClickListenerImpl mPresenterJumpUrlAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mPresenterOpenLiveHomeAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mPresenterShowDeleteDialogAndroidViewViewOnClickListener;
    /**
     * Bit 1 marks the presenter, 2 the feed model, 4 the spread model and 8 a full refresh.
     * executeBindings tests each variable bit together with 8, for example 0xa for the feed text.
     */
    private long mDirtyFlags;
    @Nullable
    private FeedPresenter mPresenter;
    @Nullable
    private FeedModel mFeedModel;
    @Nullable
    private ItemNewFollowView.SpreadModel mSpreadModel;
    @NonNull
    public final TextView spreadText;
    @NonNull
    public final RelativeLayout Item;
    @NonNull
    public final RecyclerView Recycler;
    @NonNull
    public final AutoLinkTextView content;
    @NonNull
    public final MyGridView gridview;
    @NonNull
    public final TextView imgCount;
    @NonNull
    public final CircleImageView img;
    @NonNull
    public final ItemFeedSimpIntroView intro;
    @NonNull
    public final LinearLayout layoutRightContent;
    @NonNull
    public final TextView likeCountText;
    @NonNull
    public final View line;
    @NonNull
    public final ImageView moreBtn;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView name;
    /**
     * Each callback carries an id from 1 to 4 that picks a branch in _internalCallbackOnClick.
     * They are attached to views only when bit 8 is set.
     */
    @Nullable
    private final View.OnClickListener mCallback31;
    @Nullable
    private final View.OnClickListener mCallback29;
    @Nullable
    private final View.OnClickListener mCallback30;
    @Nullable
    private final View.OnClickListener mCallback28;
    
    static {
        // Only views without bound values or listeners are listed, at slots 10 to 15. Slots 1 to 9
        // are the views whose tags are cleared in the constructor, so mapBindings needs 16 slots.
        final SparseIntArray viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.layout_right_content, 10);
        viewsWithIds.put(R.id.audio, 11);
        viewsWithIds.put(R.id.gridview, 12);
        viewsWithIds.put(R.id.imgCount, 13);
        viewsWithIds.put(R.id.time, 14);
        viewsWithIds.put(R.id.line, 15);
        sIncludes = null;
        sViewsWithIds = viewsWithIds;
    }
    
    public LayoutNewFollowBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View view) {
        super(bindingComponent, view, 0);
        // invalidateAll at the end of the constructor overwrites this with 8, so the first rebind
        // is a full refresh.
        this.mDirtyFlags = -1L;
        final Object[] bindings = mapBindings(bindingComponent, view, 16, LayoutNewFollowBinding.sIncludes, LayoutNewFollowBinding.sViewsWithIds);
        this.audio = (AudioPlayWidget)bindings[11];
        this.commentCountView = (TextView)bindings[7];
        this.commentCountView.setTag(null);
        this.Item = (RelativeLayout)bindings[0];
        this.Item.setTag(null);
        this.Recycler = (RecyclerView)bindings[9];
        this.Recycler.setTag(null);
        this.content = (AutoLinkTextView)bindings[4];
        this.content.setTag(null);
        this.gridview = (MyGridView)bindings[12];
        this.imgCount = (TextView)bindings[13];
        this.img = (CircleImageView)bindings[1];
        this.img.setTag(null);
        this.intro = (ItemFeedSimpIntroView)bindings[6];
        this.intro.setTag(null);
        this.layoutRightContent = (LinearLayout)bindings[10];
        this.likeCountText = (TextView)bindings[8];
        this.likeCountText.setTag(null);
        this.line = (View)bindings[15];
        this.moreBtn = (ImageView)bindings[2];
        this.moreBtn.setTag(null);
        this.time = (TextView)bindings[14];
        this.name = (TextView)bindings[3];
        this.name.setTag(null);
        this.spreadText = (TextView)bindings[5];
        this.spreadText.setTag(null);
        this.setRootTag(view);
        // Each callback forwards its id and the clicked view to _internalCallbackOnClick on this
        // binding.
        this.mCallback31 = new OnClickListener(this, 4);
        this.mCallback29 = new OnClickListener(this, 2);
        this.mCallback30 = new OnClickListener(this, 3);
        this.mCallback28 = new OnClickListener(this, 1);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone makes every mask in executeBindings match, so all views are rewritten
            // and the fixed click callbacks are reattached.
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        // Ids 6, 4 and 9 select the presenter, feed model and spread model. Any other id returns
        // false, telling the caller the variable was not applied here.
        boolean variableSet = true;
        if (6 == n) {
            this.setPresenter((FeedPresenter)o);
        } else if (4 == n) {
            this.setFeedModel((FeedModel)o);
        } else if (9 == n) {
            this.setSpreadModel((ItemNewFollowView.SpreadModel)o);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    
    public void setPresenter(@Nullable final FeedPresenter presenter) {
        // The field is written outside the lock. Only the flag word is guarded.
        this.mPresenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Uses the same id as setVariable, so observers of this binding are told which variable
        // changed.
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }
    
    @Nullable
    public FeedPresenter getPresenter() {
        return this.mPresenter;
    }
    
    public void setFeedModel(@Nullable final FeedModel feedModel) {
        this.mFeedModel = feedModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }
    
    public void setSpreadModel(@Nullable final ItemNewFollowView.SpreadModel spreadModel) {
        this.mSpreadModel = spreadModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(9);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final FeedPresenter presenter = this.mPresenter;
        final FeedModel feedModel = this.mFeedModel;
        String likeCount = null;
        final ItemNewFollowView.SpreadModel spreadModel = this.mSpreadModel;
        OnClickListenerImpl1 openLiveHomeListener;
        OnClickListenerImpl jumpUrlListener;
        OnClickListenerImpl2 showDeleteDialogListener;
        // Mask 0x9 means the presenter changed or a full refresh is due. With a null presenter all
        // three listeners stay null, and the later 0x9 block then clears listeners from the image,
        // intro and more button.
        if ((dirtyFlags & 0x9L) != 0L && presenter != null) {
            OnClickListenerImpl jumpUrlImpl;
            if (this.mPresenterJumpUrlAndroidViewViewOnClickListener == null) {
                jumpUrlImpl = new OnClickListenerImpl();
                this.mPresenterJumpUrlAndroidViewViewOnClickListener = jumpUrlImpl;
            } else {
                jumpUrlImpl = this.mPresenterJumpUrlAndroidViewViewOnClickListener;
            }
            // setPresenter returns the same object for a non-null presenter, so one object per
            // action serves every rebind.
            jumpUrlListener = jumpUrlImpl.setPresenter(presenter);
            OnClickListenerImpl1 openLiveHomeImpl;
            if (this.mPresenterOpenLiveHomeAndroidViewViewOnClickListener == null) {
                openLiveHomeImpl = new OnClickListenerImpl1();
                this.mPresenterOpenLiveHomeAndroidViewViewOnClickListener = openLiveHomeImpl;
            } else {
                openLiveHomeImpl = this.mPresenterOpenLiveHomeAndroidViewViewOnClickListener;
            }
            openLiveHomeListener = openLiveHomeImpl.setPresenter(presenter);
            OnClickListenerImpl2 showDeleteDialogImpl;
            if (this.mPresenterShowDeleteDialogAndroidViewViewOnClickListener == null) {
                showDeleteDialogImpl = new OnClickListenerImpl2();
                this.mPresenterShowDeleteDialogAndroidViewViewOnClickListener = showDeleteDialogImpl;
            } else {
                showDeleteDialogImpl = this.mPresenterShowDeleteDialogAndroidViewViewOnClickListener;
            }
            showDeleteDialogListener = showDeleteDialogImpl.setPresenter(presenter);
        } else {
            openLiveHomeListener = null;
            jumpUrlListener = null;
            showDeleteDialogListener = null;
        }
        String feedContent;
        String commentCount;
        String liveName;
        // Mask 0xa means the feed model changed or a full refresh is due. A null model yields like
        // and comment counts of "0" and null content and name. For example, discussCount 3 and
        // consultCount 2 give comment text "5".
        if ((dirtyFlags & 0xaL) != 0L) {
            int likeNum;
            int consultCount;
            int discussCount;
            if (feedModel != null) {
                likeNum = feedModel.getLikeNum();
                feedContent = feedModel.getContent();
                consultCount = feedModel.getConsultCount();
                discussCount = feedModel.getDiscussCount();
                liveName = feedModel.getLiveName();
            } else {
                liveName = null;
                discussCount = 0;
                consultCount = 0;
                feedContent = null;
                likeNum = 0;
            }
            likeCount = String.valueOf(likeNum);
            commentCount = String.valueOf(discussCount + consultCount);
        } else {
            liveName = null;
            commentCount = null;
            feedContent = null;
        }
        int spreadVisibility;
        int maxLines;
        String spreadLabel;
        // Mask 0xc means the spread model changed or a full refresh is due. A null spread model
        // counts as not spread, with no spread button.
        if ((dirtyFlags & 0xcL) != 0L) {
            boolean showSpreadBtn;
            boolean spread;
            if (spreadModel != null) {
                showSpreadBtn = spreadModel.isShowSpreadBtn();
                spread = spreadModel.isSpread();
            } else {
                spread = false;
                showSpreadBtn = false;
            }
            if ((dirtyFlags & 0xcL) != 0L) {
                if (showSpreadBtn) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0xcL) != 0L) {
                if (spread) {
                    dirtyFlags = dirtyFlags | 0x20L | 0x200L;
                } else {
                    dirtyFlags = dirtyFlags | 0x10L | 0x100L;
                }
            }
            // 0 and 8 are View.VISIBLE and View.GONE, so the spread label shows only when the
            // model asks for the button.
            spreadVisibility = showSpreadBtn ? 0 : 8;
            // Expanded content allows up to 100 lines and collapsed content allows 5. For example,
            // spread false gives maxLines 5 and the second label string.
            maxLines = spread ? 100 : 5;
            spreadLabel = spread ? "\u6536\u8d77" : "...\u67e5\u770b\u5168\u90e8";
        } else {
            // These defaults are never applied to views, because the 0xc block below runs only
            // under the same mask as the block above.
            spreadLabel = null;
            spreadVisibility = 0;
            maxLines = 0;
        }
        // The fixed callbacks read the presenter and model when clicked, so attaching them once
        // per full refresh is enough.
        if ((dirtyFlags & 0x8L) != 0L) {
            this.commentCountView.setOnClickListener(this.mCallback30);
            this.Recycler.setOnClickListener(this.mCallback31);
            this.content.setOnClickListener(this.mCallback29);
            this.Item.setOnClickListener(this.mCallback28);
        }
        // Runs whenever the feed values were computed above. With a null model, the name and
        // content are set to null and both counts show "0".
        if ((dirtyFlags & 0xaL) != 0L) {
            TextViewBindingAdapter.setText(this.commentCountView, commentCount);
            TextViewBindingAdapter.setText(this.content, feedContent);
            TextViewBindingAdapter.setText(this.likeCountText, likeCount);
            TextViewBindingAdapter.setText(this.name, liveName);
        }
        // The label text, its visibility and the content's line limit change together, so the
        // collapsed and expanded states stay consistent.
        if ((dirtyFlags & 0xcL) != 0L) {
            TextViewBindingAdapter.setText(this.spreadText, spreadLabel);
            this.spreadText.setVisibility(spreadVisibility);
            this.content.setMaxLines(maxLines);
        }
        // Also runs on a full refresh with a null presenter, which sets null listeners on these
        // three views.
        if ((dirtyFlags & 0x9L) != 0L) {
            this.img.setOnClickListener(openLiveHomeListener);
            this.intro.setOnClickListener(jumpUrlListener);
            this.moreBtn.setOnClickListener(showDeleteDialogListener);
        }
    }
    
    @Override
    public final void _internalCallbackOnClick(final int n, final View view) {
        switch (n) {
            case 1: {
                final FeedModel feedModel = this.mFeedModel;
                final FeedPresenter presenter = this.mPresenter;
                if (presenter != null && feedModel != null) {
                    presenter.jumpFeedDetail1(view, feedModel.getId());
                }
                break;
            }
            case 2: {
                final FeedModel feedModel = this.mFeedModel;
                final FeedPresenter presenter = this.mPresenter;
                if (presenter != null && feedModel != null) {
                    presenter.jumpFeedDetail1(view, feedModel.getId());
                }
                break;
            }
            case 3: {
                final FeedModel feedModel = this.mFeedModel;
                final FeedPresenter presenter = this.mPresenter;
                if (presenter != null && feedModel != null) {
                    presenter.commentBtnClick(view, feedModel.getId());
                }
                break;
            }
            case 4: {
                final FeedModel feedModel = this.mFeedModel;
                final FeedPresenter presenter = this.mPresenter;
                if (presenter != null && feedModel != null) {
                    presenter.jumpFeedDetail1(view, feedModel.getId());
                }
                break;
            }
            default:
                break;
        }
    }
    
    @NonNull
    public static LayoutNewFollowBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Anything other than this exact root tag, including null, ends in the RuntimeException
        // below.
        if ("layout/layout_new_follow_0".equals(view.getTag())) {
            return new LayoutNewFollowBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Click handler for the more button. It forwards to showDeleteDialog on the presenter it was
     * last given.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private static JoinPoint.StaticPart joinPoint;

        static {
            createJoinPoints();
        }

        private FeedPresenter presenter;

        /**
         * Builds the static join point that describes this class's onClick, once per class load.
         * It is reused to create a join point for each click.
         */
        private static void createJoinPoints() {
            Factory factory = new Factory("LayoutNewFollowBinding.java", OnClickListenerImpl2.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvalor.live.databinding.LayoutNewFollowBinding$OnClickListenerImpl2", "android.view.View", "arg0", "", "void"), 365);
        }

        /**
         * Returns null for a null presenter, so the view receives no listener. Otherwise returns
         * itself so the call can be used inline.
         */
        public OnClickListenerImpl2 setPresenter(final FeedPresenter value) {
            this.presenter = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(final View view) {
            // ClickAspect.click receives this invocation's join point before the presenter is
            // called. The presenter is non-null here because executeBindings attaches this object
            // only after setPresenter with a non-null value.
            JoinPoint joinPoint = Factory.makeJP(OnClickListenerImpl2.joinPoint, this, this, view);
            ClickAspect.aspectOf().click(joinPoint, view);
            this.presenter.showDeleteDialog(view);
        }

    }

    /**
     * Click handler for the avatar image. It forwards to openLiveHome on the stored presenter.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private static JoinPoint.StaticPart joinPoint;

        static {
            createJoinPoints();
        }

        private FeedPresenter presenter;

        private static void createJoinPoints() {
            Factory factory = new Factory("LayoutNewFollowBinding.java", OnClickListenerImpl1.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvalor.live.databinding.LayoutNewFollowBinding$OnClickListenerImpl1", "android.view.View", "arg0", "", "void"), 354);
        }

        /**
         * Same contract as the other listeners: a null presenter yields null, which detaches the
         * listener from the view.
         */
        public OnClickListenerImpl1 setPresenter(final FeedPresenter value) {
            this.presenter = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(final View view) {
            // The join point is passed to ClickAspect first, then openLiveHome runs.
            JoinPoint joinPoint = Factory.makeJP(OnClickListenerImpl1.joinPoint, this, this, view);
            ClickAspect.aspectOf().click(joinPoint, view);
            this.presenter.openLiveHome(view);
        }

    }
    
    /**
     * Click handler for the intro view. It forwards to jumpUrl on the stored presenter.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private static JoinPoint.StaticPart joinPoint;

        static {
            createJoinPoints();
        }

        private FeedPresenter presenter;
        
        private static void createJoinPoints() {
            Factory factory = new Factory("LayoutNewFollowBinding.java", OnClickListenerImpl.class);

            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.zenvalor.live.databinding.LayoutNewFollowBinding$OnClickListenerImpl", "android.view.View", "arg0", "", "void"), 343);
        }

        /**
         * A null value returns null, so the intro view ends up with no click listener.
         */
        public OnClickListenerImpl setPresenter(final FeedPresenter value) {
            this.presenter = value;
            if (value == null) {
                return null;
            }
            return this;
        }
        
        @Override
        public void onClick(final View view) {
            // ClickAspect.click runs with this invocation's join point before jumpUrl is called.
            JoinPoint joinPoint = Factory.makeJP(OnClickListenerImpl.joinPoint, this, this, view);
            ClickAspect.aspectOf().click(joinPoint, view);
            this.presenter.jumpUrl(view);
        }
    }
}
