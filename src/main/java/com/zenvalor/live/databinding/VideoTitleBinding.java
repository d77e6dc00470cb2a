/*
 * Binds the title block of a video page from a TopicModel and a TopicPresenter. It fills the
 * topic, message, browse-count and channel texts, and shows the channel row only when the model
 * says to. Setters mark bit 0x1 (topic) or 0x2 (presenter), and 0x4 is the full refresh that also
 * attaches the channel click listener. A click on the channel row asks the presenter to open the
 * topic's channel URL, which is read at click time.
 */
package com.zenvalor.live.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.presenter.TopicPresenter;

public class VideoTitleBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    /**
     * No id map: all six views are found by binding tags and cleared in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds = null;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    private final TextView topicView;

    @NonNull
    private final TextView showMsgView;

    @NonNull
    private final TextView browseNumView;

    @NonNull
    private final LinearLayout channelLayout;

    @NonNull
    public final TextView channelView;
    private long dirtyFlags = -1;

    @Nullable
    private TopicModel topic;

    @Nullable
    private TopicPresenter presenter;

    /**
     * The one click listener, id 1. It is attached to the channel row on the first pass and
     * dispatches to _internalCallbackOnClick.
     */
    @Nullable
    private final View.OnClickListener callback;


    public VideoTitleBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.topicView = (TextView) bindings[1];
        this.topicView.setTag(null);
        this.showMsgView = (TextView) bindings[2];
        this.showMsgView.setTag(null);
        this.browseNumView = (TextView) bindings[3];
        this.browseNumView.setTag(null);
        this.channelLayout = (LinearLayout) bindings[4];
        this.channelLayout.setTag(null);
        this.channelView = (TextView) bindings[5];
        this.channelView.setTag(null);
        setRootTag(root);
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
            setTopic((TopicModel) variable);
        } else if (6 == variableId) {
            setPresenter((TopicPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTopic(@Nullable TopicModel topic) {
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
        notifyPropertyChanged(6);
        // Bit 0x2 falls outside the 0x5 and 0x4 masks, so the presenter affects no rendered view,
        // only the next click.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String topicTopic = null;
        int topicIsShowChannelChannelLayoutVISIBLEChannelLayoutGONE = 0;
        java.lang.String topicBrowseNum = null;
        java.lang.String topicShowMsg = null;
        boolean topicIsShowChannel = false;
        java.lang.String channelViewAndroidStringAudioLinkTopicChannelName = null;
        java.lang.String stringFormatTopicBrowseNumTopicBrowseNum = null;
        java.lang.String topicChannelName = null;
        TopicModel topic = null;
        TopicPresenter presenter = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        topic = this.topic;
        presenter = this.presenter;


        if ((dirtyFlags & 0x5L) != 0) {


            // A null topic leaves every text null and isShowChannel false, so the channel row is
            // hidden.
            if (topic != null) {
                topicTopic = topic.getTopic();
                topicChannelName = topic.getChannelName();
                topicShowMsg = topic.getShowMsg();
                topicIsShowChannel = topic.getIsShowChannel();
                topicBrowseNum = topic.getBrowseNum();
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (topicIsShowChannel) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // The channel label is the audio_link string resource followed directly by the channel
            // name. Java concatenation appends "null" when the name is null.
            channelViewAndroidStringAudioLinkTopicChannelName = this.channelView.getResources().getString(R.string.audio_link) + topicChannelName;

            // The channel row is shown only when getIsShowChannel is true; otherwise it is GONE
            // and takes no space.
            if (topicIsShowChannel) {
                topicIsShowChannelChannelLayoutVISIBLEChannelLayoutGONE = View.VISIBLE;
            } else {
                topicIsShowChannelChannelLayoutVISIBLEChannelLayoutGONE = View.GONE;
            }

            // The browse count is a string with a fixed suffix appended. A null count becomes
            // "null" plus the suffix.
            stringFormatTopicBrowseNumTopicBrowseNum = topicBrowseNum + "次学习";

        }
        // The channel row gets its listener only on a full refresh, which happens in the
        // constructor's pass.
        if ((dirtyFlags & 0x4L) != 0) {
            this.channelLayout.setOnClickListener(this.callback);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.topicView, topicTopic);
            TextViewBindingAdapter.setText(this.showMsgView, topicShowMsg);
            TextViewBindingAdapter.setText(this.browseNumView, stringFormatTopicBrowseNumTopicBrowseNum);
            this.channelLayout.setVisibility(topicIsShowChannelChannelLayoutVISIBLEChannelLayoutGONE);
            TextViewBindingAdapter.setText(this.channelView, channelViewAndroidStringAudioLinkTopicChannelName);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int flag, View callbackArg_0) {
        boolean presenterJavaLangObjectNull = false;
        boolean topicJavaLangObjectNull = false;
        TopicPresenter presenter = this.presenter;
        TopicModel topic = this.topic;
        presenterJavaLangObjectNull = (presenter) != (null);
        topicJavaLangObjectNull = (topic) != (null);
        // Both the presenter and the topic must be set; otherwise the click is dropped.
        // getChannelUrl is read now, so the URL comes from the topic currently stored, even if no
        // rebind has run since it changed.
        if (presenterJavaLangObjectNull && topicJavaLangObjectNull) {
            presenter.openWebPage(callbackArg_0, topic.getChannelUrl());
        }
    }

    @NonNull
    public static VideoTitleBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout passes; otherwise this throws with the tag it
        // found.
        if (!"layout/item_db_video_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VideoTitleBinding(bindingComponent, view);
    }
}
