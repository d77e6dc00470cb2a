/*
 * Manages purchased content. It pages the list from the server, stores refreshed first pages in
 * Realm, hides items, starts topic audio downloads and fetches recommendations. The constructor
 * takes the app's Realm, creates the API helpers and calls registerEventBus. It then fills
 * alreadyBuyList with every AlreadyBuyModel stored in Realm, so the list already holds stored
 * entries before any request returns. currentType chooses the content filter and also tags each
 * list request, so responses for a type that is no longer current are dropped. A "login_success"
 * event reloads the current type from page 1.
 */
package com.zenvalor.live.presenter;

import android.app.Activity;
import android.util.Log;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.manager.DownloadVoiceManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.model.buy.AlreadyBuyModel;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;
import com.zenvalor.live.model.realmmodel.DownloadVoiceRealmModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.apiserviceimpl.BoughtApiSImpl;
import com.zenvalor.live.net.apiserviceimpl.BuyApisImpl;
import com.zenvalor.live.net.params.PageParams;
import com.zenvalor.live.presenter.view.HideItemView;
import com.zenvalor.live.service.DownloadVoiceService;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;

import io.realm.RealmList;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewBaseBuyPresenter extends BasePresenter<HideItemView> {

    private BuyApisImpl buyApis;
    /**
     * First recommendation received. Once set, loadGuessYouLike sends nothing more. Until a
     * response arrives it stays null, so several calls made before then each send a request.
     */
    private GuessYouLikeModel guessYouLikeModel;
    /**
     * Type of the list being shown. List responses are applied only if their request type still
     * equals this value.
     */
    private int currentType;
    /**
     * Page size sent with each request. It is also the threshold for hasMore.
     */
    private final int pageSize = 20;
    private Realm realm;
    /**
     * In-memory list of purchases, also returned to the view by getAlreadyBuyList as the same
     * object. A refresh clears it, load-more appends to it, and hideItem removes entries by
     * position.
     */
    private List<AlreadyBuyModel> alreadyBuyList;

    /**
     * Content filter sent with each list request. setCurrentType rebuilds it.
     */
    List<String> contentTypes = new ArrayList<>();

    private BoughtApiSImpl boughtApis;
    /**
     * Page of the latest request. It is advanced before sending and rolled back when a load-more
     * fails for the current type.
     */
    private int pageNum = 1;

    public void notifyInitSuccess(){
        mViewRef.get().onInitSuccess();
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
        // Type 1 sends the filter "channel", type 2 sends "topic", and any other value sends an
        // empty filter list.
        switch (currentType) {
            default:
                contentTypes.clear();
                break;
            case 1:
                contentTypes.clear();
                contentTypes.add("channel");
                break;
            case 2:
                contentTypes.clear();
                contentTypes.add("topic");
                break;
        }
    }

    public NewBaseBuyPresenter() {
        initRealm();
        buyApis = new BuyApisImpl();
        boughtApis = new BoughtApiSImpl();
        registerEventBus();
        alreadyBuyList = new ArrayList<>();
        // findAll has no filter, so entries of every type stored earlier are loaded, not only
        // those of currentType.
        alreadyBuyList.addAll(realm.where(AlreadyBuyModel.class).findAll());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(String content) {
        // Only "login_success" causes a reload. Other strings are ignored.
        switch (content) {
            case "login_success":
                // The reload uses whatever currentType holds when the event arrives, and it
                // restarts at page 1.
                loadAlreadyBuyList(true, currentType);
                break;
        }
    }

    /**
     * requestType should be the currentType at the time of the call. It is compared again when the
     * response arrives.
     */
    public void loadAlreadyBuyList(final boolean isRefresh, final int requestType) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        buyApis.getAlreadyBuyList(contentTypes, pageNum, pageSize)
                .subscribe(new ApiSubscriber<RealmList<AlreadyBuyModel>>() {
                    @Override
                    public void onSuccess(RealmList<AlreadyBuyModel> data) {
                        onAlreadyBuyLoaded(data);
                    }

                    private void onAlreadyBuyLoaded(final RealmList<AlreadyBuyModel> listData) {
                        // For example, a request sent for type 1 whose response arrives after the
                        // type changed to 2 is ignored entirely. The list, storage and view are
                        // left untouched.
                        if (requestType == currentType) {
                            if (isRefresh) {
                                alreadyBuyList.clear();
                            }
                            alreadyBuyList.addAll(listData);
                            // Only refreshed first pages are written to storage; load-more pages
                            // stay in memory. If the write throws, realm.cancelTransaction() is called, and the
                            // in-memory list still keeps the page.
                            if (isRefresh) {
                                try {
                                    realm.beginTransaction();
                                    realm.copyToRealmOrUpdate(listData);
                                    realm.commitTransaction();
                                } catch (Exception e) {
                                    realm.cancelTransaction();
                                }
                            }
                            mViewRef.get().onInitSuccess();
                            // For example, a page of 20 reports more and a page of 7 does not.
                            mViewRef.get().setHasMore(listData.size() >= pageSize);
                            // The first item of this page seeds the recommendation through its
                            // purchase type and jump id. An empty page asks with empty arguments.
                            if (listData.size() > 0) {
                                AlreadyBuyModel alreadyBuyModel = listData.get(0);
                                loadGuessYouLike(alreadyBuyModel.getPurchaseType(), alreadyBuyModel.getJumpId());
                            } else {
                                loadGuessYouLike("", "");
                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Failures for a type that is no longer current are ignored. Otherwise a
                        // load-more rolls its page back, the view shows the failure state, and
                        // recommendations are still requested.
                        if(requestType == currentType){
                            if (!isRefresh) {
                                pageNum--;
                            }
                            mViewRef.get().onInitFail();
                            loadGuessYouLike("", "");
                        }

                    }
                });
    }

    /**
     * 隐藏条目
     */
    public void hideItem(final AlreadyBuyModel alreadyBuyModel) {
        // Asks the server to mark this purchase as "hide". The local list changes only after that
        // succeeds.
        boughtApis.updateStatus(alreadyBuyModel.getId(), "hide")
                .subscribe(new ApiSubscriber<LogModel>() {
                    @Override
                    public void onSuccess(LogModel data) {
                        onHideItemSuccess(data);
                    }

                    private void onHideItemSuccess(LogModel data) {
                        // The position is looked up when the response arrives, so it reflects any
                        // refresh made in between. indexOf matches by equals. If the item is gone,
                        // nothing is removed and the view is not told.
                        int position = alreadyBuyList.indexOf(alreadyBuyModel);
                        if (position < 0) {
                            return;
                        }
                        alreadyBuyList.remove(position);
                        mViewRef.get().hideItemSuccess(position);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        mViewRef.get().hideItemFailure();
                        // The view callback fires first, then a short toast is shown.
                        ToastUtil.shortShow("隐藏失败");
                    }
                });
    }

    /**
     * 下载话题
     */
    public void downloadTopic2(final AlreadyBuyModel alreadyBuyModel, final Activity activity) {
        final String topicId = alreadyBuyModel.getId();
        // A new DownloadPresenter is made per call. Only when startTopicDownload returns false are
        // the topic's audios fetched and stored here.
        final DownloadPresenter downloadPresenter = new DownloadPresenter();
        if (!downloadPresenter.startTopicDownload(topicId, activity)) {
            // Asks for page 1 with a page size of 1000, so one request is meant to cover the whole
            // topic.
            addSubscribe(downloadPresenter.loadTopicAudios(topicId, "audio", "0", new PageParams(1, 1000), "after", null, null)
                    .subscribe(new ApiSubscriber<RealmList<DownloadVoiceRealmModel>>() {
                        @Override
                        public void onSuccess(RealmList<DownloadVoiceRealmModel> data) {
                            onVoicesLoaded(data);
                        }

                        private void onVoicesLoaded(RealmList<DownloadVoiceRealmModel> listData) {
                            DownloadTopicRealmModel downloadTopicRealmModel = null;
                            // In one transaction the voices are copied in, the topic record is
                            // found by topicId or created with it, and its metadata is filled. If
                            // any step throws, the transaction is cancelled and no download
                            // starts.
                            try {
                                realm.beginTransaction();
                                List<DownloadVoiceRealmModel> voiceList = realm.copyToRealmOrUpdate(listData);
                                downloadTopicRealmModel = realm.where(DownloadTopicRealmModel.class).equalTo("topicId", topicId).findFirst();
                                if (downloadTopicRealmModel == null) {
                                    downloadTopicRealmModel = realm.createObject(DownloadTopicRealmModel.class, topicId);
                                }
                                downloadTopicRealmModel.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
                                // The old voice list is cleared and the count reset before the new
                                // voices are added, so downloading again replaces the list instead
                                // of appending to it.
                                downloadTopicRealmModel.getVoiceList().clear();
                                downloadTopicRealmModel.setDownloadNum(0);
                                downloadTopicRealmModel.getVoiceList().addAll(voiceList);
                                downloadTopicRealmModel.setVoiceNum(listData.size());
                                downloadTopicRealmModel.setLiveId("");
                                downloadTopicRealmModel.setTime(System.currentTimeMillis());
                                downloadTopicRealmModel.setImgUrl(alreadyBuyModel.getIconUrl());
                                downloadTopicRealmModel.setName(alreadyBuyModel.getName());
                                downloadTopicRealmModel.setVoiceDirectory(Utils.getVoiceDirectory(topicId));
                                realm.commitTransaction();
                            } catch (Exception e) {
                                e.printStackTrace();
                                realm.cancelTransaction();
                                return;
                            }
                            // The download service starts only after a successful commit, with the
                            // same Realm instance.
                            DownloadVoiceService.startDownloadTopicVoice(activity, downloadTopicRealmModel, realm);
                            List<DownloadTopicRealmModel> list = new ArrayList<>();
                            list.add(downloadTopicRealmModel);

                            /**
                             * 手动添加到下载话题表
                             */
                            DownloadVoiceManager.getInstance().setDonwloadTopicChannel(list);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // The base handling runs first. API errors then show the server
                            // message. Other errors show a network toast and are cast to Exception
                            // to be reported.
                            super.onFailure(e);
                            if (e instanceof ApiException) {
                                ToastUtil.shortShow(e.getMessage());
                            } else {
                                ToastUtil.shortShow("下载失败，请检查网络");
                                Utils.sendReport((Exception) e);
                            }
                        }
                    }));
        }
    }

    private void initRealm() {
        // The app's Realm is fetched once and kept for the presenter's lifetime.
        if (realm == null) {
            realm = MyApplication.getRealm();
        }
    }

    public List<AlreadyBuyModel> getAlreadyBuyList() {
        return alreadyBuyList;
    }

    public void loadGuessYouLike(final String type, final String jumpId) {
        if (guessYouLikeModel == null) {
            addSubscribe(buyApis.getGuessYouLike(type, jumpId, "buy")
                    .subscribe(new ApiSubscriber<GuessYouLikeModel>() {
                        @Override
                        public void onSuccess(GuessYouLikeModel data) {
                            onGuessYouLikeLoaded(data);
                        }

                        private void onGuessYouLikeLoaded(GuessYouLikeModel data) {
                            guessYouLikeModel = data;
                            mViewRef.get().onShowGuess(data);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // Failures are only logged and guessYouLikeModel stays null, so a
                            // later call tries again. String.valueOf turns a null message into the
                            // text "null".
                            Log.e("NewBaseBuyPresenter", String.valueOf(e.getMessage()));
                        }
                    }));
        }
    }
}
