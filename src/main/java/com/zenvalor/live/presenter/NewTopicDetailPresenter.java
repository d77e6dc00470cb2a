/*
 * Drives one text or PPT live room in a fixed order. loadTopicDetail fills the topic state: role,
 * ended, banned and speaking flags. It then sets up the adapters and bottom bars. resetTopic then
 * loads comments and starts joining the socket room. Every message load goes through
 * requestMessages and addPage, which keep mMessages and the two has-more flags together. mMessages
 * is the list the adapter draws, so each change is followed by notifyDataSetChanged. The two
 * upload lists belong to the caller and are changed in place here. EventBus delivers socket and
 * connection events on the main thread, and they are ignored until a topic has loaded.
 */
package com.zenvalor.live.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvalor.live.R;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.data.MinimalRealmManager;
import com.zenvalor.live.database.UploadModel;
import com.zenvalor.live.event.FlagHolder;
import com.zenvalor.live.event.IndexedText;
import com.zenvalor.live.event.PptHolder;
import com.zenvalor.live.manager.account.AccountInfo;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.ChangeSpeakerModel;
import com.zenvalor.live.model.StateModel;
import com.zenvalor.live.model.comment.CommentBean;
import com.zenvalor.live.model.live.LiveModel;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.model.socket.SocketBannedModel;
import com.zenvalor.live.model.socket.SocketMessageModel;
import com.zenvalor.live.model.socket.TopicSocketIdModel;
import com.zenvalor.live.model.socket.TopicSocketMessageModel;
import com.zenvalor.live.model.socket.TopicSocketPeopleModel;
import com.zenvalor.live.model.topiclist.ChangeStatus;
import com.zenvalor.live.model.topiclist.InviteAddModel;
import com.zenvalor.live.model.topiclist.LikesModel;
import com.zenvalor.live.model.topiclist.NewTopicMessageListBean;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.model.topiclist.RecallMessageModel;
import com.zenvalor.live.model.topiclist.SpeakLikesListModel;
import com.zenvalor.live.model.topiclist.SpeakLikesModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.model.topiclist.TopicUserInfoBean;
import com.zenvalor.live.model.topiclist.comment.CommentViewBean;
import com.zenvalor.live.manager.upload.UploadHelper;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.Result;
import com.zenvalor.live.net.ResultCallback;
import com.zenvalor.live.net.apiserviceimpl.FindApisImpl;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;
import com.zenvalor.live.presenter.view.LiveTopicView;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.topic.TopicMemberListActivity;
import com.zenvalor.live.ui.adapter.CommentAdapter;
import com.zenvalor.live.ui.adapter.topic.NewTopicDetailAdapter;
import com.zenvalor.live.ui.adapter.topic.TopicCommentAdapter;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.TopicDetailChatBottomView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Presenter of the text/PPT live room (NewTopicDetailFragment): loads the topic, pages its message
 * list in both directions, sends speaks (through UploadHelper) and comments, keeps the comment
 * list shared by the barrage and the comment popup, and turns the topic's socket pushes into view
 * callbacks.
 * <p>
 * Paging: the message list is one block of the topic's speaks in time order. beforeHasMore means
 * older speaks exist above it, afterHasMore newer ones below it; pushed speaks are only appended
 * while afterHasMore is false.
 */
public class NewTopicDetailPresenter extends BasePresenter<LiveTopicView> {

    /**
     * These direction values are sent to the server as they stand. "before" asks for speaks older
     * than the given time and "after" for newer ones.
     */
    private static final String DIRECTION_BEFORE = "before";
    private static final String DIRECTION_AFTER = "after";
    /** Page size of v1/speak/list as TopicDetailPresenter requests it. */
    private static final int PAGE_SIZE = 20;
    /** Error code of a topic the user may not enter yet (password, not bought, not joined). */
    private static final int CODE_NO_AUTHORITY = 10013;
    /**
     * Prefix of the SharedPreferences key of the last read position. The topic id is appended, so
     * each topic keeps its own value.
     */
    private static final String KEY_LAST_POSITION = "topic_last_position_";
    /**
     * Default comment filter. An empty filter passed by a caller falls back to it.
     */
    private static final String FILTER_ALL = "all";

    /**
     * Used as the context of the adapters and the preferences. getAdapter casts it to
     * NewTopicDetailActivity, so it must be one.
     */
    private final Activity mActivity;
    /**
     * Uploads waiting to be handed to UploadHelper. uploadPending empties this list each time it
     * sends.
     */
    private final List<UploadModel> mFailedUploads;
    /**
     * Uploads already handed to UploadHelper. This class only adds to it.
     */
    private final List<UploadModel> mUploadingUploads;
    /** Pending uploads found in the database by the first load, merged into mFailedUploads. */
    private final List<UploadModel> mRestoredUploads = new ArrayList<>();

    /**
     * Keeps the topic id given in setTopicId. Calls that pass no topic id, such as changeSpeaker,
     * rely on it.
     */
    private final TopicDetailApisImpl mApis;
    /**
     * Does the actual topic and message requests. It is built on the same mApis, so it sees the
     * same topic id.
     */
    private final TopicDetailPresenter mMessageLoader;
    private final FindApisImpl mFindApis;
    private final Gson mGson = new Gson();

    /**
     * The same list object is given to the adapter. Any change must be followed by
     * notifyDataSetChanged, or the rows and the data drift apart.
     */
    private final List<NewTopicMessageModel> mMessages = new ArrayList<>();
    private NewTopicDetailAdapter mAdapter;
    /** Newest first; the barrage shows the first three, the popup all of them. */
    private final List<CommentViewBean> mComments = new ArrayList<>();
    /**
     * Both comment adapters wrap mComments, so an edit to the list must notify both;
     * notifyComments does this.
     */
    private CommentAdapter mCommentAdapter;
    private TopicCommentAdapter mTopicCommentAdapter;

    private String mTopicId;
    private String mLiveId;
    private String mCreatorRole;
    private String mEntityRole;
    private String mTitle;
    private TopicDetailInitBean mTopicDetail;
    private String mOnlineNum;

    /**
     * Set only when a text or PPT topic has loaded. Paging, reconnect handling and socket messages
     * do nothing until it is true.
     */
    private boolean mTopicLoaded;
    private boolean mCollected;
    private boolean mEnded;
    /**
     * Derived from the topic role when the topic loads. It changes later only through an
     * INVITE_MODIFY push for the current user.
     */
    private boolean mCanSpeak;
    private boolean mBanned;
    /**
     * Read only when a page replaces the list. Turning it on does not add a guide row until the
     * next reset load.
     */
    private boolean mGuideNeeded;

    /**
     * A new list is assumed to reach the newest speak with older ones above. Pushed speaks can
     * then be appended right away.
     */
    private boolean mBeforeHasMore = true;
    private boolean mAfterHasMore = false;
    /**
     * Allows one message request at a time. Requests that do not reset are dropped while it is
     * set, and a reset cancels the running one.
     */
    private boolean mLoading;
    /** True while the list has been cleared and its replacement page is still loading. */
    private boolean mReloading;
    /**
     * Kept so a reset request can unsubscribe the load still running.
     */
    private Subscription mLoadSubscription;

    private String mCommentFilter = FILTER_ALL;
    /**
     * Stops a second paging request for comments while one is running. Replace requests ignore it.
     */
    private boolean mCommentLoading;

    /**
     * The running join loop, so a new join or a "STATE" reply can stop it.
     */
    private Subscription mJoinSubscription;
    /**
     * A weak reference, so the presenter does not keep the guide view alive after its page is
     * gone.
     */
    private WeakReference<View> mGuideView;

    public NewTopicDetailPresenter(Activity activity, List<UploadModel> failedUploads, List<UploadModel> uploadingUploads) {
        mActivity = activity;
        // A null argument gets a private list instead. The caller then never sees the uploads
        // tracked here.
        mFailedUploads = failedUploads != null ? failedUploads : new ArrayList<UploadModel>();
        mUploadingUploads = uploadingUploads != null ? uploadingUploads : new ArrayList<UploadModel>();
        mApis = new TopicDetailApisImpl();
        // mRestoredUploads is filled by this loader when a load with uploads runs. restoreUploads
        // reads it afterwards.
        mMessageLoader = new TopicDetailPresenter(mApis, mRestoredUploads);
        mFindApis = new FindApisImpl();
        // Registration happens at construction, so events may arrive before a view is attached.
        // Each handler returns when view() is null.
        registerEventBus();
    }

    /**
     * Returns null both before a view is attached and after its reference is cleared. Callers
     * check for null every time.
     */
    private LiveTopicView view() {
        return mViewRef == null ? null : mViewRef.get();
    }

    // ------------------------------------------------------------------ topic

    public void setTopicId(String topicId) {
        mTopicId = topicId;
        // The API object is given the same id. Requests built there without an explicit topic
        // follow this value.
        mApis.setTopicId(topicId);
    }

    /**
     * Loads the topic (v2/topic/init). Audio and video topics are handed to the media screen; a
     * topic the user may not enter yet goes to the introduce page. Both actions may be null.
     */
    public void loadTopicDetail(Action0 onStart, Action0 onFinish, String lShareKey, String shareKey) {
        // The subscription goes to the presenter's list, so it ends with the others.
        addSubscribe(mMessageLoader.loadTopicDetail(onStart, onFinish, lShareKey, shareKey)
                .subscribe(new ResultSubscriber<TopicDetailInitBean>() {
                    @Override
                    public void onSuccess(TopicDetailInitBean bean) {
                        onTopicLoaded(bean);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        LiveTopicView view = view();
                        if (view == null) {
                            return;
                        }
                        // The no-authority code is checked first, so the view opens the introduce
                        // page instead of showing that error's text.
                        if (e instanceof ApiException && ((ApiException) e).getStatus() == CODE_NO_AUTHORITY) {
                            view.noAuthority();
                        } else if (e instanceof ApiException) {
                            view.showError(e.getMessage());
                        } else {
                            // Failures that are not ApiException, such as network errors, get the
                            // generic text.
                            view.showError("数据加载失败");
                        }
                    }
                }));
    }

    private void onTopicLoaded(TopicDetailInitBean bean) {
        LiveTopicView view = view();
        if (view == null) {
            return;
        }
        // The view is told there is no data, and every flag stays as it was. mTopicLoaded stays
        // false, so paging and socket handling stay off.
        if (bean == null || bean.getLiveTopicView() == null) {
            view.showTopicInitData(null);
            return;
        }
        TopicModel topic = bean.getLiveTopicView();
        String style = topic.getStyle();
        // This returns before mTopicLoaded and the topic fields are set. The media screen takes
        // over and this presenter keeps no state of the topic.
        if ("audio".equals(style) || "video".equals(style)) {
            view.onStartAudioOrVideoModel();
            return;
        }
        mTopicDetail = bean;
        mTopicLoaded = true;
        // The mini player is switched to this topic before the list is set up, so its voices and
        // the list belong to the same topic.
        playThroughPlayer(topic);
        // A topic without a live id keeps the one passed to an earlier loadMessages call.
        if (!TextUtils.isEmpty(topic.getLiveId())) {
            mLiveId = topic.getLiveId();
        }
        // Without a role entity, roles set earlier, for example through setCreatorRole, are kept.
        if (topic.getRoleEntity() != null) {
            mCreatorRole = topic.getRoleEntity().getTopicRole();
            mEntityRole = topic.getRoleEntity().getEntityRole();
        }
        mTitle = topic.getTitle();
        mCollected = "Y".equals(bean.getIsCollected());
        mEnded = "ended".equals(topic.getStatus());
        mBanned = "Y".equals(topic.getIsBanned());
        // Speaking rights come only from the topic role. The entity role is used for comments and
        // inviting.
        mCanSpeak = RoleUtils.isCanSpeakInTopic(mCreatorRole);
        mOnlineNum = bean.getOnLineNum();

        // The adapter is set up before the view gets the data, so the first drawing already has
        // the topic, live and role values.
        NewTopicDetailAdapter adapter = getAdapter();
        adapter.setTopicId(mTopicId);
        adapter.setLiveId(mLiveId);
        adapter.setRole(mCreatorRole);
        adapter.setGoledLikesNum(topic.getGoldenLikesNum());
        if (bean.getShareUser() != null) {
            adapter.setShareUserList(bean.getShareUser());
        }
        LiveModel live = topic.getEntityView();
        if (live != null) {
            adapter.setLiveName(live.getName());
            adapter.setLiveHeaderUrl(live.getLogo());
        }
        // The comment adapter uses commentRole, which falls back to the entity role when the topic
        // role is empty.
        getTopicCommentAdapter().setRole(commentRole());
        getTopicCommentAdapter().setIsEnd(mEnded);

        view.showTopicInitData(bean);
        if (live != null) {
            view.setLiveName(live.getName());
        }
        if (view.getHeader() != null) {
            view.getHeader().setVisibility(View.VISIBLE);
        }
        // The join bar shows only for a topic needing no authorisation that the user has not
        // joined and cannot speak in. For example, a listener gets it with isNeedAuth "N" and
        // isJoin "N", a speaker never does.
        if ("N".equals(topic.getIsNeedAuth()) && "N".equals(topic.getIsJoin()) && !mCanSpeak) {
            view.showJoinView();
        } else {
            view.hideJoinView();
        }
        showBottomBars();
        // Before the start time the online count is not drawn. mOnlineNum keeps it for later.
        if (hasStarted()) {
            setOnlineNum(mOnlineNum);
        }
    }

    /**
     * Speakers get the record/send bar and the right-hand tools, everyone else the chat bar with
     * the question switch. After the end only the chat bar without recording is left.
     */
    /**
     * The room's voices play through the mini player: the topic becomes its current one (another
     * topic playing there stops) and the player loads the topic's messages.
     */
    private void playThroughPlayer(TopicModel topic) {
        MinimalModeManager player = MinimalModeManager.getInstance();
        TopicPlayRealmModel current = player.getCurrentPlayModel();
        // A different topic in the player is stopped and cleared before this one is saved, so its
        // queue is not kept.
        if (current != null && !current.getId().equals(topic.getId())) {
            player.stop();
            player.clear();
        }
        LiveModel live = topic.getEntityView();
        // The live name is stored as an empty string when the topic has no entity view.
        player.saveCurrentPlayModel(MinimalRealmManager.translateTopicPlayRealmModel(topic.getId(), topic.getLiveId(),
                topic.getChannelId(), topic.getTopic(), live == null ? "" : live.getName(), topic.getBackgroundUrl(),
                topic.getStyle(), topic.getIsDownloadOpen(), topic.getCreateDate()));
        player.loadTopic(topic.getId(), null);
    }

    private void showBottomBars() {
        LiveTopicView view = view();
        if (view == null) {
            return;
        }
        // For example, a speaker of an ended topic counts as a listener here: the control bar and
        // right tools hide, and the chat bar shows without the record button.
        boolean speaker = mCanSpeak && !mEnded;
        setVisible(view.getBottomControlView(), speaker);
        setVisible(view.getRightFloatArea(), speaker);
        TopicDetailChatBottomView chat = view.getBottomChatView();
        if (chat != null) {
            chat.setVisibility(speaker ? View.GONE : View.VISIBLE);
            // The chat bar's right-hand part is shown only to non-speakers.
            chat.setIsShowRight(!speaker);
            if (mEnded) {
                chat.setIsShowRecord(false);
            }
        }
        setVisible(view.getBottomQuestion(), !speaker);
        // Banning is applied after the bars are set, because it edits the chat bar's input.
        applyBanned();
    }

    private void applyBanned() {
        LiveTopicView view = view();
        if (view == null || view.getBottomChatView() == null) {
            return;
        }
        // A room-wide ban locks the input only for those who cannot speak. Speakers keep an
        // editable field with no hint.
        if (mBanned && !mCanSpeak) {
            view.getBottomChatView().setEditText(false, "全员禁言中");
        } else {
            view.getBottomChatView().setEditText(true, "");
        }
    }

    private static void setVisible(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called once the topic is shown: reloads the comments and (re)joins the topic's socket room.
     * The message list is left alone.
     */
    public void resetTopic(String topicId) {
        // An empty or equal id leaves the current topic and its API state as they are.
        if (!TextUtils.isEmpty(topicId) && !topicId.equals(mTopicId)) {
            setTopicId(topicId);
        }
        // The current filter is reused, so a question-only view stays question-only after the
        // reload.
        loadCommentsFromStart(mCommentFilter);
        joinTopicSocket();
    }

    /**
     * Joins the topic's socket room now and every 10 s, six times at most; a "STATE" reply stops
     * it sooner.
     */
    private void joinTopicSocket() {
        // The old loop is cancelled first, so at most one join loop runs at a time.
        stopJoinTopicSocket();
        if (TextUtils.isEmpty(mTopicId)) {
            return;
        }
        // The id is captured now, so a later setTopicId does not change which room this loop
        // joins.
        final String topicId = mTopicId;
        // interval ticks at 0, 10, 20, 30, 40 and 50 s, and take(6) ends it after the sixth. That
        // is six join calls over 50 s. RxJava runs interval on its computation scheduler, so the
        // join calls run off the main thread.
        mJoinSubscription = Observable.interval(0, 10L, TimeUnit.SECONDS)
                .take(6)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        mMessageLoader.joinTopicSocket(topicId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        com.orhanobut.logger.Logger.e(String.valueOf(throwable.getMessage()));
                    }
                });
        // The loop is also in the presenter's subscription list, so it ends with the others.
        addSubscribe(mJoinSubscription);
    }

    private void stopJoinTopicSocket() {
        if (mJoinSubscription != null) {
            mJoinSubscription.unsubscribe();
            mJoinSubscription = null;
        }
    }

    public boolean isTopicLoaded() {
        return mTopicLoaded;
    }

    public boolean isCanSpeak() {
        return mCanSpeak;
    }

    public boolean isEnded() {
        return mEnded;
    }

    public void setEnded(boolean ended) {
        // The comment rows are redrawn at once, because the ended flag changes what the comment
        // adapter shows.
        mEnded = ended;
        getTopicCommentAdapter().setIsEnd(ended);
        getTopicCommentAdapter().notifyDataSetChanged();
    }

    /**
     * True strictly between the start and start + duration, by the server's clock of the init
     * reply.
     */
    public boolean isLiving() {
        // Without a loaded topic the room is never treated as live.
        if (mTopicDetail == null || mTopicDetail.getLiveTopicView() == null) {
            return false;
        }
        // Start and now are compared as milliseconds. An unparsable start becomes 0.
        long start = parseLong(mTopicDetail.getLiveTopicView().getStartTime());
        long now = parseLong(mTopicDetail.getCurrentTimeMillis());
        // When the server time is missing or unparsable, the device clock is used instead.
        if (now == 0) {
            now = System.currentTimeMillis();
        }
        long duration = mTopicDetail.getLiveTopicView().getDuration();
        // For example, start 1000, now 5000 and duration 3600000 give 4000, which is above 0 and
        // below the duration, so the room is live. At exactly start or exactly start + duration it
        // is not.
        return now - start > 0 && now - start < duration;
    }

    private boolean hasStarted() {
        // A cdTime result of zero or less for the start time counts as started.
        return mTopicDetail != null && mTopicDetail.getLiveTopicView() != null
                && TimeUtil.cdTime(mTopicDetail.getLiveTopicView().getStartTime()) <= 0;
    }

    public void setCreatorRole(String role) {
        // This overrides the role from the init reply and redraws the comment rows with the new
        // role.
        mCreatorRole = role;
        getTopicCommentAdapter().setRole(commentRole());
        getTopicCommentAdapter().notifyDataSetChanged();
    }

    private String commentRole() {
        // The topic role wins, and the entity role is used only when the topic role is empty.
        return TextUtils.isEmpty(mCreatorRole) ? mEntityRole : mCreatorRole;
    }

    /**
     * Shows the online count with the state of the topic, e.g. "120人次 • 正在直播".
     */
    public void setOnlineNum(String onlineNum) {
        LiveTopicView view = view();
        if (view == null || mTopicDetail == null || mTopicDetail.getLiveTopicView() == null) {
            return;
        }
        mOnlineNum = onlineNum;
        TopicModel topic = mTopicDetail.getLiveTopicView();
        // An empty count is shown as "0".
        String html = "<font color=\"#737373\">" + (TextUtils.isEmpty(onlineNum) ? "0" : onlineNum) + "人次 </font>";
        // The checks run in order. Ended topics show replay first, even before the start time is
        // checked. A topic that is started but not live, with isMore2Hour true for its start time,
        // also shows replay. Anything else counts as live.
        if (mEnded || "ended".equals(topic.getStatus())) {
            html += "<font color=\"#737373\">• 直播回看</font>";
        } else if (TimeUtil.cdTime(topic.getStartTime()) > 0) {
            html += "<font color=\"#f73657\">• 未开始</font>";
        } else if (TimeUtil.isMore2Hour(topic.getStartTime()) && !isLiving()) {
            html += "<font color=\"#737373\">• 直播回看</font>";
        } else {
            html += "<font color=\"#0fc853\">• 正在直播</font>";
        }
        view.setOnLineNum(html);
    }

    // ------------------------------------------------------------------ message list

    public List<NewTopicMessageModel> getMessages() {
        return mMessages;
    }

    public NewTopicDetailAdapter getAdapter() {
        // The adapter is built once on first use, around mMessages, and reused afterwards.
        if (mAdapter == null) {
            mAdapter = new NewTopicDetailAdapter((NewTopicDetailActivity) mActivity, mMessages);
        }
        return mAdapter;
    }

    /**
     * First load of the list: replaces it with the page in direction from time. A "before" page
     * ends at the newest speak and is scrolled to its bottom when scrollBottom is set; an "after"
     * page starts at time (the last read position) and is shown from its top.
     */
    public void loadMessagesWithDefaults(String direction, String liveId, String time, boolean scrollBottom, boolean reset) {
        if (!TextUtils.isEmpty(liveId)) {
            mLiveId = liveId;
        }
        // No pending uploads are merged, so mRestoredUploads stays as it is.
        requestMessages(direction, time, false, reset, scrollBottom, null);
    }

    /**
     * Same as loadMessagesWithDefaults, and the user's own speaks still waiting in the upload
     * table are added to the page and sent again (speakers).
     */
    public void loadLatestMessages(String direction, String liveId, String time, boolean scrollBottom, boolean reset) {
        if (!TextUtils.isEmpty(liveId)) {
            mLiveId = liveId;
        }
        // This uses the loader that also reads pending uploads. onSuccess then resends them
        // through restoreUploads.
        requestMessages(direction, time, true, reset, scrollBottom, null);
    }

    /**
     * Pull to refresh (false) loads the older page above the list; reaching the end (true) the
     * newer page below it.
     */
    public void loadMore(boolean newer) {
        LiveTopicView view = view();
        // Before the topic loads, a pull only stops the spinner.
        if (!mTopicLoaded) {
            if (view != null) {
                view.setRefreshing(false);
            }
            return;
        }
        // An empty list always gets the newest page, replacing the list and scrolled to the
        // bottom, whichever direction was asked for.
        if (mMessages.isEmpty()) {
            requestMessages(DIRECTION_BEFORE, "", false, true, true, null);
            return;
        }
        if (newer) {
            // The view is told there is nothing below, and no request is made.
            if (!mAfterHasMore) {
                if (view != null) {
                    view.setHasMore(false);
                }
                return;
            }
            // Newer speaks are asked for after the last speak the server already knows.
            requestMessages(DIRECTION_AFTER, lastServerTime(), false, false, false, null);
        } else {
            if (!mBeforeHasMore) {
                if (view != null) {
                    view.setRefreshing(false);
                }
                return;
            }
            // The cursor is one millisecond before the first server speak, so that speak is not
            // returned again. For example, first time "5000" sends "4999". No time at all sends
            // "".
            String first = firstServerTime();
            String time = TextUtils.isEmpty(first) ? "" : String.valueOf(parseLong(first) - 1);
            requestMessages(DIRECTION_BEFORE, time, false, false, false, null);
        }
    }

    /**
     * Newer speaks exist below the loaded block, so pushes are not appended.
     */
    public boolean hasMore() {
        return mAfterHasMore;
    }

    public boolean isPendingRefresh() {
        // True only between a reset request and its reply or failure.
        return mReloading;
    }

    /**
     * After a reconnect: fetches the speaks missed below the list, or the newest page when the
     * list is empty.
     */
    public void loadNewer() {
        if (!mTopicLoaded) {
            return;
        }
        // The empty case matches the one in loadMore.
        if (mMessages.isEmpty()) {
            requestMessages(DIRECTION_BEFORE, "", false, true, true, null);
        } else if (!mAfterHasMore) {
            // When the list is cut off below, nothing is fetched. The missing speaks come through
            // normal paging instead.
            requestMessages(DIRECTION_AFTER, lastServerTime(), false, false, false, null);
        }
    }

    /**
     * "Go to top": scrolls to the first speak, reloading the list from the topic's beginning when
     * it does not start there.
     */
    public void loadNewerOrScrollTop() {
        // When nothing is above the list, the first row is already the topic's first speak, so the
        // view only scrolls.
        if (!mBeforeHasMore) {
            LiveTopicView view = view();
            if (view != null) {
                view.moveToPosition(0);
            }
        } else {
            // This is an "after" page from "" with reset. In addPage the empty time makes
            // beforeHasMore false, so the new list starts at the beginning and is shown from the
            // top.
            requestMessages(DIRECTION_AFTER, "", false, true, false, null);
        }
    }

    /**
     * "Go to bottom": runs then at once when the list already ends at the newest speak, otherwise
     * after the newest page has replaced the list.
     */
    public void loadOlder(Runnable then) {
        // When nothing is below, the list already ends at the newest speak.
        if (!mAfterHasMore) {
            if (then != null) {
                then.run();
            }
        } else {
            // A reset "before" page from "" replaces the list and sets afterHasMore false. The
            // callback then runs in onSuccess once the rows exist.
            requestMessages(DIRECTION_BEFORE, "", false, true, true, then);
        }
    }

    /**
     * Starts one page request and routes the reply to addPage. reset replaces the list and
     * scrollBottom picks where to scroll. then runs after a successful reply.
     */
    private void requestMessages(final String direction, String time, boolean withUploads, final boolean reset,
                                 final boolean scrollBottom, final Runnable then) {
        // While a load runs, a request that does not reset is dropped and only the spinner stops.
        // A reset request cancels the running load, whose callbacks then never fire, and takes its
        // place.
        if (mLoading) {
            if (!reset) {
                LiveTopicView view = view();
                if (view != null) {
                    view.setRefreshing(false);
                }
                return;
            }
            if (mLoadSubscription != null) {
                mLoadSubscription.unsubscribe();
            }
        }
        mLoading = true;
        if (reset) {
            // mReloading stays true until this request answers, so the view can tell an emptied
            // list from a real empty one.
            mReloading = true;
        }
        // A null time is sent as "". The same value goes to addPage, where it decides
        // beforeHasMore after a reset "after" load.
        final String from = time == null ? "" : time;
        Observable<NewTopicMessageListBean> source = withUploads
                ? mMessageLoader.loadTopicMessages(from, mLiveId, direction)
                : mMessageLoader.fetchTopicMessages(from, mLiveId, direction);
        mLoadSubscription = source.subscribe(new ResultSubscriber<NewTopicMessageListBean>() {
            @Override
            public void onSuccess(NewTopicMessageListBean bean) {
                // The flags are cleared before addPage and then run, so anything they start sees
                // no load in progress.
                mLoading = false;
                mReloading = false;
                // A missing body or speak list counts as an empty page.
                List<NewTopicMessageModel> page = bean == null || bean.getLiveSpeakViews() == null
                        ? new ArrayList<NewTopicMessageModel>() : bean.getLiveSpeakViews();
                addPage(page, direction, from, reset, scrollBottom);
                // Pending uploads are merged only after the page is in the list. Their rows then
                // come after the loaded speaks.
                if (!mRestoredUploads.isEmpty()) {
                    restoreUploads();
                }
                // This runs only on success. A failed load never calls then.
                if (then != null) {
                    then.run();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // The flags are cleared on failure too, or every later non-reset request would be
                // dropped.
                mLoading = false;
                mReloading = false;
                LiveTopicView view = view();
                if (view == null) {
                    return;
                }
                view.setRefreshing(false);
                // Failures that are not ApiException stop the spinner and show nothing.
                if (e instanceof ApiException && ((ApiException) e).getStatus() == CODE_NO_AUTHORITY) {
                    view.noAuthority();
                } else if (e instanceof ApiException) {
                    view.showError(e.getMessage());
                }
            }
        });
        addSubscribe(mLoadSubscription);
    }

    private void addPage(List<NewTopicMessageModel> page, String direction, String time, boolean reset, boolean scrollBottom) {
        // This is measured before removeKnown drops speaks already held. For example, 20 returned
        // with 3 already in the list adds 17 and still counts as having more.
        boolean full = page.size() >= PAGE_SIZE;
        if (reset) {
            // A reset clears the list, so nothing needs deduplicating.
            mMessages.clear();
        } else {
            removeKnown(page);
        }
        boolean before = DIRECTION_BEFORE.equals(direction);
        if (before) {
            mBeforeHasMore = full;
            // Older speaks go above the current rows and newer ones below. Only the flag for the
            // loaded side is updated here.
            mMessages.addAll(0, page);
        } else {
            mAfterHasMore = full;
            mMessages.addAll(page);
        }
        if (reset) {
            // A reset "before" page ends at the newest speak, so nothing is below it.
            if (before) {
                mAfterHasMore = false;
            } else {
                // A reset "after" page has older speaks above it only when its start time parses
                // above zero. "5000" gives true; "" or "0" gives false, meaning the list starts at
                // the topic's beginning.
                mBeforeHasMore = !TextUtils.isEmpty(time) && parseLong(time) > 0;
            }
            // The guide row goes at the end of a freshly replaced list. addGuideMessage adds it
            // only if none exists.
            if (mGuideNeeded) {
                addGuideMessage();
            }
        }
        // Time lines are worked out again over the whole list, because new neighbours change which
        // speaks show their time.
        handleDataTopTime();
        // Likes are asked for only for this page's speaks. They arrive later and redraw the rows.
        loadLikes(page);
        getAdapter().notifyDataSetChanged();

        LiveTopicView view = view();
        if (view == null) {
            return;
        }
        view.setRefreshing(false);
        // The "has more" shown by the view means newer speaks below.
        view.setHasMore(mAfterHasMore);
        if (reset) {
            // For example, a reset "before" page of 20 rows with scrollBottom goes to row 19. Any
            // other reset goes to row 0.
            view.moveToPosition(before && scrollBottom ? Math.max(0, mMessages.size() - 1) : 0);
        } else if (before && !page.isEmpty()) {
            // Keeps the rows that were on screen in place after prepending the older page.
            view.moveToPosition(page.size() > 2 ? page.size() - 1 : page.size());
        }
    }

    /**
     * Drops speaks of a page that the list already holds (pushed meanwhile, or sent from here).
     */
    private void removeKnown(List<NewTopicMessageModel> page) {
        // A page speak matches a held one by server id or by uniqueId, and empty values never
        // match. A local speak with uniqueId "u1" and no id is matched by the server's copy
        // carrying "u1", so it is not shown twice.
        Iterator<NewTopicMessageModel> it = page.iterator();
        while (it.hasNext()) {
            NewTopicMessageModel model = it.next();
            for (NewTopicMessageModel known : mMessages) {
                if ((!TextUtils.isEmpty(model.getId()) && model.getId().equals(known.getId()))
                        || (!TextUtils.isEmpty(model.getUniqueId()) && model.getUniqueId().equals(known.getUniqueId()))) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * Local speaks without a server id are skipped, since their device times are not server
     * cursors. If none has an id, the first row's time is used. An empty list gives "".
     */
    private String firstServerTime() {
        for (NewTopicMessageModel model : mMessages) {
            if (!TextUtils.isEmpty(model.getId()) && !TextUtils.isEmpty(model.getCreateTime())) {
                return model.getCreateTime();
            }
        }
        return mMessages.isEmpty() ? "" : mMessages.get(0).getCreateTime();
    }

    /**
     * This mirrors firstServerTime from the bottom. It is used as the "after" cursor.
     */
    private String lastServerTime() {
        for (int i = mMessages.size() - 1; i >= 0; i--) {
            NewTopicMessageModel model = mMessages.get(i);
            if (!TextUtils.isEmpty(model.getId()) && !TextUtils.isEmpty(model.getCreateTime())) {
                return model.getCreateTime();
            }
        }
        return mMessages.isEmpty() ? "" : mMessages.get(mMessages.size() - 1).getCreateTime();
    }

    /**
     * Fills like counts and the user's own like flags of a page.
     */
    private void loadLikes(final List<NewTopicMessageModel> page) {
        // Speaks without a server id, such as ones still uploading, are left out.
        List<String> speakIds = new ArrayList<>();
        for (NewTopicMessageModel model : page) {
            if (!TextUtils.isEmpty(model.getId())) {
                speakIds.add(model.getId());
            }
        }
        // No request is made for a page without server ids.
        if (speakIds.isEmpty()) {
            return;
        }
        addSubscribe(mApis.getSpeakLikesList(speakIds).subscribe(new ResultSubscriber<SpeakLikesListModel>() {
            @Override
            public void onSuccess(SpeakLikesListModel model) {
                if (model == null || model.getSpeakLikes() == null) {
                    return;
                }
                // The page holds the same objects that were added to mMessages, so setting fields
                // here changes the rows.
                for (NewTopicMessageModel message : page) {
                    for (SpeakLikesModel likes : model.getSpeakLikes()) {
                        if (message.getId() != null && message.getId().equals(likes.getSpeakId())) {
                            message.setLikesNum(likes.getLikesNum());
                            // The like flag arrives as a "Y"/"N" string.
                            message.setLike("Y".equals(likes.isLikes()));
                            break;
                        }
                    }
                }
                getAdapter().notifyDataSetChanged();
            }
        }));
    }

    /**
     * Shows a time line above an audio, image or text speak that comes more than a minute after
     * the previous one that showed its time.
     */
    private void handleDataTopTime() {
        // shownTime 0 makes the first matching speak always show its time. Speaks of other types
        // neither show a time nor reset the reference.
        long shownTime = 0;
        for (NewTopicMessageModel model : mMessages) {
            String type = model.getType();
            if ("audio".equals(type) || "image".equals(type) || "text".equals(type)) {
                long time = parseLong(model.getCreateTime());
                // This uses integer division of the gap in milliseconds. A 90000 ms gap gives 1,
                // which is not above 1, so that speak hides its time. A 120000 ms gap gives 2 and
                // shows it, and becomes the new reference.
                if (shownTime == 0 || (time - shownTime) / 60000 > 1) {
                    model.setShowTopTime(true);
                    shownTime = time;
                } else {
                    model.setShowTopTime(false);
                }
            }
        }
    }

    public NewTopicMessageModel findMessageById(List<NewTopicMessageModel> list, String id) {
        // A null list or empty id gives null without searching. Otherwise the first row with that
        // server id is returned.
        if (list == null || TextUtils.isEmpty(id)) {
            return null;
        }
        for (NewTopicMessageModel model : list) {
            if (id.equals(model.getId())) {
                return model;
            }
        }
        return null;
    }

    /**
     * Appends a speak that needs no request (a push, or a local notice such as the end) and
     * scrolls to it.
     */
    public void sendMessage(NewTopicMessageModel message) {
        if (message == null) {
            return;
        }
        appendMessage(message);
    }

    private void appendMessage(NewTopicMessageModel message) {
        // The speak always goes at the very end, and the list scrolls to it whether or not newer
        // server speaks exist below.
        mMessages.add(message);
        handleDataTopTime();
        getAdapter().notifyDataSetChanged();
        LiveTopicView view = view();
        if (view != null) {
            view.moveToPosition(mMessages.size() - 1);
        }
    }

    /**
     * A speaker's text or video code: shown at once, then posted through UploadHelper, which
     * keeps it until the server has it.
     */
    public void sendMediaMessage(String content, NewTopicMessageModel message) {
        if (message == null) {
            return;
        }
        appendMessage(message);
        // Every type other than "video" is posted as "text".
        String type = "video".equals(message.getType()) ? "video" : "text";
        long createTime = parseLong(message.getCreateTime());
        UploadModel upload = new UploadModel(currentUserId(), mTopicId, 1, "", type, 0, 0, message.getFileId(),
                mLiveId, message.getUniqueId(), content, createTime == 0 ? System.currentTimeMillis() : createTime);
        uploadPending(upload);
    }

    /**
     * A speak with a file (voice, image): shown at once and uploaded.
     */
    public void addPendingMessage(NewTopicMessageModel message, UploadModel upload) {
        if (message != null) {
            appendMessage(message);
        }
        if (upload != null) {
            // Missing topic and live ids are filled from the presenter before the upload is
            // queued.
            if (TextUtils.isEmpty(upload.getTopicId())) {
                upload.setTopicId(mTopicId);
            }
            if (TextUtils.isEmpty(upload.getLiveId())) {
                upload.setLiveId(mLiveId);
            }
        }
        // This is called even without an upload, so a null upload still resends every failed one.
        uploadPending(upload);
    }

    /**
     * Hands upload (if any) and every failed upload to UploadHelper; they show as sending until
     * its callbacks arrive. null only resends the failed ones.
     */
    public void uploadPending(UploadModel upload) {
        if (upload != null) {
            // The new job joins the failed list and goes out in the same batch as the resends.
            mFailedUploads.add(upload);
        }
        if (!mFailedUploads.isEmpty()) {
            // A copy goes to UploadHelper, so clearing mFailedUploads does not empty its batch.
            // For example, 2 failed plus 1 new makes one batch of 3, all moved to uploading, and
            // the failed list becomes empty.
            List<UploadModel> jobs = new ArrayList<>(mFailedUploads);
            UploadHelper.getInstance().upload(jobs);
            mUploadingUploads.addAll(jobs);
            mFailedUploads.clear();
        }
        // The rows are redrawn so uploads moved to the uploading list show as sending.
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Uploads found in the database by the first load are resent unless they are already tracked.
     */
    private void restoreUploads() {
        for (UploadModel restored : mRestoredUploads) {
            // An upload already tracked by the caller, as the same object or the same uniqueId, is
            // not sent twice.
            if (!isTracked(restored, mFailedUploads) && !isTracked(restored, mUploadingUploads)) {
                mFailedUploads.add(restored);
            }
        }
        // Cleared here, so a later page load does not merge the same uploads again.
        mRestoredUploads.clear();
        uploadPending(null);
    }

    private static boolean isTracked(UploadModel upload, List<UploadModel> list) {
        for (UploadModel model : list) {
            // Without a uniqueId, an upload matches only the same object.
            if (model == upload || (upload.getUniqueId() != null && upload.getUniqueId().equals(model.getUniqueId()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A speak of the current user as shown before the server has it.
     */
    public NewTopicMessageModel buildMessage(String imagePath, String content, String uniqueId, String msgType,
                                             int duration, String fileId) {
        // The model has no server id yet. Its uniqueId is what removeKnown uses to match it to the
        // server's copy later.
        AccountInfo account = AccountManager.getInstance().getAccountInfo();
        NewTopicMessageModel model = new NewTopicMessageModel();
        model.setTopicId(mTopicId);
        model.setLiveId(mLiveId);
        model.setLocalImagePath(imagePath);
        model.setFileId(fileId);
        model.setContent(content);
        // The device time in milliseconds. firstServerTime and lastServerTime skip it while the
        // speak has no id.
        model.setCreateTime(String.valueOf(System.currentTimeMillis()));
        model.setCreatorRole(mCreatorRole);
        model.setIsReplay("N");
        model.setIsReply("N");
        model.setSecond(duration);
        model.setPublishStatus("publish");
        model.setStartTime("");
        model.setTitle(mTitle);
        model.setUniqueId(uniqueId);
        model.setType(msgType);
        // With no signed-in account the author fields stay unset.
        if (account != null) {
            model.setCreateBy(account.getUserId());
            model.setSpeakCreateByHeadImgUrl(account.getUserHead());
            model.setSpeakCreateByName(account.getUserName());
            model.setCommentCreateByName(account.getUserName());
        }
        return model;
    }

    public Observable<Object> recallMessage(RecallMessageModel recall) {
        // Returns the request without subscribing. The caller subscribes and handles the outcome.
        return mApis.recallTopicMessage(recall.getTopicId(), recall.getSpeakId(), recall.getLiveId());
    }

    public Observable<TopicUserInfoBean> fetchUserData(NewTopicMessageModel message) {
        return mApis.getTopicUserData(message);
    }

    /**
     * Likes a speak (the server toggles it) and redraws its row.
     */
    public void likeMessage(final NewTopicMessageModel message) {
        // A speak without a server id cannot be liked yet.
        if (message == null || TextUtils.isEmpty(message.getId())) {
            return;
        }
        addSubscribe(mApis.topicSpeakLikes(mTopicId, message.getId()).subscribe(new ResultSubscriber<LikesModel>() {
            @Override
            public void onSuccess(LikesModel likes) {
                message.setLike(true);
                // The count is taken from the reply only when there is one. Otherwise the old
                // count stays.
                if (likes != null) {
                    message.setLikesNum(likes.getLikesNum());
                }
                LiveTopicView view = view();
                if (view != null) {
                    view.onRaiseSuccess(message);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ToastUtil.shortShow("点赞失败");
            }
        }));
    }

    /**
     * Tells the room that userName starts ("Y") or stops ("N") speaking.
     */
    public void changeSpeaker(String userName, String status, String topicId) {
        // A different non-empty topic id is set first, because the request itself carries no topic
        // id.
        if (!TextUtils.isEmpty(topicId) && !topicId.equals(mTopicId)) {
            setTopicId(topicId);
        }
        mApis.changeSpeaker(userName, status, new ResultCallback() {
            @Override
            public void onCall(Result result) {
                LiveTopicView view = view();
                if (result != null && view != null && !TextUtils.isEmpty(result.getMessage())) {
                    view.showError(result.getMessage());
                }
            }
        });
    }

    // ------------------------------------------------------------------ guide

    public void setGuideNeeded(boolean needed) {
        mGuideNeeded = needed;
        // Turning the guide off removes every guide row and redraws only when one was there.
        if (!needed && removeGuideMessages()) {
            getAdapter().notifyDataSetChanged();
        }
    }

    private void addGuideMessage() {
        // At most one guide row is kept in the list.
        for (NewTopicMessageModel model : mMessages) {
            if ("guide".equals(model.getType())) {
                return;
            }
        }
        NewTopicMessageModel guide = new NewTopicMessageModel();
        guide.setType("guide");
        guide.setTopicId(mTopicId);
        // The guide row gets the current time, so handleDataTopTime sees a normal time on it.
        guide.setCreateTime(String.valueOf(System.currentTimeMillis()));
        mMessages.add(guide);
    }

    private boolean removeGuideMessages() {
        boolean removed = false;
        Iterator<NewTopicMessageModel> it = mMessages.iterator();
        while (it.hasNext()) {
            if ("guide".equals(it.next().getType())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Gives the picture guide of the page the image for the user's part: speakers of a PPT topic,
     * other speakers, listeners.
     */
    public void setRoleBackground(View guideView, String style, String role) {
        if (guideView == null) {
            return;
        }
        mGuideView = new WeakReference<>(guideView);
        int image;
        // The role decides the picture. Speakers also get a PPT-specific one when the style is
        // "ppt".
        if (RoleUtils.isCanSpeakInTopic(role)) {
            image = "ppt".equals(style) ? R.mipmap.img_topic_guide_ppt : R.mipmap.img_topic_guide_speaker;
        } else {
            image = R.mipmap.img_topic_guide_listener;
        }
        guideView.setBackgroundResource(image);
    }

    /**
     * Hides the picture guide if it is showing.
     */
    public void cleanupGuide() {
        View guide = mGuideView == null ? null : mGuideView.get();
        if (guide != null) {
            guide.setVisibility(View.GONE);
        }
    }

    // ------------------------------------------------------------------ last read position

    public String getCacheTime() {
        // Without an activity or topic id there is no key, so "" is returned. Otherwise the key is
        // the prefix plus the topic id, for example prefix + "t1".
        if (mActivity == null || TextUtils.isEmpty(mTopicId)) {
            return "";
        }
        return SharedPreferenceUtil.getInstance(mActivity).getString(KEY_LAST_POSITION + mTopicId, "");
    }

    public void setCacheTime(String createTime) {
        if (mActivity == null || TextUtils.isEmpty(mTopicId)) {
            return;
        }
        // Null is stored as "", so getCacheTime never reads back null.
        SharedPreferenceUtil.getInstance(mActivity).setString(KEY_LAST_POSITION + mTopicId, createTime == null ? "" : createTime);
    }

    // ------------------------------------------------------------------ live room actions

    public boolean isCollected() {
        return mCollected;
    }

    public void addCollection() {
        addSubscribe(mApis.addCollection(mTopicId).subscribe(new ResultSubscriber<StateModel>() {
            @Override
            public void onSuccess(StateModel state) {
                // The flag and the cached init data are both updated, so later reads of either
                // agree.
                mCollected = true;
                if (mTopicDetail != null) {
                    mTopicDetail.setIsCollected("Y");
                }
                ToastUtil.shortShow("已添加到我的收藏");
                LiveTopicView view = view();
                if (view != null) {
                    view.setCollection(true);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // Only server errors are shown; other failures stay silent.
                if (e instanceof ApiException) {
                    ToastUtil.shortShow(e.getMessage());
                }
            }
        }));
    }

    public void removeCollection() {
        addSubscribe(mApis.removeCollection(mTopicId).subscribe(new ResultSubscriber<StateModel>() {
            @Override
            public void onSuccess(StateModel state) {
                mCollected = false;
                if (mTopicDetail != null) {
                    mTopicDetail.setIsCollected("N");
                }
                ToastUtil.shortShow("已取消收藏");
                LiveTopicView view = view();
                if (view != null) {
                    view.setCollection(false);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (e instanceof ApiException) {
                    ToastUtil.shortShow(e.getMessage());
                }
            }
        }));
    }

    /**
     * Follows the topic's live room.
     */
    public void attentionLive() {
        if (TextUtils.isEmpty(mLiveId)) {
            return;
        }
        // Sends "Y" to follow the live room named by the topic.
        addSubscribe(mFindApis.attentionLive(mLiveId, "Y").subscribe(new ResultSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                // The adapter's follow state changes only when the topic has an entity view.
                if (mTopicDetail != null && mTopicDetail.getLiveTopicView() != null
                        && mTopicDetail.getLiveTopicView().getEntityView() != null) {
                    getAdapter().setFocus(true);
                }
                LiveTopicView view = view();
                if (view != null) {
                    view.attentionLiveSuccess();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (e instanceof ApiException) {
                    ToastUtil.shortShow(e.getMessage());
                }
            }
        }));
    }

    /**
     * Opens the guest list of the topic for those who may invite guests.
     */
    public void inviteGuest(Context context) {
        if (context == null || mTopicDetail == null || mTopicDetail.getLiveTopicView() == null) {
            return;
        }
        // The ended check comes before the permission check, so an ended topic shows the ended
        // message even to those who may not invite.
        if (mEnded || "ended".equals(mTopicDetail.getLiveTopicView().getStatus())) {
            ToastUtil.shortShow("直播已结束！");
        } else if (!RoleUtils.canInviteGuest(mEntityRole)) {
            ToastUtil.shortShow("无权限操作");
        } else {
            context.startActivity(TopicMemberListActivity.newIntent(context, mTopicId));
        }
    }

    /**
     * True when the touch is above the bottom bar, so the bar and keyboard may close.
     */
    public boolean isTouchOutside(View focused, MotionEvent event, View bottomView) {
        if (focused == null || bottomView == null || event == null) {
            return false;
        }
        // location[1] becomes the bottom view's top edge in window coordinates. The touch counts
        // as outside when its y is at or above that edge, so the event's y must be in the same
        // coordinates. focused is only checked for null.
        int[] location = {0, 0};
        bottomView.getLocationInWindow(location);
        return !(event.getY() > location[1]);
    }

    // ------------------------------------------------------------------ comments

    public CommentAdapter getCommentAdapter() {
        if (mCommentAdapter == null) {
            // Both adapters are built lazily around the same mComments list.
            mCommentAdapter = new CommentAdapter(mActivity, mComments);
        }
        return mCommentAdapter;
    }

    public TopicCommentAdapter getTopicCommentAdapter() {
        if (mTopicCommentAdapter == null) {
            mTopicCommentAdapter = new TopicCommentAdapter(mActivity, mComments);
        }
        return mTopicCommentAdapter;
    }

    private void notifyComments() {
        getCommentAdapter().notifyDataSetChanged();
        getTopicCommentAdapter().notifyDataSetChanged();
    }

    /**
     * Replaces the comments with the newest page; filter is "all" or "question".
     */
    public void loadCommentsFromStart(String filter) {
        // An empty filter becomes "all". The filter is stored before the request, so late replies
        // of the old filter are dropped.
        mCommentFilter = TextUtils.isEmpty(filter) ? FILTER_ALL : filter;
        requestComments("", true);
    }

    /**
     * Appends the page of comments older than the last one held.
     */
    public void loadMoreComments(String filter) {
        String wanted = TextUtils.isEmpty(filter) ? FILTER_ALL : filter;
        // A different filter starts again from the newest page instead of paging.
        if (!wanted.equals(mCommentFilter)) {
            loadCommentsFromStart(wanted);
            return;
        }
        // The list is newest first, so the last comment is the oldest and its time is the cursor.
        // An empty list sends "" and replaces the list instead.
        String time = mComments.isEmpty() ? "" : mComments.get(mComments.size() - 1).getCreateTime();
        requestComments(time, TextUtils.isEmpty(time));
    }

    private void requestComments(String time, final boolean replace) {
        // Paging requests wait for the running load. Replace requests always go ahead.
        if (mCommentLoading && !replace) {
            return;
        }
        mCommentLoading = true;
        // The filter is captured, so a reply for a filter that has since changed is thrown away.
        final String filter = mCommentFilter;
        // Comments are always asked for in the "before" direction from the given time, with 1 as
        // the fixed fourth argument.
        addSubscribe(mApis.getTopicCommentList(DIRECTION_BEFORE, mLiveId, time, 1, filter)
                .subscribe(new ResultSubscriber<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean bean) {
                        mCommentLoading = false;
                        if (!filter.equals(mCommentFilter)) {
                            return;
                        }
                        List<CommentViewBean> page = bean == null || bean.getLiveCommentViews() == null
                                ? new ArrayList<CommentViewBean>() : bean.getLiveCommentViews();
                        if (replace) {
                            // The clear waits for the reply, so the old comments stay visible
                            // while it loads.
                            mComments.clear();
                        }
                        for (CommentViewBean comment : page) {
                            // A comment already held, for example from a push, is not added again.
                            if (indexOfComment(comment.getId()) < 0) {
                                mComments.add(comment);
                            }
                        }
                        notifyComments();
                        LiveTopicView view = view();
                        if (view != null && view.getCommentRecyclerView() != null) {
                            view.getCommentRecyclerView().setRefreshing(false);
                            // "Has more" compares the page size with the API class's PAGE_SIZE,
                            // not this class's.
                            view.getCommentRecyclerView().setHasMore(page.size() >= TopicDetailApisImpl.PAGE_SIZE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // The loading flag is also cleared on failure, or paging would stay
                        // blocked.
                        mCommentLoading = false;
                        LiveTopicView view = view();
                        if (view != null && view.getCommentRecyclerView() != null) {
                            view.getCommentRecyclerView().setRefreshing(false);
                        }
                    }
                }));
    }

    private int indexOfComment(String id) {
        // A null id matches nothing.
        if (id == null) {
            return -1;
        }
        for (int i = 0; i < mComments.size(); i++) {
            if (id.equals(mComments.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A new comment (push) goes on top unless it is already held or hidden by the question
     * filter.
     */
    public void insertComment(CommentViewBean comment) {
        if (comment == null || indexOfComment(comment.getId()) >= 0) {
            return;
        }
        // Under the question filter, only comments flagged "Y" are added.
        if ("question".equals(mCommentFilter) && !"Y".equals(comment.getIsQuestion())) {
            return;
        }
        // New comments go on top, so the barrage's first three are the latest.
        mComments.add(0, comment);
        notifyComments();
    }

    public void removeCommentById(String commentId) {
        int index = indexOfComment(commentId);
        if (index >= 0) {
            mComments.remove(index);
            notifyComments();
        }
    }

    /**
     * Posts a comment; question is "Y" or "N". The list is reloaded afterwards, so it also shows
     * when the socket is down.
     */
    public void sendComment(String content, String question, String uniqueId) {
        // Empty text is not sent. An empty question flag is sent as "N".
        if (TextUtils.isEmpty(content)) {
            return;
        }
        addSubscribe(mApis.sendTopicComment(content, TextUtils.isEmpty(question) ? "N" : question, mLiveId, "text",
                uniqueId, new ResultCallback() {
                    @Override
                    public void onCall(Result result) {
                        // On success the whole comment list is reloaded with the current filter.
                        if (result == null) {
                            loadCommentsFromStart(mCommentFilter);
                        } else {
                            LiveTopicView view = view();
                            if (view != null) {
                                view.showError(result.getMessage());
                            }
                        }
                    }
                }));
    }

    /**
     * Posts a speak into the topic (v1/speak/add), e.g. the answer that puts a comment on the
     * wall: commentId and isReply "Y" link it to the comment. The outcome goes to callback (null
     * for success).
     */
    public void sendContent(String commentId, String content, String isReply, String fileId, String second,
                            String type, String uniqueId, ResultCallback callback) {
        // The presenter's topic and live ids are added to the caller's values.
        mApis.sendContent(commentId, content, isReply, fileId, mTopicId, second, type, uniqueId, mLiveId, callback);
    }

    public void deleteComment(final CommentViewBean comment) {
        if (comment == null) {
            return;
        }
        addSubscribe(mApis.deleteTopicComment(mLiveId, comment.getId(), new ResultCallback() {
            @Override
            public void onCall(Result result) {
                // The comment is taken off the list only after the server confirms the delete.
                if (result == null) {
                    removeCommentById(comment.getId());
                } else {
                    LiveTopicView view = view();
                    if (view != null) {
                        view.showError(result.getMessage());
                    }
                }
            }
        }));
    }

    /**
     * Bans the comment's author from speaking in the live room and removes the comment.
     */
    public void banSpeaker(final CommentViewBean comment) {
        if (comment == null) {
            return;
        }
        // The author is banned in the live room. On success the comment is deleted by a second
        // request.
        addSubscribe(mApis.speakEnable(mLiveId, comment.getCreateBy()).subscribe(new ResultSubscriber<StateModel>() {
            @Override
            public void onSuccess(StateModel state) {
                ToastUtil.shortShow("禁言成功");
                deleteComment(comment);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // Server errors show their own text; other failures show a generic one.
                ToastUtil.shortShow(e instanceof ApiException ? e.getMessage() : "禁言失败");
            }
        }));
    }

    // ------------------------------------------------------------------ events

    /**
     * Socket messages of this topic (or of no topic) become view callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketReceiveEvent(IndexedText event) {
        LiveTopicView view = view();
        // Pushes that arrive before the topic loads, or while no view is attached, are dropped.
        if (view == null || event == null || TextUtils.isEmpty(event.getText()) || !mTopicLoaded) {
            return;
        }
        String json = event.getText();
        try {
            // The message is first parsed only for its type and topic id. Each case then parses
            // the same JSON again into its own data type.
            SocketMessageModel<TopicSocketIdModel> head = mGson.fromJson(json,
                    new TypeToken<SocketMessageModel<TopicSocketIdModel>>() {
                    }.getType());
            if (head == null || head.getMsgType() == null) {
                return;
            }
            TopicSocketIdModel target = head.getData();
            // Messages for another topic are dropped. Messages with no topic id are handled as
            // this topic's.
            if (target != null && !TextUtils.isEmpty(target.getTopicId()) && !target.getTopicId().equals(mTopicId)) {
                return;
            }
            switch (head.getMsgType()) {
                case "PUSH_MSG": {
                    TopicSocketPeopleModel people = this.<TopicSocketPeopleModel>data(json, new TypeToken<SocketMessageModel<TopicSocketPeopleModel>>() {
                    });
                    // The count is always stored but drawn only after the start. onTopicLoaded
                    // shows the stored value later.
                    if (people != null && !TextUtils.isEmpty(people.getOnLineNum())) {
                        mOnlineNum = people.getOnLineNum();
                        if (hasStarted()) {
                            setOnlineNum(mOnlineNum);
                        }
                    }
                    break;
                }
                case "SPEAK": {
                    NewTopicMessageModel speak = this.<NewTopicMessageModel>data(json, new TypeToken<SocketMessageModel<NewTopicMessageModel>>() {
                    });
                    if (speak != null) {
                        // The view decides whether to append the speak, depending on hasMore.
                        view.onHaveNewMessagePush(speak);
                    }
                    break;
                }
                case "STATE":
                    // The room confirmed the join, so the remaining retries are cancelled.
                    stopJoinTopicSocket();
                    break;
                case "TOPIC_STATUS": {
                    SocketBannedModel banned = this.<SocketBannedModel>data(json, new TypeToken<SocketMessageModel<SocketBannedModel>>() {
                    });
                    if (banned != null) {
                        // Only the flag and the input field change. The bottom bars are not
                        // rebuilt.
                        mBanned = "Y".equals(banned.getIsBanned());
                        applyBanned();
                    }
                    break;
                }
                case "DELETE_SPEAK": {
                    TopicSocketMessageModel deleted = this.<TopicSocketMessageModel>data(json, new TypeToken<SocketMessageModel<TopicSocketMessageModel>>() {
                    });
                    if (deleted != null) {
                        view.onRecallMessagePush(deleted);
                    }
                    break;
                }
                case "LIVE_END": {
                    TopicSocketMessageModel end = this.<TopicSocketMessageModel>data(json, new TypeToken<SocketMessageModel<TopicSocketMessageModel>>() {
                    });
                    if (end != null) {
                        // The ended flag is set before the view hears of it, so the view already
                        // reads isEnded() as true.
                        setEnded(true);
                        view.onEndTopicPush(end);
                    }
                    break;
                }
                case "INVITE_MODIFY": {
                    ChangeStatus change = this.<ChangeStatus>data(json, new TypeToken<SocketMessageModel<ChangeStatus>>() {
                    });
                    if (change != null) {
                        // Only a change for the current user updates the state here. "delete"
                        // removes speaking rights and clears the role. Any other status grants
                        // speaking with the pushed role. The view is told in every case.
                        if (currentUserId() != null && currentUserId().equals(change.getUserId())) {
                            boolean removed = "delete".equals(change.getStatus());
                            mCanSpeak = !removed;
                            mCreatorRole = removed ? "" : change.getRole();
                            mTitle = change.getTitle();
                        }
                        view.onChangeRolePush(change);
                    }
                    break;
                }
                case "CHANGE_SPEAKER": {
                    ChangeSpeakerModel speaker = this.<ChangeSpeakerModel>data(json, new TypeToken<SocketMessageModel<ChangeSpeakerModel>>() {
                    });
                    if (speaker != null) {
                        view.onChangeSpeakerPush(speaker);
                    }
                    break;
                }
                case "INVITE_ADD": {
                    InviteAddModel invite = this.<InviteAddModel>data(json, new TypeToken<SocketMessageModel<InviteAddModel>>() {
                    });
                    if (invite != null) {
                        view.onInviteAddPush(invite);
                    }
                    break;
                }
                case "SPEAK_LIKES": {
                    LikesModel likes = this.<LikesModel>data(json, new TypeToken<SocketMessageModel<LikesModel>>() {
                    });
                    if (likes != null) {
                        view.onGetLikesPush(likes);
                    }
                    break;
                }
                case "COMMENT": {
                    CommentViewBean comment = this.<CommentViewBean>data(json, new TypeToken<SocketMessageModel<CommentViewBean>>() {
                    });
                    if (comment != null) {
                        view.onHaveNewCommentPush(comment);
                    }
                    break;
                }
                case "DELETE_COMMENT": {
                    TopicSocketMessageModel deleted = this.<TopicSocketMessageModel>data(json, new TypeToken<SocketMessageModel<TopicSocketMessageModel>>() {
                    });
                    if (deleted != null) {
                        view.onRecallCommentPush(deleted);
                    }
                    break;
                }
                case "RELOAD_TOPIC":
                    // The view decides how to reload. No state changes here.
                    view.reloadTopicData();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Bad JSON or a failing cast is logged and dropped, so one broken push does not escape
            // this main-thread event handler.
            com.orhanobut.logger.Logger.e("socket message not handled: " + e);
        }
    }

    private <T> T data(String json, TypeToken<SocketMessageModel<T>> type) {
        // The TypeToken fixes the data type. A JSON null gives null.
        SocketMessageModel<T> message = mGson.fromJson(json, type.getType());
        return message == null ? null : message.getData();
    }

    /**
     * Connection state of the network or the socket: the view reloads what it missed, and the
     * topic's socket room is joined again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionEvent(FlagHolder event) {
        LiveTopicView view = view();
        if (view == null || event == null) {
            return;
        }
        // The view gets every change. The room is joined again only when the connection is back
        // and a topic has loaded.
        view.showNetChange(event.getEnabled());
        if (event.getEnabled() && mTopicLoaded) {
            joinTopicSocket();
        }
    }

    /**
     * A slide picked in the courseware library.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPptSelected(PptHolder event) {
        LiveTopicView view = view();
        // Only a selection that carries a slide reaches the view.
        if (view != null && event != null && event.getPpt() != null) {
            view.showPptSelectEvent(event.getPpt());
        }
    }

    // ------------------------------------------------------------------ helpers

    private static String currentUserId() {
        // Returns null when no one is signed in. Callers compare with it only after a null check.
        AccountInfo account = AccountManager.getInstance().getAccountInfo();
        return account == null ? null : account.getUserId();
    }

    /**
     * Trims, then parses. Empty or invalid text gives 0, for example " 1700 " gives 1700 and "abc"
     * gives 0. Callers treat 0 as "no time".
     */
    private static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
