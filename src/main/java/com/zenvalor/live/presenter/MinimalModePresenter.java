/*
 * Presenter for a minimal playback screen: it loads a topic through MinimalModeManager, receives
 * the results as OnInitCallback events and passes them on to a ViewCallback, and turns remote
 * topic, introduction and comment data into adapter part lists returned as Observables. The
 * callbacks fill state that later calls depend on: loadTopic2 sets topicId, onGetTopicSuccess sets
 * liveId, onGetTopicDetailInitBean caches topicDetail and the collected flag, and
 * onGetTopicListSuccess fills topicList. Download, share, collection and navigation handlers read
 * that state, so they expect the matching callbacks to have arrived first. Download status is read
 * from and written to the Realm taken at construction, and each collection change is also copied
 * into a cached detail record asynchronously.
 */
package com.zenvalor.live.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import rx.Observable;

import rx.functions.Func1;
import rx.functions.Action0;

import com.zenvalor.live.aop.annotation.NeedsPermission;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.data.MinimalRealmManager;
import com.zenvalor.live.component.dialog.FreeShareDialog;
import com.zenvalor.live.config.PushConstants;
import com.zenvalor.live.manager.DownloadVoiceManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.share.ShareInfo;
import com.zenvalor.live.manager.share.ShareNewsHelper;
import com.zenvalor.live.manager.share.ShareTopicHelper;
import com.zenvalor.live.manager.share.ShareTopicInfo;
import com.zenvalor.live.model.StateModel;
import com.zenvalor.live.model.channel.ChannelDescModel;
import com.zenvalor.live.model.comment.CommentBean;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadVoiceRealmModel;
import com.zenvalor.live.model.realmmodel.TopicListRealmModel;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean_db;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ICommentApis;
import com.zenvalor.live.net.apiserviceimpl.NewTopicIntroduceApisImpl;
import com.zenvalor.live.net.apiserviceimpl.TopicApisImpl;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.TopicCommentParam;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.activity.live.NewLiveHomeActivity;
import com.zenvalor.live.ui.activity.topic.MediaDetailActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.activity.web.ParamsFactory;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.adapter.play.AudioAdapter;
import com.zenvalor.live.ui.adapter.play.MinimalAdapter;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.UniqueUtils;
import com.zenvalor.live.util.Utils;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MinimalModePresenter extends NewBaseBuyPresenter implements MinimalModeManager.OnInitCallback {

    /**
     * Created by ensureTopicApis from the constructor, so it is non-null after construction.
     */
    TopicApisImpl topicApis;
    /**
     * Created lazily by addCollectionRequest or removeCollectionRequest and then reused for later
     * collection requests; getCommentParts uses its own local instance instead.
     */
    TopicDetailApisImpl detailApis;

    DownloadPresenter helper;
    MinimalRealmManager realmManager;

    /**
     * Holds a copy of the most recent list delivered to onGetTopicListSuccess; selectTopic
     * computes navigation state against this copy.
     */
    List<TopicListRealmModel> topicList;

    /**
     * Set through setCallback. Some paths check it for null, but updateNavigationState and the
     * add-collection success path dereference it directly, so it must be set before those run.
     */
    ViewCallback callback;
    /**
     * Set by loadTopic2 or loadTopicWithCallbacks; initRealm, getCommentParts, sendComment2, the
     * collection requests and the download handlers all read it.
     */
    private String topicId;
    /**
     * Stays null until onGetTopicSuccess copies it from the loaded play model; comment fetching,
     * comment sending and downloads pass it along.
     */
    private String liveId;
    /**
     * Cached by onGetTopicDetailInitBean. getTopicDetailParts reuses it when the ids match, and
     * the share, download and collection paths read it.
     */
    private TopicDetailInitBean topicDetail;
    private int pageNo = 1;
    private int pageSize2 = 1;
    private Activity activity;
    /**
     * Obtained once in the constructor and used synchronously by onDownloadClick and
     * queryDownloadState, so those calls run on the thread that created the presenter.
     */
    private final Realm realm;

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void onDownloadClick(View view) {
        // The analytics event is recorded on every click, even when no activity is attached.
        QLUtil.collect2BigData("NewTopicDetailActivity", "topic_simple_download", 0);
        if (activity != null) {
            // Looks up the stored download record for the current topic. Status 1 and 2 only show
            // a toast, while any other status or a missing record starts a new download.
            DownloadTopicRealmModel downloadTopicRealmModel = realm.where(DownloadTopicRealmModel.class).equalTo("topicId", topicId).findFirst();
            if (downloadTopicRealmModel != null) {
                switch (downloadTopicRealmModel.getDownloadStatue()) {
                    case 1:
                        ToastUtil.shortShow("正在下载");
                        break;
                    case 2:
                        ToastUtil.shortShow("已下载完成");
                        break;
                    default:
                        downloadCurrentTopic(topicId, activity);
                        break;
                }
            } else {
                downloadCurrentTopic(topicId, activity);
            }
        }
    }

    /**
     * Only stores the id and starts loading; the results come back asynchronously through the
     * OnInitCallback methods below, which fill liveId, topicDetail and topicList.
     */
    public void loadTopic2(String topicId) {
        this.topicId = topicId;
        MinimalModeManager.getInstance().loadTopic(topicId, this);
    }

    /**
     * Starts the same load as loadTopic2; the two actions are not passed on to MinimalModeManager.
     */
    public void loadTopicWithCallbacks(String topicId, Action0 onSuccess, Action0 onError) {
        this.topicId = topicId;
        MinimalModeManager.getInstance().loadTopic(topicId, this);
    }

    /**
     * Depends on topicId, so it gives the intended result only after loadTopic2 or
     * loadTopicWithCallbacks has run. The mapped list always starts with one fixed title entry,
     * followed by the introduction parts in the order the bean returns them.
     */
    public Observable<List<MinimalAdapter.MinimalSinglePartDefinition>> initRealm() {
        return new NewTopicIntroduceApisImpl().getTopicById(topicId, "", "")
                .map(new Func1<TopicIntroduceBean, List<MinimalAdapter.MinimalSinglePartDefinition>>() {
                    @Override
                    public List<MinimalAdapter.MinimalSinglePartDefinition> call(TopicIntroduceBean topicIntroduceBean) {
                        List<MinimalAdapter.MinimalSinglePartDefinition> defs = new ArrayList<>();

                        //title
                        MinimalAdapter.MinimalSinglePartDefinition tittle = new MinimalAdapter.MinimalSinglePartDefinition(MinimalAdapter.ViewType.VIEW_TYPE_INTRODUCE_TITLE, "课程简介");
                        defs.add(tittle);

                        defs.addAll(topicIntroduceBean.getMinimalPartDefinitions());
                        return defs;
                    }
                });
    }

    /**
     * Skips the network when the cached topicDetail belongs to the requested id, wrapping it in
     * Observable.just. Otherwise it fetches the introduction, and only then are onSuccess and
     * onError handed to the request. Both branches set the collected flag as a side effect of
     * mapping.
     */
    public Observable<List<AudioAdapter.MinimalSinglePartDefinition>> getTopicDetailParts(String topicId, Action0 onSuccess, Action0 onError) {

        if (topicDetail != null && TextUtils.equals(topicDetail.getTopicId(), topicId)) {
            return Observable.just(topicDetail).map(new Func1<TopicDetailInitBean, List<AudioAdapter.MinimalSinglePartDefinition>>() {
                @Override
                public List<AudioAdapter.MinimalSinglePartDefinition> call(TopicDetailInitBean topicDetailInitBean) {
                    setCollected(TextUtils.equals("Y", topicDetailInitBean.getIsCollected()));
                    List<AudioAdapter.MinimalSinglePartDefinition> defs = new ArrayList<>();
                    defs.addAll(topicDetailInitBean.getMinimalPartDefinitions2());
                    String richText = topicDetailInitBean.getLiveTopicView().getRichText();
                    // The rich-text entry is a fallback used only when the bean yields no part
                    // definitions and the rich text is non-empty. For example, 0 parts plus rich
                    // text gives a one-element list, while 3 parts give those 3 with no rich text
                    // entry.
                    if (defs.size() == 0 && !TextUtils.isEmpty(richText)) {
                        defs.add(new AudioAdapter.MinimalSinglePartDefinition(AudioAdapter.ViewType.VIEW_TYPE_RICH_TEXT, richText));

                    }
                    return defs;
                }
            });
        }

        return new NewTopicIntroduceApisImpl().getTopicById2(topicId, "", "", onSuccess, onError)
                .map(new Func1<TopicIntroduceBean, List<AudioAdapter.MinimalSinglePartDefinition>>() {
                    @Override
                    public List<AudioAdapter.MinimalSinglePartDefinition> call(TopicIntroduceBean topicIntroduceBean) {
                        setCollected(TextUtils.equals("Y",topicIntroduceBean.getIsCollected()));
                        List<AudioAdapter.MinimalSinglePartDefinition> defs = new ArrayList<>();
                        defs.addAll(topicIntroduceBean.getMinimalPartDefinitions2());
                        String richText = topicIntroduceBean.getLiveTopicView().getRichText();
                        if (defs.size() == 0 && !TextUtils.isEmpty(richText)) {
                            defs.add(new AudioAdapter.MinimalSinglePartDefinition(AudioAdapter.ViewType.VIEW_TYPE_RICH_TEXT, richText));

                        }
                        return defs;
                    }
                });
    }

    /**
     * Passes the request straight through without mapping; the caller subscribes and handles the
     * result.
     */
    public Observable<ChannelDescModel> getChannelDesc(String channelId){
        return new NewTopicIntroduceApisImpl().getChannelIntroduce(channelId);
    }

    /**
     * Receives the load results forwarded by the OnInitCallback methods, plus UI requests: opening
     * comments, changes to the collection state, and whether previous and next navigation are
     * enabled.
     */
    public interface ViewCallback {

        void onGetTopicSuccess(TopicPlayRealmModel data);

        void onGetTopicListSuccess(List<TopicListRealmModel> data);

        void onGetTopicDetailInitBean(TopicDetailInitBean topicDetailInitBean);

        void onGetTopicFailed(String message);

        void onShowComment();

        void onCollectionCallback(boolean collected);

        void onNextSetting(boolean enabled);

        void onPrevSetting(boolean enabled);

    }

    public void setCallback(ViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds a fresh TopicDetailApisImpl for each call with the current topicId, then sends liveId
     * and fixed query values. liveId is null until onGetTopicSuccess has run.
     */
    public Observable<List<MinimalAdapter.MinimalSinglePartDefinition>> getCommentParts() {
        TopicDetailApisImpl detailApis = new TopicDetailApisImpl();
        detailApis.setTopicId(this.topicId);
        return detailApis.getTopicCommentList("after", liveId, "0", 1, "all", 15)
                .map(new Func1<CommentBean, List<MinimalAdapter.MinimalSinglePartDefinition>>() {
                    @Override
                    public List<MinimalAdapter.MinimalSinglePartDefinition> call(CommentBean commentBean) {
                        return commentBean.getMinimalPartDefinitions();
                    }
                });
    }

    /**
     * Order of checks matters: a list of 0 or 1 items disables both directions before the index is
     * considered. With 2 or more items the last index is at least 1, so an index of -1 falls
     * through to its own branch. Example with 3 items: index 0 enables only next, index 2 enables
     * only previous, and index 1 enables both. Returns the index from findIndex unchanged,
     * including -1.
     */
    public int updateNavigationState(String topicId, List<TopicListRealmModel> list) {
        int index = MinimalModeManager.getInstance().findIndex(topicId, list);
        if (list.size() == 0 || list.size() == 1) {
            callback.onPrevSetting(false);
            callback.onNextSetting(false);
        } else if (index == 0) {
            callback.onPrevSetting(false);
            callback.onNextSetting(true);
        } else if (index == list.size() - 1) {
            callback.onPrevSetting(true);
            callback.onNextSetting(false);
        } else if (index == -1) {
            callback.onPrevSetting(false);
            callback.onNextSetting(false);
        } else {
            callback.onPrevSetting(true);
            callback.onNextSetting(true);
        }
        return index;
    }

    /**
     * Uses the topicList snapshot from the last onGetTopicListSuccess; before that it is empty, so
     * both directions are disabled.
     */
    public void selectTopic(String topicId){
        updateNavigationState(topicId, topicList);
    }

    /**
     * Sends a plain text comment, marked as not a question, for the current topicId and liveId.
     * Each call gets a new unique id from UniqueUtils. action and action1 go to the waiting
     * transformer, and nothing is sent until the caller subscribes.
     */
    public Observable<Object> sendComment2(String content, Action0 action, Action0 action1) {
        String uniqueId = UniqueUtils.getImageViewUnique();
        TopicCommentParam detailParams = new TopicCommentParam();
        detailParams.setContent(content);
        detailParams.setTopicId(this.topicId);
        detailParams.setIsQuestion("N");
        detailParams.setUniqueId(uniqueId);
        detailParams.setType("text");
        detailParams.setLiveId(liveId);
        BaseParams<TopicCommentParam> baseParams = new BaseParams<>(detailParams);

        return BaseRetrofitClient.getInstance().create(ICommentApis.class)
                .sendComment(baseParams)
                .compose(RxUtil.handleResult())
                .compose(NewBasePresenter.showWaitingTransformer(action, action1));

    }


    /**
     * Creates the API object once; later calls keep the existing instance.
     */
    private void ensureTopicApis() {
        if (topicApis == null) {
            topicApis = new TopicApisImpl();
        }
    }

    /**
     * Stores a new value only when it differs from the current one.
     */
    private void setDownloadState(int state) {
        if (state != downloadState) {
            downloadState = state;
        }
    }

    private final int requestCode = 1000;


    /**
     * secondType always comes from the cached topicDetail, not from the caller's arguments, so
     * topicDetail must be loaded first. That holds even for downloadTopic3, which takes the other
     * fields from a list model.
     */
    private void downloadTopicInternal(String topicId, String bgUrl, String name, String style, Activity activity) {
        TopicModel liveTopicView = topicDetail.getLiveTopicView();
        int secondType = liveTopicView.getSecondType();

        DownloadVoiceManager.getInstance().downloadTopic(topicId, style, secondType, liveId, bgUrl, name, activity, true);
    }

    /**
     * Maps the list model's id, background URL, topic name and style onto downloadTopicInternal's
     * parameters.
     */
    public void downloadTopic3(TopicListRealmModel model, Activity activity) {
        downloadTopicInternal(model.getId(), model.getBackgroundUrl(), model.getTopic(), model.getStyle(), activity);
    }

    /**
     * Does nothing until topicDetail and its topic view exist, so a click before the detail has
     * loaded starts no download.
     */
    public void downloadCurrentTopic(String topicId, Activity activity) {
        if (topicDetail != null && topicDetail.getLiveTopicView() != null) {
            TopicModel liveTopicView = topicDetail.getLiveTopicView();
            downloadTopicInternal(topicId, liveTopicView.getBackgroundUrl(), liveTopicView.getTopic(), liveTopicView.getStyle(), activity);
        }
    }

    /**
     * -1 until refreshDownloadState first stores a queried value, which is 1, 2 or 3.
     */
    private int downloadState = -1;

    /**
     * 读取数据库 刷新下载状态
     */
    public void refreshDownloadState(String topicId) {
        // Querying can also write to Realm as a side effect, correcting the stored download count.
        int newState = queryDownloadState(topicId);
        setDownloadState(newState);
    }

    // 1: not downloaded or incomplete, 2: downloading, 3: all voice files present
    private int queryDownloadState(String topicId) {
        int newState = 1;
        DownloadTopicRealmModel downloadTopicRealmModel = realm.where(DownloadTopicRealmModel.class).equalTo("topicId", topicId).findFirst();
        // A record with status 2 is trusted only if every voice file is still on disk. Voices with
        // a null save path or a missing file are not counted.
        if (downloadTopicRealmModel != null && downloadTopicRealmModel.getDownloadStatue() == 2) {
            int completed = 0;
            for (DownloadVoiceRealmModel voice : downloadTopicRealmModel.getVoiceList()) {
                if (voice.getSavePath() != null && new File(voice.getSavePath()).exists()) {
                    completed++;
                }
            }
            // Example: voiceNum 5 with 4 files present writes downloadNum 4 back to the record and
            // reports state 1, while 5 of 5 reports state 3. The record's own status is left as it
            // was.
            if (completed == downloadTopicRealmModel.getVoiceNum()) {
                newState = 3;
            } else {
                realm.beginTransaction();
                downloadTopicRealmModel.setDownloadNum(completed);
                realm.commitTransaction();
                newState = 1;
            }
        } else if (downloadTopicRealmModel != null && downloadTopicRealmModel.getDownloadStatue() == 1) {
            newState = 2;
        }
        return newState;
    }

    /**
     * Copies display and pricing fields from the cached topic view into a new ShareTopicInfo;
     * topicDetail must be non-null, since it is dereferenced without a check.
     */
    public ShareTopicInfo buildShareInfo() {
        ShareTopicInfo shareInfo = new ShareTopicInfo();

        shareInfo.setTopicId(topicId);
        shareInfo.setImageUrl(topicDetail.getLiveTopicView().getBackgroundUrl());
        shareInfo.setTopicName(topicDetail.getLiveTopicView().getTopic());

        shareInfo.setTopicType(topicDetail.getLiveTopicView().getType());
        shareInfo.setTopicStatus(topicDetail.getLiveTopicView().getStatus());
        shareInfo.setIsAutoShareOpen(topicDetail.getLiveTopicView().getIsAutoShareOpen());

        shareInfo.setMoney(topicDetail.getLiveTopicView().getMoney());
        shareInfo.setStartTime(topicDetail.getLiveTopicView().getStartTime());
        // 分享出来打开的地址
        shareInfo.setShareUrl(topicDetail.getLiveTopicView().getShareUrl());
        shareInfo.setSharePercent(topicDetail.getLiveTopicView().getSharePercent());
        return shareInfo;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    /**
     * The activity passed to the constructor must be a FragmentActivity, since the cast is needed
     * to reach its support fragment manager. The topicId argument is used here instead of the
     * field.
     */
    public void showShareDialog(String topicId) {
        FragmentActivity activity1 = (FragmentActivity) activity;
        FreeShareDialog.Builder(topicId).show(activity1.getSupportFragmentManager(), "AudioFragment");
    }

    /**
     * Whether this adds or removes depends on the collected flag, which is updated only when a
     * request succeeds or topic data is loaded.
     */
    public void onCollectClick(View view) {
        toggleCollection();
    }

    public void openUrl(View view, String url) {
        if (activity != null) {
            // A WebViewBrowser is opened with the URL only when ParamsFactory.checkUrl returns
            // false.
            if (!ParamsFactory.checkUrl(activity, url)) {
                Intent intent = new Intent(activity, WebViewBrowser.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }

        }
    }

    public void onShareClick(View view) {
        // Book topics use the news-style share; every other topic uses the topic share popup, and
        // news and free-listen topics also log their own analytics event.
        if (activity != null && topicDetail != null) {
            if (topicDetail.getLiveTopicView().isBooleanBook()) {
                shareNews();
            } else {
                ShareTopicHelper helper = new ShareTopicHelper(activity);
                ShareTopicInfo info = buildShareInfo();
                if (info != null) {
                    helper.setShareTopicInfo(info);
                    helper.showSharePopupWindow();
                    if (topicDetail.getLiveTopicView().isNewsTopic()) {
                        QLUtil.collect2BigData("NewTopicDetailActivity", "topic_qlnewsl_share", 0);
                    } else if (topicDetail.getLiveTopicView().getIsFreeListen()) {
                        QLUtil.collect2BigData("NewTopicDetailActivity", "topic_qlopencourse_share", 0);
                    }

                }

            }

        }
    }

    /**
     * Builds the share content from the book description and book intro URL rather than the topic
     * share URL, and shows it with mode 1.
     */
    public void shareNews() {
        if (topicDetail != null) {
            ShareNewsHelper mShareHelper = new ShareNewsHelper(activity);
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(topicDetail.getLiveTopicView().getTopic());
            shareInfo.setImageUrl(topicDetail.getLiveTopicView().getBackgroundUrl());
            shareInfo.setDescription(topicDetail.getLiveTopicView().getBookDescription());
            shareInfo.setShareUrl(topicDetail.getLiveTopicView().getBookIntroUrl());
            mShareHelper.setShareInfo(shareInfo);
            mShareHelper.show(1);
        }

    }

    public void onCloseClick(View view) {
        if (activity != null) {
            activity.finish();
        }
    }

    public void onPictureClick(View view, TopicPlayRealmModel currentPlayModel, TopicDetailInitBean topicDetailInitBean) {
        // Book and news topics ignore picture taps. The book check reads the argument bean, but
        // the news check reads the cached topicDetail, so both must be non-null.
        if (TextUtils.equals(topicDetailInitBean.getLiveTopicView().getIsBook(), "Y") || topicDetail.getLiveTopicView().isNewsTopic()) return;
        QLUtil.collect2BigData("NewTopicDetailActivity", "topic_simple_picture", 0);
        if (activity != null) {
            // Free-listen topics open their channel URL, going to WebViewBrowser when checkUrl
            // returns false; other topics open the channel home only if the play model has a
            // non-empty channel id.
            if (topicDetailInitBean.getLiveTopicView().getIsFreeListen()) {
                if(!ParamsFactory.checkUrl(activity, topicDetailInitBean.getLiveTopicView().getChannelUrl())){
                    Intent intent = new Intent(activity, WebViewBrowser.class);
                    intent.putExtra("url", topicDetailInitBean.getLiveTopicView().getChannelUrl());
                    activity.startActivity(intent);
                }
            } else {
                if(!TextUtils.isEmpty(currentPlayModel.getChannelId())){
                    Intent intent = NewChannelHomeActivity.newIntent(activity, currentPlayModel.getChannelId());
                    activity.startActivity(intent);
                }
            }
        }


    }

    public void onLiveNameClick(View view, TopicPlayRealmModel currentPlayModel, TopicDetailInitBean topicDetailInitBean) {
        // A null bean or a free-listen topic makes the tap do nothing. Book topics send a WeChat
        // request with a fixed request code, and other topics open the live home for the play
        // model's live id.
        if (topicDetailInitBean == null || topicDetailInitBean.getLiveTopicView().getIsFreeListen()) return;
        if (TextUtils.equals(topicDetailInitBean.getLiveTopicView().getIsBook(), "Y")) {
            Utils.sendWXReq(PushConstants.requestCodeFourth);
        } else {
            QLUtil.collect2BigData("NewTopicDetailActivity", "topic_simple_live_name", 0);
            if (activity != null) {
                NewLiveHomeActivity.startThisActivity(activity, currentPlayModel.getLiveId());
            }
        }

    }

    public void onCommentToggle(View view, boolean isComment) {
        if(activity != null){
            // true asks the view to show comments. false leaves minimal mode for the full detail
            // screen of the topic that MinimalModeManager is currently playing.
            if(isComment){
                QLUtil.collect2BigData("NewTopicDetailActivity", "topic_simple_comment", 0);
                if (callback != null) {
                    callback.onShowComment();
                }
            }else{
                QLUtil.collect2BigData("NewTopicDetailActivity", "topic_simple_covert_general", 0);
                TopicPlayRealmModel currentModel = MinimalModeManager.getInstance().getCurrentPlayModel();
                if (currentModel != null) {
                    // Topics whose style is "audio" open MediaDetailActivity; every other style
                    // opens NewTopicDetailActivity with false passed as its third argument.
                    if ("audio".equals(currentModel.getStyle())) {
                        MediaDetailActivity.startThisActivity(activity, currentModel.getId());
                    } else {
                        NewTopicDetailActivity.startThisActivity(activity, currentModel.getId(), false);
                    }
                }
            }

        }



    }

    /**
     * Sets up the helpers, an empty topicList and the Realm instance. topicId, liveId and
     * topicDetail stay null until a load is started and its callbacks arrive.
     */
    public MinimalModePresenter(Activity activity) {
        this.activity = activity;
        helper = new DownloadPresenter();
        realmManager = new MinimalRealmManager();
        topicList = new ArrayList<>();
        realm = MyApplication.getRealm();
        ensureTopicApis();
    }

    @Override
    public void unSubscribe(){
        // Only delegates to the base class, which releases the subscriptions added through
        // addSubscribe.
        super.unSubscribe();
    }

    @Override
    public void onGetTopicSuccess(TopicPlayRealmModel data) {
        // liveId is stored before forwarding so that comment, send and download calls made from
        // the view's callback already see it.
        this.liveId = data.getLiveId();
        if (callback != null) {
            callback.onGetTopicSuccess(data);
        }
    }

    @Override
    public void onGetTopicListSuccess(List<TopicListRealmModel> data) {
        // Clears and refills the existing list instead of keeping the caller's reference, so later
        // changes to data are not seen by selectTopic.
        topicList.clear();
        topicList.addAll(data);
        if (callback != null) {
            callback.onGetTopicListSuccess(data);
        }
    }

    @Override
    public void onGetTopicDetailInitBean(TopicDetailInitBean topicDetailInitBean) {
        // Caching here is what lets getTopicDetailParts skip the network for the same topic, and
        // it resets collected from the server's "Y" value.
        this.topicDetail = topicDetailInitBean;
        setCollected(TextUtils.equals("Y", topicDetail.getIsCollected()));
        if (callback != null) {
            callback.onGetTopicDetailInitBean(topicDetailInitBean);
        }
    }

    @Override
    public void onGetTopicFailed(String message) {
        if (callback != null) {
            callback.onGetTopicFailed(message);
        }
    }

    /**
     * Set from "Y" values in loaded topic data and from successful collection requests; a failed
     * request leaves it unchanged.
     */
    private boolean collected;

    /**
     * Chooses the request from the local flag, so two quick taps before the first response both
     * send the same kind of request.
     */
    public void toggleCollection() {
        if (collected) {
            QLUtil.collect2BigData("NewTopicDetailActivity", "topic_simple_unlike", 0);
            removeCollectionRequest();
        } else {
            QLUtil.collect2BigData("NewTopicDetailActivity", "topic_simple_like", 0);
            addCollectionRequest();
        }
    }

    private void addCollectionRequest() {
        if (detailApis == null) {
            detailApis = new TopicDetailApisImpl();
        }
        // The subscription is registered with addSubscribe so that unSubscribe can release it.
        addSubscribe(detailApis.addCollection(this.topicId)
                .subscribe(new ResultSubscriber<StateModel>() {
                    @Override
                    public void onSuccess(StateModel o) {
                        handleAddSuccess(o);
                    }

                    public void handleAddSuccess(final StateModel stateModel) {
                        // The flag changes only after the server confirms, not when the tap
                        // happens.
                        collected = true;
                        if (topicDetail != null) {
                            topicDetail.setIsCollected("Y");
                            // The background transaction serializes whatever topicDetail holds
                            // when it runs. It updates the cached record keyed by topicId,
                            // creating it if absent, and tags it with the current user id.
                            MyApplication.getRealm().executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    TopicDetailInitBean_db baseInitBean = realm.where(TopicDetailInitBean_db.class).equalTo("topicId", topicId).findFirst();
                                    if(baseInitBean == null){
                                        baseInitBean = realm.createObject(TopicDetailInitBean_db.class, topicId);
                                    }
                                    baseInitBean.setJson(GsonUtil.getInstance().toJson(topicDetail));
                                    baseInitBean.setUserId(AccountManager.getUserId(activity));
                                }
                            });

                        }
                        ToastUtil.shortShow("已添加到我的收藏");
                        // Unlike the removal path, this call has no null check on callback.
                        callback.onCollectionCallback(true);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On failure only the base handling runs; collected, topicDetail and the
                        // cached record keep their previous values.
                        super.onFailure(e);
                    }

                }));
    }


    private void removeCollectionRequest() {
        if (detailApis == null) {
            detailApis = new TopicDetailApisImpl();
        }
        addSubscribe(detailApis.removeCollection(this.topicId)
                .subscribe(new ResultSubscriber<StateModel>() {
                    @Override
                    public void onSuccess(StateModel o) {
                        handleRemoveSuccess(o);
                    }

                    public void handleRemoveSuccess(StateModel stateModel) {
                        // Mirrors the add path with "N", so the cached JSON record reflects the
                        // removal after the transaction completes.
                        collected = false;
                        if (topicDetail != null) {
                            topicDetail.setIsCollected("N");
                            MyApplication.getRealm().executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    TopicDetailInitBean_db baseInitBean = realm.where(TopicDetailInitBean_db.class).equalTo("topicId", topicId).findFirst();
                                    if(baseInitBean == null){
                                        baseInitBean = realm.createObject(TopicDetailInitBean_db.class, topicId);
                                    }
                                    baseInitBean.setJson(GsonUtil.getInstance().toJson(topicDetail));
                                    baseInitBean.setUserId(AccountManager.getUserId(activity));
                                }
                            });

                        }
                        ToastUtil.shortShow("已取消收藏");
                        // The removal path checks the callback for null before notifying the view.
                        if(callback != null){
                            callback.onCollectionCallback(false);
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }

                }));
    }
}
