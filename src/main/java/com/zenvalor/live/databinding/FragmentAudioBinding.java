/*
 * Binds the audio fragment's layout to three inputs (a play model, a presenter and a topic-detail
 * bean) and routes nine view clicks to the presenter. Each setter stores its value, sets its bit
 * in dirtyFlags and requests a rebind. executeBindings later takes a snapshot of those bits,
 * clears them, and refreshes only the views that depend on the inputs that changed. The model
 * drives the cover image and title, and the bean drives several labels and the visibility of the
 * menu, channel, free-listen and homework views. The presenter is used only when a click arrives,
 * and click listeners are attached only on a full invalidation.
 */
package com.zenvalor.live.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvalor.live.R;
import com.zenvalor.live.component.RoundImageView;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.model.topiclist.InviteFreeModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.presenter.MinimalModePresenter;
import com.zenvalor.live.util.ImageUtil;
import com.zenvalor.live.widget.MiniAudioProgressView;

/**
 * Implements the click-callback listener interface, so each OnClickListener built with this
 * binding and an id calls back into _internalCallbackOnClick with that id.
 */
public class FragmentAudioBinding extends android.databinding.ViewDataBinding implements OnClickListener.Listener {

    /**
     * There are no included sub-layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view resource ids to slots 16 to 38 of the bindings array. Slots 0 to 15 are not in
     * this table; they hold the views whose tags the constructor clears.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.error_view, 16);
        viewIds.put(R.id.error_image, 17);
        viewIds.put(R.id.error_text, 18);
        viewIds.put(R.id.btn_error, 19);
        viewIds.put(R.id.loading_view, 20);
        viewIds.put(R.id.animation_view, 21);
        viewIds.put(R.id.ll_content, 22);
        viewIds.put(R.id.control, 23);
        viewIds.put(R.id.line, 24);
        viewIds.put(R.id.ll_btm_menu, 25);
        viewIds.put(R.id.ll_introduce, 26);
        viewIds.put(R.id.tv_describe, 27);
        viewIds.put(R.id.iv_download, 28);
        viewIds.put(R.id.tv_download, 29);
        viewIds.put(R.id.rl_share_free, 30);
        viewIds.put(R.id.iv_share_free, 31);
        viewIds.put(R.id.tv_share_free, 32);
        viewIds.put(R.id.iv_collect, 33);
        viewIds.put(R.id.tv_count, 34);
        viewIds.put(R.id.iv_menu, 35);
        viewIds.put(R.id.tv_menu, 36);
        viewIds.put(R.id.iv_tip_one, 37);
        viewIds.put(R.id.iv_tip_two, 38);
    }

    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final TextView btnError;
    @NonNull
    public final MiniAudioProgressView audioProgress;
    @NonNull
    public final ImageView errorImage;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final FrameLayout errorView;
    @NonNull
    public final ImageView collectIcon;
    @NonNull
    public final ImageView downloadIcon;
    @NonNull
    public final ImageView menuIcon;
    @NonNull
    public final RoundImageView coverImage;
    @NonNull
    public final ImageView shareFreeIcon;
    @NonNull
    public final ImageView tipOneIcon;
    @NonNull
    public final ImageView tipTwoIcon;
    @NonNull
    public final View line;
    @NonNull
    public final LinearLayout btmMenu;
    @NonNull
    public final LinearLayout inviteLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout introduceLayout;
    @NonNull
    public final LinearLayout joinLayout;
    @NonNull
    public final FrameLayout loadingView;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView playButton;
    @NonNull
    private final LinearLayout commentLayout;
    @NonNull
    private final TextView countLabel;
    @NonNull
    private final LinearLayout audioModeLayout;
    @NonNull
    private final RelativeLayout menuLayout;
    @NonNull
    private final ImageView freeListenIcon;
    @NonNull
    private final LinearLayout channelLayout;
    @NonNull
    public final RelativeLayout shareFreeLayout;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView describeText;
    @NonNull
    public final TextView homeworkText;
    @NonNull
    public final TextView downloadText;
    @NonNull
    public final TextView channelText;
    @NonNull
    public final TextView liveNameText;
    @NonNull
    public final TextView menuText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView shareFreeText;
    /**
     * Input tracked by dirty bit 1. It is read by the mask-9 block and by click ids 3, 4 and 9.
     */
    private TopicPlayRealmModel playModel;
    /**
     * Input tracked by dirty bit 2, which no mask in executeBindings tests. Its value is read only
     * in _internalCallbackOnClick.
     */
    private MinimalModePresenter presenter;
    /**
     * Input tracked by dirty bit 4. It is read by the mask-12 block and by click ids 3, 4, 5 and
     * 7.
     */
    private TopicDetailInitBean bean;
    /**
     * Bits 1, 2 and 4 mark the model, presenter and bean, and bit 8 marks a full invalidation.
     * Starting at -1 sets every bit, so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces the value with 8.
     */
    private long dirtyFlags = -1L;

    /**
     * Casts each mapped view into its field, clears the tags on slots 0 to 15 and creates the nine
     * listeners. It then invalidates everything, so the first pass attaches the listeners and
     * fills every bound view.
     */
    public FragmentAudioBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 39 is the size of the returned array, covering slots 0 to 38.
        final Object[] bindings = mapBindings(bindingComponent, root, 39, includes, viewIds);
        this.animationView = (LottieAnimationView) bindings[21];
        this.btnError = (TextView) bindings[19];
        this.audioProgress = (MiniAudioProgressView) bindings[23];
        this.errorImage = (ImageView) bindings[17];
        this.errorText = (TextView) bindings[18];
        this.errorView = (FrameLayout) bindings[16];
        this.collectIcon = (ImageView) bindings[33];
        this.downloadIcon = (ImageView) bindings[28];
        this.menuIcon = (ImageView) bindings[35];
        this.coverImage = (RoundImageView) bindings[3];
        this.coverImage.setTag(null);
        this.shareFreeIcon = (ImageView) bindings[31];
        this.tipOneIcon = (ImageView) bindings[37];
        this.tipTwoIcon = (ImageView) bindings[38];
        this.line = (View) bindings[24];
        this.btmMenu = (LinearLayout) bindings[25];
        this.inviteLayout = (LinearLayout) bindings[14];
        this.inviteLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[22];
        this.introduceLayout = (LinearLayout) bindings[26];
        this.joinLayout = (LinearLayout) bindings[12];
        this.joinLayout.setTag(null);
        this.loadingView = (FrameLayout) bindings[20];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playButton = (ImageView) bindings[1];
        this.playButton.setTag(null);
        this.commentLayout = (LinearLayout) bindings[11];
        this.commentLayout.setTag(null);
        this.countLabel = (TextView) bindings[13];
        this.countLabel.setTag(null);
        this.audioModeLayout = (LinearLayout) bindings[15];
        this.audioModeLayout.setTag(null);
        this.menuLayout = (RelativeLayout) bindings[5];
        this.menuLayout.setTag(null);
        this.freeListenIcon = (ImageView) bindings[7];
        this.freeListenIcon.setTag(null);
        this.channelLayout = (LinearLayout) bindings[8];
        this.channelLayout.setTag(null);
        this.shareFreeLayout = (RelativeLayout) bindings[30];
        this.backButton = (ImageView) bindings[2];
        this.backButton.setTag(null);
        this.countText = (TextView) bindings[34];
        this.describeText = (TextView) bindings[27];
        this.homeworkText = (TextView) bindings[10];
        this.homeworkText.setTag(null);
        this.downloadText = (TextView) bindings[29];
        this.channelText = (TextView) bindings[9];
        this.channelText.setTag(null);
        this.liveNameText = (TextView) bindings[6];
        this.liveNameText.setTag(null);
        this.menuText = (TextView) bindings[36];
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.shareFreeText = (TextView) bindings[32];
        setRootTag(root);
        // listeners
        onJoinClick = new OnClickListener(this, 7);
        // Each listener carries an id that _internalCallbackOnClick switches on; executeBindings
        // decides which view gets it. For example, id 1 goes on playButton and reaches
        // presenter.onCloseClick. All nine must be assigned before the first executeBindings pass
        // attaches them.
        onInviteClick = new OnClickListener(this, 8);
        onPlayClick = new OnClickListener(this, 1);
        onChannelClick = new OnClickListener(this, 5);
        onCommentClick = new OnClickListener(this, 6);
        onCoverClick = new OnClickListener(this, 3);
        onMenuClick = new OnClickListener(this, 4);
        onAudioModeClick = new OnClickListener(this, 9);
        onBackClick = new OnClickListener(this, 2);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. 8 alone passes masks 8, 9 and 12, so every block runs,
            // and any pending setter bits would be redundant.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit set by a setter or by invalidateAll has not yet been consumed by
     * executeBindings.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Routes variable ids 2, 6 and 3 to setModel, setPresenter and setBean, the same ids each
     * setter passes to notifyPropertyChanged. Any other id returns false and changes nothing, and
     * a value of the wrong type fails at the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setModel((TopicPlayRealmModel) variable);
        } else if (6 == variableId) {
            setPresenter((MinimalModePresenter) variable);
        } else if (3 == variableId) {
            setBean((TopicDetailInitBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is accepted; the next pass then hands a null URL to the cover loader and null text to
     * the title.
     */
    public void setModel(@Nullable TopicPlayRealmModel Model) {
        this.playModel = Model;
        synchronized (this) {
            // Bit 1 makes the mask-9 checks (model or full invalidation) pass on the next pass.
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Bit 2 is in none of the masks 8, 9 or 12, so a rebind after only this call updates no view.
     * Clicks still see the new presenter because they read the field when they fire.
     */
    public void setPresenter(@Nullable MinimalModePresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Bit 4 makes the mask-12 checks (bean or full invalidation) pass on the next pass.
     */
    public void setBean(@Nullable TopicDetailInitBean bean) {
        this.bean = bean;
        synchronized (this) {
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Nullable
    public TopicDetailInitBean getBean() {
        return bean;
    }

    /**
     * Always returns false. The constructor passes 0 observed fields to super, so no field change
     * can trigger a rebind; only the setters and invalidateAll can.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Computes every displayed value from the model and bean, then applies them in groups chosen
     * by the snapshot of bits. For example, after only setBean the bits are 4: 4 & 9 is 0, so the
     * cover and title are left alone; 4 & 12 is 4, so every bean-driven view updates; 4 & 8 is 0,
     * so listeners are not re-attached.
     */
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the same lock the setters use means a setter racing this
            // pass sets its bit for the next pass instead of losing it.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TopicPlayRealmModel Model = this.playModel;
        String modelBackgroundUrl = null;
        MinimalModePresenter Presenter = this.presenter;
        boolean freeListen = false;
        String channelLinkText = null;
        int freeListenVisibility = 0;
        String channelName = null;
        String finishHomework = null;
        boolean hineLiveName = false;
        TopicDetailInitBean bean = this.bean;
        TopicModel liveTopicView = null;
        int channelVisibility = 0;
        int homeworkVisibility = 0;
        String modelTopicName = null;
        int liveNameVisibility = 0;
        boolean isBooleanBook = false;
        boolean channelHidden = false;
        String inviteCountText = null;
        boolean isNewsTopic = false;
        boolean haveHomework = false;
        String liveTopicViewShowLiveName = null;

        // With a null model, both values stay null and are still applied below.
        if ((dirtyFlags & 9) != 0) {
            if (Model != null) {
                modelBackgroundUrl = Model.getBackgroundUrl();
                modelTopicName = Model.getTopicName();
            }
        }
        // With a null bean or a null topic view, every flag stays false and every string stays
        // null.
        if ((dirtyFlags & 12) != 0) {
            String inviteFreeTotal = null;
            String inviteFreeReceiveCount = null;
            InviteFreeModel inviteFree = null;
            if (bean != null) {
                liveTopicView = bean.getLiveTopicView();
            }
            if (liveTopicView != null) {
                liveTopicViewShowLiveName = liveTopicView.getShowLiveName();
                freeListen = liveTopicView.getIsFreeListen();
                hineLiveName = liveTopicView.isHineLiveName();
                isBooleanBook = liveTopicView.isBooleanBook();
                channelName = liveTopicView.getChannelName();
                haveHomework = liveTopicView.isHaveHomework();
                inviteFree = liveTopicView.getInviteFree();
                finishHomework = liveTopicView.getIsFinishHomework();
            }
            // These branches add extra bits to the local copy to record which way each flag went.
            // Further down, bit 4096 (not a book) and bit 256 (not a news topic) are tested.
            if ((dirtyFlags & 12) != 0) {
                if (freeListen) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            if ((dirtyFlags & 12) != 0) {
                if (hineLiveName) {
                    dirtyFlags |= 2048;
                } else {
                    dirtyFlags |= 1024;
                }
            }
            if ((dirtyFlags & 12) != 0) {
                if (isBooleanBook) {
                    dirtyFlags |= 8192;
                } else {
                    dirtyFlags |= 4096;
                }
            }
            if ((dirtyFlags & 12) != 0) {
                if (haveHomework) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            // Free listen hides the free-listen icon. hineLiveName hides menuLayout, the container
            // the live-name text sits under. Homework text shows only when haveHomework is true.
            freeListenVisibility = freeListen ? View.GONE : View.VISIBLE;
            liveNameVisibility = hineLiveName ? View.GONE : View.VISIBLE;
            // Concatenates a string resource with channelName; a null channelName appends the text
            // "null".
            channelLinkText = channelText.getResources().getString(R.string.audio_link) + channelName;
            homeworkVisibility = haveHomework ? View.VISIBLE : View.GONE;

            if (inviteFree != null) {
                inviteFreeReceiveCount = inviteFree.getReceiveCount();
                inviteFreeTotal = inviteFree.getTotal();
            }
            // Concatenates String, char and String: "3" and "10" give "3/10". With no invite data
            // both sides are null and the label reads "null/null".
            inviteCountText = inviteFreeReceiveCount + '/' + inviteFreeTotal;
        }
        // isNewsTopic is queried only when the topic is not a book (bit 4096).
        if ((dirtyFlags & 4096) != 0) {
            if (liveTopicView != null) {
                isNewsTopic = liveTopicView.isNewsTopic();
            }
        }
        // A book forces isNewsTopic to true, whatever the topic view says.
        if ((dirtyFlags & 12) != 0) {
            if (isBooleanBook) {
                isNewsTopic = true;
            }
            if ((dirtyFlags & 12) != 0) {
                if (isNewsTopic) {
                    dirtyFlags |= 512;
                } else {
                    dirtyFlags |= 256;
                }
            }
        }
        // Only for non-news topics (bit 256): the channel is hidden when there is no topic view or
        // its show-channel flag is false.
        if ((dirtyFlags & 256) != 0) {
            boolean hideChannel = liveTopicView == null ? true : !liveTopicView.getIsShowChannel();
            if (hideChannel) {
                channelHidden = true;
            } else {
                channelHidden = false;
            }
        }
        // A news topic, including any book, always hides the channel. Traced: book false, news
        // false, show-channel true gives channelHidden false and VISIBLE; book true gives GONE.
        if ((dirtyFlags & 12) != 0) {
            if (isNewsTopic) {
                channelHidden = true;
            }
            if ((dirtyFlags & 12) != 0) {
                if (channelHidden) {
                    dirtyFlags |= 32768;
                } else {
                    dirtyFlags |= 16384;
                }
            }

            channelVisibility = channelHidden ? View.GONE : View.VISIBLE;
        }

        // Listeners are attached only on a full invalidation; setter-driven passes keep the
        // listeners already on the views.
        if ((dirtyFlags & 8) != 0) {
            this.coverImage.setOnClickListener(onCoverClick);
            this.inviteLayout.setOnClickListener(onInviteClick);
            this.joinLayout.setOnClickListener(onJoinClick);
            this.playButton.setOnClickListener(onPlayClick);
            this.commentLayout.setOnClickListener(onCommentClick);
            this.audioModeLayout.setOnClickListener(onAudioModeClick);
            this.menuLayout.setOnClickListener(onMenuClick);
            this.channelLayout.setOnClickListener(onChannelClick);
            this.backButton.setOnClickListener(onBackClick);
        }
        if ((dirtyFlags & 9) != 0) {
            // The possibly-null URL from the model is passed to ImageUtil.imageLoader.
            ImageUtil.imageLoader(this.coverImage, modelBackgroundUrl);
            TextViewBindingAdapter.setText(this.titleText, modelTopicName);
        }
        // With a null bean this applies: count "null/null", menu and free-listen icon VISIBLE,
        // channel and homework GONE, channel label as the prefix plus "null", live name and
        // homework text null.
        if ((dirtyFlags & 12) != 0) {
            TextViewBindingAdapter.setText(this.countLabel, inviteCountText);
            this.menuLayout.setVisibility(liveNameVisibility);
            this.freeListenIcon.setVisibility(freeListenVisibility);
            this.channelLayout.setVisibility(channelVisibility);
            TextViewBindingAdapter.setText(this.homeworkText, finishHomework);
            this.homeworkText.setVisibility(homeworkVisibility);
            TextViewBindingAdapter.setText(this.channelText, channelLinkText);
            TextViewBindingAdapter.setText(this.liveNameText, liveTopicViewShowLiveName);
        }
    }

    @Nullable
    private final View.OnClickListener onJoinClick;

    @Nullable
    private final View.OnClickListener onInviteClick;

    @Nullable
    private final View.OnClickListener onPlayClick;

    @Nullable
    private final View.OnClickListener onChannelClick;

    @Nullable
    private final View.OnClickListener onCommentClick;

    @Nullable
    private final View.OnClickListener onCoverClick;

    @Nullable
    private final View.OnClickListener onMenuClick;

    @Nullable
    private final View.OnClickListener onAudioModeClick;

    @Nullable
    private final View.OnClickListener onBackClick;

    // Dispatches clicks by the id each listener was created with
    public final void _internalCallbackOnClick(int id, View view) {
        switch (id) {
            // Id 1 is the listener on playButton.
            case 1: {
                // presenter :: onCloseClick(view)
                MinimalModePresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onCloseClick(view);
                }
                break;
            }
            // Id 2 is the listener on backButton.
            case 2: {
                // presenter :: onShareClick(view)
                MinimalModePresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onShareClick(view);
                }
                break;
            }
            // Id 3 is the listener on coverImage. The model and bean are read at click time, and
            // either may be null.
            case 3: {
                // presenter :: onPictureClick(view, model, bean)
                MinimalModePresenter presenter = this.presenter;
                TopicPlayRealmModel playModel = this.playModel;
                TopicDetailInitBean bean = this.bean;
                if (presenter != null) {
                    presenter.onPictureClick(view, playModel, bean);
                }
                break;
            }
            // Id 4 is the listener on menuLayout, with the same null handling as id 3.
            case 4: {
                // presenter :: onLiveNameClick(view, model, bean)
                MinimalModePresenter presenter = this.presenter;
                TopicPlayRealmModel playModel = this.playModel;
                TopicDetailInitBean bean = this.bean;
                if (presenter != null) {
                    presenter.onLiveNameClick(view, playModel, bean);
                }
                break;
            }
            // Id 5 is the listener on channelLayout. Nothing happens when the presenter, bean or
            // topic view is null.
            case 5: {
                // presenter :: openUrl(view, bean.getLiveTopicView().getChannelUrl())
                MinimalModePresenter presenter = this.presenter;
                TopicDetailInitBean bean = this.bean;
                if (presenter != null && bean != null) {
                    TopicModel liveTopicView = bean.getLiveTopicView();
                    if (liveTopicView != null) {
                        presenter.openUrl(view, liveTopicView.getChannelUrl());
                    }
                }
                break;
            }
            // Id 6 is the listener on commentLayout.
            case 6: {
                // presenter :: onDownloadClick(view)
                MinimalModePresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onDownloadClick(view);
                }
                break;
            }
            // Id 7 is the listener on joinLayout. It needs the presenter, the bean and its topic
            // view.
            case 7: {
                // presenter :: showShareDialog(bean.getLiveTopicView().getTopicId())
                MinimalModePresenter presenter = this.presenter;
                TopicDetailInitBean bean = this.bean;
                if (presenter != null && bean != null) {
                    TopicModel liveTopicView = bean.getLiveTopicView();
                    if (liveTopicView != null) {
                        presenter.showShareDialog(liveTopicView.getTopicId());
                    }
                }
                break;
            }
            // Id 8 is the listener on inviteLayout.
            case 8: {
                // presenter :: onCollectClick(view)
                MinimalModePresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onCollectClick(view);
                }
                break;
            }
            // Id 9 is the listener on audioModeLayout. It needs a model, and the audio-graphic
            // flag is read at click time.
            case 9: {
                // presenter :: onCommentToggle(view, model.isAudioGraphic())
                MinimalModePresenter presenter = this.presenter;
                TopicPlayRealmModel playModel = this.playModel;
                if (presenter != null && playModel != null) {
                    presenter.onCommentToggle(view, playModel.isAudioGraphic());
                }
                break;
            }
            // Ids outside 1 to 9 are ignored.
            default:
                break;
        }
    }

    @NonNull
    public static FragmentAudioBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry exactly this layout tag. Any other tag, including null, throws
        // a RuntimeException whose message names the tag found.
        if (!"layout/fragment_audio_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAudioBinding(bindingComponent, view);
    }
}
