/*
 * Presenter for a video topic screen that loads the topic detail and the channel's topic list,
 * each from a Realm cache and from the network, and reports results to the view through
 * ViewCallback tagged with a TYPE_ constant. Each network subscription is added to the shared
 * CompositeSubscription while it is still subscribed, so the owner can unsubscribe them together.
 * It also adds or removes the topic from the collection, builds share data, posts EventBus
 * messages for interactions and topic jumps, and opens web pages and dialogs. setCallBack must be
 * called before getTopicList or loadTopicDetail, because those paths call callback without a null
 * check.
 */
package com.zenvalor.live.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.dialog.FreeShareDialog;
import com.zenvalor.live.event.MapHolder;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.share.ShareTopicHelper;
import com.zenvalor.live.manager.share.ShareTopicInfo;
import com.zenvalor.live.model.StateModel;
import com.zenvalor.live.model.media.VideoMultipleModel;
import com.zenvalor.live.model.play.ListenTopicModel;
import com.zenvalor.live.model.play.ListenTopicsModel;
import com.zenvalor.live.model.play.ListenTopicsModel_db;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean_db;
import com.zenvalor.live.model.topiclist.TopicModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;
import com.zenvalor.live.ui.activity.web.ParamsFactory;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.GsonUtil;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ToastUtil;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TopicPresenter extends NewBasePresenter {
    /**
     * Values passed as the type argument of ViewCallback.onCallBack. TYPE_LISTEN_TOPICS marks the
     * first list delivery, and TYPE_SUB_LISTEN_TOPICS marks a network refresh after a cached list
     * was already shown.
     */
    public static final int TYPE_TOPIC_DETAIL = 0;
    public static final int TYPE_LISTEN_TOPICS = 1;
    public static final int TYPE_SHOW_COURSE_LIST = 2;
    public static final int TYPE_COLLECTION_ADDED = 4;
    public static final int TYPE_COLLECTION_REMOVED = 5;
    public static final int TYPE_SUB_LISTEN_TOPICS = 6;

    private Activity activity;
    /**
     * Owned by the caller; each request subscription is only added to it, never removed or
     * unsubscribed here.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;
    private TopicDetailApisImpl topicApis;
    private List<VideoMultipleModel> uploads;
    public ViewCallback callback;

    /**
     * Fixed paging for the topic list request: page 1 with a page size of 1000. Neither value
     * changes in this class, so every call asks for the same page.
     */
    private int pageIndex = 1, pageSize = 1000;
    private ShareTopicHelper shareHelper;
    /**
     * Realm taken from MyApplication and used for the topic list cache; loadTopicDetail uses its
     * own local instance instead.
     */
    private Realm realm;

    public TopicPresenter(TopicDetailApisImpl topicApis,
                          rx.subscriptions.CompositeSubscription subscriptions,
                          List<VideoMultipleModel> uploads,
                          Activity activity) {
        this.topicApis = topicApis;
        this.subscriptions = subscriptions;
        this.uploads = uploads;
        this.activity = activity;
        realm = MyApplication.getRealm();
    }

    /**
     * Shows the cached list for the channel at once if a row exists, then requests the list and
     * replaces it. The view always gets a single item of type 101 spanning 12 columns that wraps
     * both the topic and the list model. Example: with a cached row the view gets
     * TYPE_LISTEN_TOPICS from the cache and later TYPE_SUB_LISTEN_TOPICS from the network. Without
     * one it gets only TYPE_LISTEN_TOPICS, either from the network or from onFailure with an empty
     * ListenTopicsModel.
     */
    public void getTopicList(final TopicModel topicModel, String sortBy, String sortOrder) {
        final List<VideoMultipleModel> list = new ArrayList<>();
        final ListenTopicsModel_db cachedModel = realm.where(ListenTopicsModel_db.class)
                .equalTo(ListenTopicsModel_db.CHANNEL_ID, topicModel.getChannelId())
                .findFirst();
        if(cachedModel != null) {
            ListenTopicsModel uiBean = cachedModel.getUiBean();
            list.add(new VideoMultipleModel()
                    .setItemType(101)
                    .setSpanSize(12)
                    .setMediaTopicModel(topicModel)
                    .setListenTopicsModel(uiBean));
            callback.onCallBack(TYPE_LISTEN_TOPICS, list, null);
        }

        rx.Subscription subscription = topicApis.getListenTopicsModelByChannelId(topicModel.getChannelId(), pageIndex, pageSize, sortBy, sortOrder)
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onSuccess(Object model) {
                        handleListenTopics((ListenTopicsModel) model);
                    }

                    public void handleListenTopics(ListenTopicsModel model) {
                        // The list object is shared with the cached delivery, so it is cleared to
                        // keep it at one item instead of appending a second.
                        list.clear();
                        list.add(new VideoMultipleModel()
                                .setItemType(101)
                                .setSpanSize(12)
                                .setMediaTopicModel(topicModel)
                                .setListenTopicsModel(model));
                        // The type depends on whether a cached list was shown, so the view can
                        // tell a first fill from a refresh.
                        callback.onCallBack(cachedModel == null? TYPE_LISTEN_TOPICS: TYPE_SUB_LISTEN_TOPICS, list, null);
                        // Upserts the cache row keyed by channel id with the response serialized
                        // to JSON. On any exception the transaction is cancelled so Realm is not
                        // left inside an open write.
                        try {
                            realm.beginTransaction();
                            ListenTopicsModel_db json_db = realm.where(ListenTopicsModel_db.class)
                                    .equalTo(ListenTopicsModel_db.CHANNEL_ID, topicModel.getChannelId())
                                    .findFirst();
                            if (json_db == null) {
                                // A new row is created with the channel id as its key value, so
                                // later lookups by CHANNEL_ID find it.
                                json_db = realm.createObject(ListenTopicsModel_db.class, topicModel.getChannelId());
                            }
                            json_db.setJson(GsonUtil.getInstance().toJson(model));
                            realm.commitTransaction();
                        } catch (Exception e) {
                            realm.cancelTransaction();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // When a cached list is already on screen a failure changes nothing.
                        // Otherwise an empty list model is sent so the view still receives its
                        // item.
                        if(cachedModel == null) {
                            list.add(new VideoMultipleModel()
                                    .setItemType(101)
                                    .setSpanSize(12)
                                    .setMediaTopicModel(topicModel)
                                    .setListenTopicsModel(new ListenTopicsModel()));
                            callback.onCallBack(TYPE_LISTEN_TOPICS, list, null);
                        }
                    }
                });
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.add(subscription);
        }
    }

    /**
     * When a cached detail for this topic and the current user has non-empty JSON, it goes
     * straight to handleTopicStyle and no request is made, so that entry is not refreshed here.
     * Otherwise the detail is fetched, with onStart and onFinally wrapped around the request by
     * showWaitingTransformer, then shown and stored.
     */
    public void loadTopicDetail(final Activity activity, rx.functions.Action0 onStart, rx.functions.Action0 onFinally, String channelId, String channelTopicId, final String topicId) {
        // A local Realm that shadows the field; the anonymous subscriber below writes through this
        // instance.
        final Realm realm = MyApplication.getRealm();
        final TopicDetailInitBean_db detailModelDb = realm.where(TopicDetailInitBean_db.class)
                .equalTo("topicId", topicId)
                .equalTo("userId", AccountManager.getUserId(activity))
                .findFirst();
        // 判断本地存储是否有对应的json
        if(detailModelDb != null && !TextUtils.isEmpty(detailModelDb.getJson())) {
            final TopicDetailInitBean model = detailModelDb.getUiBean();
            handleTopicStyle(model);
        } else {
            rx.Subscription subscription = topicApis.getTopicDetail(channelId, channelTopicId)
                    .compose(showWaitingTransformer(onStart, onFinally))
                    .subscribe(new ApiSubscriber() {
                        @Override
                        public void onSuccess(Object model) {
                            handleTopicDetail((TopicDetailInitBean) model);
                        }

                        public void handleTopicDetail(TopicDetailInitBean model) {
                            // A null response shows a load-failure toast and returns before the
                            // cache write, so nothing is stored.
                            if (model != null) {
                                handleTopicStyle(model);
                            } else {
                                ToastUtil.shortShow("数据加载失败");
                                return;
                            }
                            try {
                                realm.beginTransaction();
                                // This lookup matches topicId only, while the read above also
                                // matches userId. Because the row is keyed by topicId, one row per
                                // topic is reused and its userId is overwritten with the current
                                // user.
                                TopicDetailInitBean_db json_db = realm.where(TopicDetailInitBean_db.class)
                                        .equalTo("topicId", topicId)
                                        .findFirst();
                                if (json_db == null) {
                                    json_db = realm.createObject(TopicDetailInitBean_db.class, topicId);
                                }
                                json_db.setJson(GsonUtil.getInstance().toJson(model));
                                json_db.setUserId(AccountManager.getUserId(activity));
                                realm.commitTransaction();
                            } catch (Exception e) {
                                realm.cancelTransaction();
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            e.printStackTrace();
                            // Only ApiException messages are shown to the user; other errors are
                            // only printed.
                            if(e instanceof ApiException) {
                                if (((ApiException) e).getStatus() == 10013) {
                                }
                                ToastUtil.shortShow(e.getMessage());
                            }
                        }
                    });
            if (subscriptions != null && !subscriptions.isUnsubscribed()) {
                subscriptions.add(subscription);
            }
        }
    }

    /**
     * Only the styles videoGraphic and video are shown here, as one item of type 100 spanning 12
     * columns. Any other style, including null, opens the matching screen through QLUtil.jump with
     * the topic id held by topicApis and then finishes the presenter's activity.
     */
    private void handleTopicStyle(TopicDetailInitBean model) {
        String style = model.getLiveTopicView().getStyle();
        if("videoGraphic".equals(style) || "video".equals(style)) {
            final List<VideoMultipleModel> list = new ArrayList<>();
            list.add(new VideoMultipleModel()
                    .setMediaInitModel(model)
                    .setMediaTopicModel(model.getLiveTopicView())
                    .setItemType(100)
                    .setSpanSize(12));
            callback.onCallBack(TYPE_TOPIC_DETAIL, list, null);
        } else {
            QLUtil.jump(activity, style, topicApis.getTopicId());
            activity.finish();
        }
    }

    /**
     * inCollection is the current state: true removes the topic from the collection and false adds
     * it. Each branch logs an analytics event first. On success the view is notified with
     * TYPE_COLLECTION_REMOVED or TYPE_COLLECTION_ADDED when a callback is set, and a toast is
     * shown; the returned StateModel is not inspected. Failures run the base ApiSubscriber
     * handling and then show a failure toast.
     */
    public void toggleCollection(boolean inCollection, String topicId) {
        if(inCollection) {
            com.umeng.analytics.MobclickAgent.onEvent(activity, "topic_simple_video_cancel_collect");
            rx.Subscription subscription = topicApis.removeCollection(topicId)
                    .subscribe(new ApiSubscriber() {
                        @Override
                        public void onSuccess(Object model) {
                            handleCollectionRemoved((StateModel) model);
                        }

                        public void handleCollectionRemoved(StateModel model) {
                            if(callback != null) {
                                callback.onCallBack(TYPE_COLLECTION_REMOVED, null, null);
                            }
                            ToastUtil.shortShow("已取消收藏");
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            ToastUtil.shortShow("取消收藏失败");
                        }
                    });
            if (subscriptions != null && !subscriptions.isUnsubscribed()) {
                subscriptions.add(subscription);
            }
        } else {
            com.umeng.analytics.MobclickAgent.onEvent(activity, "topic_simple_video_collect");
            rx.Subscription subscription = topicApis.addCollection(topicId)
                    .subscribe(new ApiSubscriber() {
                        @Override
                        public void onSuccess(Object model) {
                            handleCollectionAdded((StateModel) model);
                        }

                        public void handleCollectionAdded(StateModel model) {
                            if(callback != null) {
                                callback.onCallBack(TYPE_COLLECTION_ADDED, null, null);
                            }
                            ToastUtil.shortShow("已添加到我的收藏");
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            ToastUtil.shortShow("添加收藏失败");
                        }
                    });
            if (subscriptions != null && !subscriptions.isUnsubscribed()) {
                subscriptions.add(subscription);
            }
        }
    }


    /**
     * Creates one ShareTopicHelper from the clicked view's context on first use and reuses it
     * afterwards. A null model only logs the analytics event.
     */
    public void shareTopic(View v, TopicDetailInitBean model) {
        com.umeng.analytics.MobclickAgent.onEvent(activity, "topic_simple_video_share");

        if(model != null) {
            if (shareHelper == null) {
                shareHelper = new ShareTopicHelper((Activity) v.getContext());
            }
            final ShareTopicInfo shareInfo = buildShareInfo(model);
            if(shareInfo != null) {
                shareHelper.setShareTopicInfo(shareInfo);
                shareHelper.showSharePopupWindow();
            }
        }
    }

    /**
     * Posts a MapHolder with code post_video_share on the default EventBus; the view argument is
     * not read.
     */
    public void postVideoShare(View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", "post_video_share");
        EventBus.getDefault().post(new MapHolder(map));
    }


    /**
     * Copies the share fields from the model's live topic view into a new ShareTopicInfo; a null
     * model gives null, which shareTopic treats as nothing to share.
     */
    private ShareTopicInfo buildShareInfo(TopicDetailInitBean model) {
        if (model == null) {
            return null;
        }
        ShareTopicInfo shareTopicInfo = new ShareTopicInfo();
        shareTopicInfo.setTopicId(model.getLiveTopicView().getTopicId());
        shareTopicInfo.setImageUrl(model.getLiveTopicView().getBackgroundUrl());
        shareTopicInfo.setTopicName(model.getLiveTopicView().getTopic());
        shareTopicInfo.setTopicType(model.getLiveTopicView().getType());
        shareTopicInfo.setTopicStatus(model.getLiveTopicView().getStatus());
        shareTopicInfo.setIsAutoShareOpen(model.getLiveTopicView().getIsAutoShareOpen());
        shareTopicInfo.setMoney(model.getLiveTopicView().getMoney());
        shareTopicInfo.setStartTime(model.getLiveTopicView().getStartTime());
        shareTopicInfo.setShareUrl(model.getLiveTopicView().getShareUrl());
        shareTopicInfo.setSharePercent(model.getLiveTopicView().getSharePercent());

        return shareTopicInfo;
    }


    /**
     * The style video posts the plain string check_video_interact, while videoGraphic posts a
     * MapHolder with code check_video_discuss and the topic id. Any other style only does nothing.
     */
    public void onInteractClick(View v, TopicDetailInitBean model) {
        if(model.getLiveTopicView().getStyle().equals("video")) {
            com.umeng.analytics.MobclickAgent.onEvent(activity, "topic_simple_video_shangke");
            EventBus.getDefault().post("check_video_interact");

        } else if (model.getLiveTopicView().getStyle().equals("videoGraphic")) {
            com.umeng.analytics.MobclickAgent.onEvent(activity, "topic_simple_video_pinglun");
            HashMap<String, String> map = new HashMap<>();
            map.put("code", "check_video_discuss");
            map.put("topicId", model.getLiveTopicView().getId());
            EventBus.getDefault().post(new MapHolder(map));
        }
    }

    /**
     * The view decides how to show the course list; this method only logs an event and sends
     * TYPE_SHOW_COURSE_LIST.
     */
    public void showCourseList(View view) {
        com.umeng.analytics.MobclickAgent.onEvent(activity, "topic_simple_video_course_list");
        if(callback != null) {
            callback.onCallBack(TYPE_SHOW_COURSE_LIST, null, null);
        }
    }

    /**
     * Clicking the topic already shown, with the same id as topicApis.getTopicId(), does nothing.
     * A jump happens only while a callback is set.
     */
    public void onSideTopicClick(View view, ListenTopicModel model) {
        if (TextUtils.equals(model.getId(), topicApis.getTopicId())) {
            return;
        }

        if (callback != null) {
            com.umeng.analytics.MobclickAgent.onEvent(view.getContext(), "topic_simple_video_side_courese_list");
            jumpToTopic(model.getStatus(), model.getStyle(), model.getId());
        }
    }

    /**
     * 跳转到详情
     */
    public boolean jumpToTopic(String status, final String style, final String id) {
        // Returns false only for status plan, after a toast that the course has not started. Every
        // other status jumps and returns true. Video styles post post_topic_message with style and
        // id, leaving the switch to the listener. Audio styles show a toast and jump after 3000
        // ms. Any other style jumps from this presenter's activity at once.
        if ("plan".equals(status)) {
            ToastUtil.shortShow("该课程尚未开播");
        } else {
            if (TextUtils.equals("video", style) || TextUtils.equals("videoGraphic", style)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("code", "post_topic_message");
                map.put("style", style);
                map.put("topicId", id);
                EventBus.getDefault().post(new MapHolder(map));
            } else if (TextUtils.equals("audio", style) || TextUtils.equals("normal", style) || TextUtils.equals("audioGraphic", style)) {
                ToastUtil.shortShow("下一节是音频课程，3秒后自动切换");
                MyApplication.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The top activity is looked up when the delay ends, since the user may
                        // have left this screen during the 3 seconds. The cast requires that
                        // activity to be a QLActivity.
                        QLActivity topMostActivity = (QLActivity) AppManager.getInstance().currentActivity();
                        if (topMostActivity != null) {
                            QLUtil.jump(topMostActivity, style, id);
                        }
                    }
                }, 3000L);
            } else {
                QLUtil.jump(activity, style, id);
            }
            return true;
        }
        return false;
    }

    /**
     * Starts WebViewBrowser with the url only when ParamsFactory.checkUrl returns false. Nothing
     * happens when activity is null.
     */
    public void openWebPage(View view, String url) {
        if(activity != null && !ParamsFactory.checkUrl(activity, url)) {
            Intent intent = new Intent(activity, WebViewBrowser.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }

    /**
     * Casts activity to FragmentActivity to get its fragment manager, and shows the dialog under
     * the tag AudioFragment. Any other activity type throws ClassCastException.
     */
    public void showFreeShareDialog(String promoContent) {
        FreeShareDialog.Builder(promoContent).show(((FragmentActivity)activity).getSupportFragmentManager(), "AudioFragment");
    }

    public void setCallBack(ViewCallback callback) {
        this.callback = callback;
    }

    /**
     * The only channel from this presenter to the view. type is a TYPE_ constant, and model is the
     * item list or null. Every call in this class passes null for map.
     */
    public interface ViewCallback {
        void onCallBack(int type, List<VideoMultipleModel> model, HashMap<String, String> map);
    }
}
