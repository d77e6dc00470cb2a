/*
 * ButterKnife binding for MediaDetailActivity. Each constructor looks up every view by its layout
 * id and assigns it to the matching activity field, and unbind clears them all again. There are
 * two lookup paths. The first uses a root view through butterknife.internal.Utils, with the
 * window's decor view as the default root. The second uses a Finder over an arbitrary source
 * object. Each lookup is a required one, so ButterKnife throws if a view is absent or has the
 * wrong type. The call order is: construct once, then unbind once.
 */
package com.zenvalor.live.ui.activity.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.zenvalor.live.R;
import com.zenvalor.live.widget.CircleImageView;
import com.zenvalor.live.widget.RedPackageView;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.TopicDetailBottomView;
import com.zenvalor.live.widget.TopicDetailChatBottomView;
import com.zenvalor.live.widget.media.QLMediaView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class MediaDetailActivity_ViewBinding<T extends MediaDetailActivity> implements Unbinder {

    /**
     * Holds the bound activity until unbind; null means the bindings have already been cleared.
     */
    private MediaDetailActivity target;

    /**
     * The activity-only form searches the whole window by using the decor view as the root.
     */
    @UiThread
    public MediaDetailActivity_ViewBinding(MediaDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MediaDetailActivity_ViewBinding(MediaDetailActivity target, View source) {
        // The target is stored before the lookups so that unbind can later reach the same
        // activity.
        this.target = target;

        // The quoted field description appears only in the exception message when a lookup fails.
        target.mTopBarView = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopBarView'", TopBarView.class);
        target.mediaView = Utils.findRequiredViewAsType(source, R.id.mediaView, "field 'mediaView'", QLMediaView.class);
        target.vRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'vRecyclerView'", SuperRecyclerView.class);
        // Fields bound with findRequiredView stay plain Views; the AsType calls also check that
        // the view is the named class.
        target.vHeader = Utils.findRequiredView(source, R.id.vHeader, "field 'vHeader'");
        target.vRedPackage = Utils.findRequiredViewAsType(source, R.id.vRedPackage, "field 'vRedPackage'", RedPackageView.class);
        target.tvLiveName = Utils.findRequiredViewAsType(source, R.id.tvLiveName, "field 'tvLiveName'", TextView.class);
        // Some field names do not match their layout ids, for example ivHeader for dvLiveImage,
        // vFollowView for tvFollow, tvOnLineNum for tvLiveNum and vEnroll for ll_enrol. When
        // renaming either one, use this mapping.
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.dvLiveImage, "field 'ivHeader'", CircleImageView.class);
        target.vFollowView = Utils.findRequiredView(source, R.id.tvFollow, "field 'vFollowView'");
        target.tvOnLineNum = Utils.findRequiredViewAsType(source, R.id.tvLiveNum, "field 'tvOnLineNum'", TextView.class);
        target.vEnroll = Utils.findRequiredView(source, R.id.ll_enrol, "field 'vEnroll'");
        target.vBottomView = Utils.findRequiredViewAsType(source, R.id.vBottomView, "field 'vBottomView'", TopicDetailBottomView.class);
        target.vChatBottomView = Utils.findRequiredViewAsType(source, R.id.vChatBottomView, "field 'vChatBottomView'", TopicDetailChatBottomView.class);
        target.tvShowMedia = Utils.findRequiredViewAsType(source, R.id.tvShowMedia, "field 'tvShowMedia'", TextView.class);
        target.rlBottom = Utils.findRequiredView(source, R.id.rlBottom, "field 'rlBottom'");
        target.ivSimple = Utils.findRequiredView(source, R.id.ivSimple, "field 'ivSimple'");
        target.layoutLiveInfo = Utils.findRequiredView(source, R.id.layoutLiveInfo, "field 'layoutLiveInfo'");
        target.tv_do_homework = Utils.findRequiredViewAsType(source, R.id.tv_do_homework, "field 'tv_do_homework'", TextView.class);
        target.ivList = Utils.findRequiredViewAsType(source, R.id.ivList, "field 'ivList'", ImageView.class);
    }

    /**
     * The Finder path binds the same eighteen fields to the same ids as the constructor above. Any
     * change to one list must be made in the other too.
     */
    public MediaDetailActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mTopBarView = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopBarView'", TopBarView.class);
        target.mediaView = finder.findRequiredViewAsType(source, R.id.mediaView, "field 'mediaView'", QLMediaView.class);
        target.vRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'vRecyclerView'", SuperRecyclerView.class);
        target.vHeader = finder.findRequiredView(source, R.id.vHeader, "field 'vHeader'");
        target.vRedPackage = finder.findRequiredViewAsType(source, R.id.vRedPackage, "field 'vRedPackage'", RedPackageView.class);
        target.tvLiveName = finder.findRequiredViewAsType(source, R.id.tvLiveName, "field 'tvLiveName'", TextView.class);
        target.ivHeader = finder.findRequiredViewAsType(source, R.id.dvLiveImage, "field 'ivHeader'", CircleImageView.class);
        target.vFollowView = finder.findRequiredView(source, R.id.tvFollow, "field 'vFollowView'");
        target.tvOnLineNum = finder.findRequiredViewAsType(source, R.id.tvLiveNum, "field 'tvOnLineNum'", TextView.class);
        target.vEnroll = finder.findRequiredView(source, R.id.ll_enrol, "field 'vEnroll'");
        target.vBottomView = finder.findRequiredViewAsType(source, R.id.vBottomView, "field 'vBottomView'", TopicDetailBottomView.class);
        target.vChatBottomView = finder.findRequiredViewAsType(source, R.id.vChatBottomView, "field 'vChatBottomView'", TopicDetailChatBottomView.class);
        target.tvShowMedia = finder.findRequiredViewAsType(source, R.id.tvShowMedia, "field 'tvShowMedia'", TextView.class);
        target.rlBottom = finder.findRequiredView(source, R.id.rlBottom, "field 'rlBottom'");
        target.ivSimple = finder.findRequiredView(source, R.id.ivSimple, "field 'ivSimple'");
        target.layoutLiveInfo = finder.findRequiredView(source, R.id.layoutLiveInfo, "field 'layoutLiveInfo'");
        target.tv_do_homework = finder.findRequiredViewAsType(source, R.id.tv_do_homework, "field 'tv_do_homework'", TextView.class);
        target.ivList = finder.findRequiredViewAsType(source, R.id.ivList, "field 'ivList'", ImageView.class);
    }

    /**
     * Subclasses that override unbind must call this version, so the parent fields are cleared as
     * well.
     */
    @Override
    @CallSuper
    public void unbind() {
        MediaDetailActivity target = this.target;
        // A second unbind throws instead of clearing silently, which flags double teardown.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so later calls see the cleared state even though the field
        // resets below run afterwards.
        this.target = null;

        // Each field is set back to null so the activity no longer refers to its views after
        // unbinding. Code that runs later must not use these fields.
        target.mTopBarView = null;
        target.mediaView = null;
        target.vRecyclerView = null;
        target.vHeader = null;
        target.vRedPackage = null;
        target.tvLiveName = null;
        target.ivHeader = null;
        target.vFollowView = null;
        target.tvOnLineNum = null;
        target.vEnroll = null;
        target.vBottomView = null;
        target.vChatBottomView = null;
        target.tvShowMedia = null;
        target.rlBottom = null;
        target.ivSimple = null;
        target.layoutLiveInfo = null;
        target.tv_do_homework = null;
        target.ivList = null;
    }
}
