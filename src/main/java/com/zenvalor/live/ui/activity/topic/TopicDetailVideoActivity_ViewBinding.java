/*
 * Binds the video WebView, the full-screen container and the back icon of TopicDetailVideoActivity
 * into that activity's fields by resource id, and sets them back to null in unbind. The
 * single-argument constructor delegates with the window's decor view as the root. The Finder
 * constructor performs the same three lookups on any source object. After unbind, the binding
 * object no longer holds the activity.
 */
package com.zenvalor.live.ui.activity.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;

public class TopicDetailVideoActivity_ViewBinding<T extends TopicDetailVideoActivity> implements Unbinder {
    private TopicDetailVideoActivity target;

    @UiThread
    public TopicDetailVideoActivity_ViewBinding(TopicDetailVideoActivity target) {
        // Delegates so that all three ids are searched inside the activity's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TopicDetailVideoActivity_ViewBinding(TopicDetailVideoActivity target, View source) {
        this.target = target;

        // Each lookup throws when its id is missing or the view is not of the requested class, and
        // names the field in the message. As a result, a partially bound activity cannot result
        // from this constructor.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_video, "field 'mWebView'", WebView.class);
        target.mFullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'mFullView'", FrameLayout.class);
        target.mBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    }

    /**
     * Used when lookups must go through a ButterKnife Finder rather than a View root; the bindings
     * match the View-based constructor.
     */
    public TopicDetailVideoActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mWebView = finder.findRequiredViewAsType(source, R.id.wv_video, "field 'mWebView'", WebView.class);
        target.mFullView = finder.findRequiredViewAsType(source, R.id.video_fullView, "field 'mFullView'", FrameLayout.class);
        target.mBackView = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicDetailVideoActivity target = this.target;
        // target is cleared just below, so a second call to unbind throws IllegalStateException
        // rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All three view fields are nulled, so the activity no longer references the views after
        // unbinding.
        target.mWebView = null;
        target.mFullView = null;
        target.mBackView = null;
    }
}
