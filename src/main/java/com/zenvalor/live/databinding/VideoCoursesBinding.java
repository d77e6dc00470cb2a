/*
 * Binds one selectable course chip from a ListenTopicModel and a TopicPresenter. Whether the topic
 * is the current one picks both the text colour and the background drawable, and the topic text
 * fills the label. Setters mark bit 0x1 (topic) or 0x2 (presenter) and request a rebind, while 0x4
 * is the full refresh that also attaches the click listener. A click on the root passes the view
 * and the stored topic to the presenter.
 */
package com.zenvalor.live.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.play.ListenTopicModel;
import com.zenvalor.live.presenter.TopicPresenter;

public class VideoCoursesBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    /**
     * With no id map, all three views (root, background, topic text) are found by binding tags,
     * which the constructor then clears.
     */
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds = null;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    private final LinearLayout backgroundView;

    @NonNull
    private final TextView topicView;
    private long dirtyFlags = -1;

    @Nullable
    private ListenTopicModel topic;

    @Nullable
    private TopicPresenter presenter;

    /**
     * A single click listener, id 1, created in the constructor and attached to the root in the
     * first binding pass.
     */
    @Nullable
    private final View.OnClickListener callback;


    public VideoCoursesBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.rootView = (FrameLayout) bindings[0];
        this.rootView.setTag(null);
        this.backgroundView = (LinearLayout) bindings[1];
        this.backgroundView.setTag(null);
        this.topicView = (TextView) bindings[2];
        this.topicView.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so that the first executeBindings pass, with flag 0x4, has
        // a listener to attach.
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
        // Id 2 selects the topic and id 6 the presenter; unknown ids return false.
        if (2 == variableId) {
            setTopic((ListenTopicModel) variable);
        } else if (6 == variableId) {
            setPresenter((TopicPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTopic(@Nullable ListenTopicModel topic) {
        this.topic = topic;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setPresenter(@Nullable TopicPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // Bit 0x2 is outside the 0x5 and 0x4 masks, so a new presenter updates no view. It takes
        // effect at the next click, which reads the field then.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int topicCurrentTopicRedColorFontBlack = 0;
        Drawable topicCurrentTopicBackgroundViewBgWhiteRedRectBackgroundViewBgGreyGreyRectDecodeDrawableBackgroundViewR = null;
        String topicTopic = null;
        ListenTopicModel topic = null;
        boolean topicCurrentTopic = false;
        TopicPresenter presenter = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        topic = this.topic;
        presenter = this.presenter;


        // A change to the topic (0x1) or a full refresh (0x4) recomputes colour, background and
        // text.
        if ((dirtyFlags & 0x5L) != 0) {


            // With a null topic the text is null and the topic counts as not current, so it gets
            // black_font on the grey_grey_rect background.
            if (topic != null) {
                topicTopic = topic.getTopic();
                topicCurrentTopic = topic.isCurrentTopic();
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (topicCurrentTopic) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }


            // The current topic gets color_f73657 text on background_view_bg_white_red_rect; any
            // other topic gets black_font on background_view_bg_grey_grey_rect.
            if (topicCurrentTopic) {
                topicCurrentTopicRedColorFontBlack = getColorFromResource(this.topicView, R.color.color_f73657);
            } else {
                topicCurrentTopicRedColorFontBlack = getColorFromResource(this.topicView, R.color.black_font);
            }
            if (topicCurrentTopic) {
                topicCurrentTopicBackgroundViewBgWhiteRedRectBackgroundViewBgGreyGreyRectDecodeDrawableBackgroundViewR = getDrawableFromResource(this.backgroundView, R.drawable.background_view_bg_white_red_rect);
            } else {
                topicCurrentTopicBackgroundViewBgWhiteRedRectBackgroundViewBgGreyGreyRectDecodeDrawableBackgroundViewR = getDrawableFromResource(this.backgroundView, R.drawable.background_view_bg_grey_grey_rect);
            }
        }
        // The listener is attached only on a full refresh, since the same instance serves every
        // later topic.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootView.setOnClickListener(this.callback);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ViewBindingAdapter.setBackground(this.backgroundView, topicCurrentTopicBackgroundViewBgWhiteRedRectBackgroundViewBgGreyGreyRectDecodeDrawableBackgroundViewR);
            TextViewBindingAdapter.setText(this.topicView, topicTopic);
            this.topicView.setTextColor(topicCurrentTopicRedColorFontBlack);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int flag, View callbackArg_0) {
        boolean presenterJavaLangObjectNull = false;
        TopicPresenter presenter = this.presenter;
        // The topic is read at click time and passed on even when null, so the presenter receives
        // whatever topic was last set.
        ListenTopicModel topic = this.topic;
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
            presenter.onSideTopicClick(callbackArg_0, topic);
        }
    }

    @NonNull
    public static VideoCoursesBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects views from any other layout by throwing with the tag it found.
        if (!"layout/item_db_video_courses_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VideoCoursesBinding(bindingComponent, view);
    }
}
