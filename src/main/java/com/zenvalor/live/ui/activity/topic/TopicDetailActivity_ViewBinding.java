/*
 * Binds the views of a topic detail screen to the fields of a TopicDetailActivity and later clears
 * them again. The constructor looks up each view by resource id in a source through a Butter Knife
 * Finder and stores it in a field of the target. unbind() sets those same fields back to null.
 * Construction must come first, and unbind() may run only once per instance.
 */
package com.zenvalor.live.ui.activity.topic;

import android.view.View;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zenvalor.live.R;
import com.zenvalor.live.ui.activity.topic.ppt.PPTView;
import com.zenvalor.live.widget.CircleImageView;
import com.zenvalor.live.widget.NoEventRecyclerView;
import com.zenvalor.live.widget.RedPackageView;
import com.zenvalor.live.widget.TopicDetailBottomView;
import com.zenvalor.live.widget.TopicDetailChatBottomView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * Keeps the activity it filled so that unbind() knows which fields to clear. T may be
 * TopicDetailActivity or a subclass of it.
 */
public class TopicDetailActivity_ViewBinding<T extends TopicDetailActivity> implements Unbinder {
    /**
     * Stays non-null from construction until unbind(). Its null state is what makes a second
     * unbind() fail.
     */
    protected T target;

    /**
     * For a source that is itself a View. Finder.VIEW searches that view's hierarchy, and the work
     * is passed on to the Finder-based constructor.
     */
    public TopicDetailActivity_ViewBinding(T target, View source) {
      this(target, Finder.VIEW, source);
    }

    /**
     * Each lookup is required, so an id missing from the source fails the whole bind with an error
     * naming the field in quotes. The AsType variant also casts the view to the given class. The
     * order of the lookups has no effect on the result.
     */
    public TopicDetailActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SuperRecyclerView.class);
        // Bound as a plain View without a cast, because only View methods are needed on this
        // field. The same holds for every findRequiredView line below.
        target.vGuide = finder.findRequiredView(source, R.id.vGuide, "field 'vGuide'");
        target.vBottomView = finder.findRequiredViewAsType(source, R.id.vBottomView, "field 'vBottomView'", TopicDetailBottomView.class);
        target.vChatBottomView = finder.findRequiredViewAsType(source, R.id.vChatBottomView, "field 'vChatBottomView'", TopicDetailChatBottomView.class);
        // The id name differs from the field name here: ll_enrol_area fills vEnrolArea. Use the id
        // when matching against the layout.
        target.vEnrolArea = finder.findRequiredView(source, R.id.ll_enrol_area, "field 'vEnrolArea'");
        target.vEnrol = finder.findRequiredView(source, R.id.ll_enrol, "field 'vEnrol'");
        target.ll_net_area = finder.findRequiredView(source, R.id.ll_net_area, "field 'll_net_area'");
        target.mCommentView = finder.findRequiredViewAsType(source, R.id.commentView, "field 'mCommentView'", NoEventRecyclerView.class);
        target.ppt = finder.findRequiredViewAsType(source, R.id.ppt, "field 'ppt'", PPTView.class);
        target.tvLiveName = finder.findRequiredViewAsType(source, R.id.tvLiveName, "field 'tvLiveName'", TextView.class);
        target.tvPPT = finder.findRequiredViewAsType(source, R.id.tvPPT, "field 'tvPPT'", TextView.class);
        target.tvLiveNum = finder.findRequiredViewAsType(source, R.id.tvLiveNum, "field 'tvLiveNum'", TextView.class);
        target.tvFollow = finder.findRequiredViewAsType(source, R.id.tvFollow, "field 'tvFollow'", TextView.class);
        target.dvLiveImage = finder.findRequiredViewAsType(source, R.id.dvLiveImage, "field 'dvLiveImage'", CircleImageView.class);
        target.llRightControl = finder.findRequiredView(source, R.id.llRightControl, "field 'llRightControl'");
        target.ll_back_position_area = finder.findRequiredView(source, R.id.ll_back_position_area, "field 'll_back_position_area'");
        target.tvDetailPlayPosition = finder.findRequiredViewAsType(source, R.id.tvDetailPlayPosition, "field 'tvDetailPlayPosition'", TextView.class);
        target.iv_position_mark = finder.findRequiredViewAsType(source, R.id.iv_position_mark, "field 'iv_position_mark'", ImageView.class);
        target.ivTop = finder.findRequiredView(source, R.id.ivTop, "field 'ivTop'");
        target.ivBottom = finder.findRequiredView(source, R.id.ivBottom, "field 'ivBottom'");
        target.ivCollection = finder.findRequiredViewAsType(source, R.id.ivCollection, "field 'ivCollection'", ImageView.class);
        target.llFloatIconView = finder.findRequiredView(source, R.id.llFloatIconView, "field 'llFloatIconView'");
        target.ivBarrage = finder.findRequiredView(source, R.id.ivBarrage, "field 'ivBarrage'");
        target.ivDiscuss = finder.findRequiredView(source, R.id.ivDiscuss, "field 'ivDiscuss'");
        target.rlBottom = finder.findRequiredView(source, R.id.rlBottom, "field 'rlBottom'");
        target.vHeader = finder.findRequiredView(source, R.id.vHeader, "field 'vHeader'");
        // The id is vRedPackage, but the field is mRedPackageView.
        target.mRedPackageView = finder.findRequiredViewAsType(source, R.id.vRedPackage, "field 'mRedPackageView'", RedPackageView.class);
    }

    /**
     * Releases the view references so the activity no longer holds views after teardown. A second
     * call throws instead of silently doing nothing.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against double unbinding. this.target is null only after a previous call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.vGuide = null;
        target.vBottomView = null;
        target.vChatBottomView = null;
        target.vEnrolArea = null;
        target.vEnrol = null;
        target.ll_net_area = null;
        target.mCommentView = null;
        target.ppt = null;
        target.tvLiveName = null;
        target.tvPPT = null;
        target.tvLiveNum = null;
        target.tvFollow = null;
        target.dvLiveImage = null;
        target.llRightControl = null;
        target.ll_back_position_area = null;
        target.tvDetailPlayPosition = null;
        target.iv_position_mark = null;
        target.ivTop = null;
        target.ivBottom = null;
        target.ivCollection = null;
        target.llFloatIconView = null;
        target.ivBarrage = null;
        target.ivDiscuss = null;
        target.rlBottom = null;
        target.vHeader = null;
        target.mRedPackageView = null;

        // Dropping the reference marks this binding as used up and lets the activity be collected
        // independently of it.
        this.target = null;
    }
}
