/*
 * Keeps a paged list of the user's recent topics. The list starts from the LiveTopicViews rows
 * cached in Realm and is then extended or replaced by LiveRequest.getMyTopicList. On each
 * successful load, if the minimal player has no current model, the page's first topic is saved as
 * one and "refresh_current_model" is posted. A refresh also clears topicList and rewrites the
 * Realm cache from the new page. Every load, successful or failed, then asks for "guess you like"
 * data, keyed on the first returned topic's channel id or topic id. That result is cached in
 * guessYouLikeModel, so later calls reuse it. removeTopic deletes on the server and drops the
 * topic from the list on success.
 */
package com.zenvalor.live.presenter;

import android.util.Log;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.data.MinimalRealmManager;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.model.MyLiveModel;
import com.zenvalor.live.model.StateModel;
import com.zenvalor.live.model.live.LiveTopicViews;
import com.zenvalor.live.model.realmmodel.TopicPlayRealmModel;
import com.zenvalor.live.presenter.view.GuessListView;
import com.zenvalor.live.ui.activity.mine.apirequest.LiveRequest;
import com.zenvalor.live.util.TimeUtil;
import com.zenvalor.live.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RecentlyPresenter extends BasePresenter<GuessListView> {

    /**
     * This is sent as the page size and is also the "more pages" threshold. A page of 20 items
     * reports that more may follow; a page of 7 reports the end.
     */
    private final int pageSize = 20;

    private Realm realm;

    LiveRequest liveRequest;

    /**
     * topicList is shared by the constructor, the loads and removeTopic. getTopicList returns this
     * same list, so callers see later changes.
     */
    private List<LiveTopicViews> topicList;

    /**
     * The page number is 1-based. loadTopics changes it before each request, and onFailure moves
     * it back.
     */
    private int page = 1;

    /**
     * Once a request succeeds this is never reset here, so the guess request is made only until it
     * first succeeds.
     */
    private GuessYouLikeModel guessYouLikeModel;

    public List<LiveTopicViews> getTopicList() {
        return topicList;
    }

    public RecentlyPresenter() {
        realm = MyApplication.getRealm();
        liveRequest = new LiveRequest();
        // The list starts with whatever rows the last refresh stored in Realm.
        RealmResults<LiveTopicViews> list = realm.where(LiveTopicViews.class).findAll();
        topicList = new ArrayList<LiveTopicViews>();
        topicList.addAll(list);
    }

    /**
     * This reports the load as finished with no more pages and makes no request.
     */
    public void notifyLoadFinished(){
        mViewRef.get().onLoadSuccess(false);
    }

    public void loadTopics(final boolean refresh) {
        // Refresh restarts at page 1. Otherwise the page is advanced before the request and is
        // stepped back if the request fails.
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        // The cursor for load-more is the last learning time of the last topic already held. A
        // refresh or an empty list sends 0. For example, page 3 is sent with the time of the 40th
        // item.
        long lastLearningTime = 0;
        if (!refresh && topicList.size() > 0) {
            lastLearningTime = topicList.get(topicList.size() - 1).getLastLearningTime();
        }

        addSubscribe(liveRequest.getMyTopicList(page, pageSize, lastLearningTime).subscribe(new RequestCallback<MyLiveModel>() {
            @Override
            public void onSuccess(MyLiveModel t) {
                handleTopics(t);
            }

            private void handleTopics(MyLiveModel t) {
                if (refresh) {
                    // The list is cleared only on success, so a failed refresh keeps the old
                    // items.
                    topicList.clear();
                }
                List<LiveTopicViews> list = t.getLiveTopicViews();
                topicList.addAll(list);

                //如果播放队列没模型,则新增进入列表的第一条topic
                TopicPlayRealmModel currentPlayModel = MinimalModeManager.getInstance().getCurrentPlayModel();
                // This runs on every successful load, not only on refresh. It is skipped for an
                // empty page or when a current play model already exists. The creation date is
                // formatted as "MM-dd HH:mm:ss".
                if (!(t.getLiveTopicViews().size() == 0) && currentPlayModel == null) {
                    LiveTopicViews liveTopicViews = t.getLiveTopicViews().get(0);
                    TopicPlayRealmModel model = MinimalRealmManager.translateTopicPlayRealmModel(
                            liveTopicViews.getId(),//topic的id
                            liveTopicViews.getLiveId(),
                            liveTopicViews.getChannelId(),
                            liveTopicViews.getTopic(),//topic的Name
                            liveTopicViews.getLiveName(),//liveName
                            liveTopicViews.getBackgroundUrl(),
                            liveTopicViews.getStyle(),
                            liveTopicViews.getIsDownloadOpen(),
                            TimeUtil.longToString(liveTopicViews.getCreateDate(),"MM-dd HH:mm:ss"));
                    MinimalModeManager.getInstance().saveCurrentPlayModel(model);
                    EventBus.getDefault().post("refresh_current_model");
                }

                // On refresh, replace the locally cached topics with the first page
                if (refresh) {
                    // The two blocks are caught separately, so a failure in the first does not
                    // skip the second. Each catch calls realm.cancelTransaction().
                    try {
                        realm.beginTransaction();
                        realm.where(LiveTopicViews.class).findAll().deleteAllFromRealm();
                        realm.commitTransaction();
                    } catch (Exception e) {
                        realm.cancelTransaction();
                    }

                    try {
                        for (int i = 0; i < list.size(); i++) {
                            // These are the same objects already added to topicList at 282, so
                            // whatever setSecondType changes is visible there too.
                            list.get(i).setSecondType();
                        }
                        realm.beginTransaction();
                        realm.copyToRealmOrUpdate(list);
                        realm.commitTransaction();
                    } catch (Exception e) {
                        realm.cancelTransaction();
                    }
                }
                // The flag is true when the page is full. For example, 20 items gives true and 7
                // gives false.
                mViewRef.get().onLoadSuccess(t.getLiveTopicViews().size() >= pageSize);
                if (!t.getLiveTopicViews().isEmpty()) {
                    LiveTopicViews topicViews = t.getLiveTopicViews().get(0);
                    // If the first topic has a channel id, the search is "channel" by that id.
                    // Otherwise it is "topic" by the topic id. An empty page sends empty strings.
                    String searchType = "channel";
                    if (topicViews.getChannelId() == null) {
                        searchType = "topic";
                    }
                    String searchValue;
                    if (topicViews.getChannelId() != null) {
                        searchValue = topicViews.getChannelId();
                    } else {
                        searchValue = topicViews.getId();
                    }
                    loadGuessYouLike(searchType, searchValue);
                } else {
                    loadGuessYouLike("", "");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (!refresh) {
                    // The load-more increment is undone, so the next load-more asks for the same
                    // page again. A refresh stays on page 1.
                    page--;
                }
                mViewRef.get().onLoadFailure();
                // The guess section is still requested after a failure, with empty search values.
                loadGuessYouLike("", "");
            }
        }));
    }

    public void removeTopic(final LiveTopicViews topic) {
        addSubscribe(liveRequest.removeTopic(topic.getId()).subscribe(new RequestCallback<StateModel>() {
            @Override
            public void onSuccess(StateModel t) {
                handleRemoveResult(t);
            }

            private void handleRemoveResult(StateModel t) {
                // Only codes 0 and 200 count as removed. Any other code shows the failure toast
                // and keeps the topic in the list.
                if(t.getCode() == 0 || t.getCode() == 200){
                    topicList.remove(topic);
                    mViewRef.get().onRemoveSuccess();
                    ToastUtil.shortShow("删除成功");
                }else{
                    ToastUtil.shortShow("删除失败");
                }
            }
        }));
    }

    public void loadGuessYouLike(String searchType, String searchValue) {
        // A request is made only while nothing is cached; otherwise the cached model is shown with
        // no network call. Two calls made before the first result arrives both send requests.
        if (guessYouLikeModel == null) {
            addSubscribe(liveRequest.getGuessYouLike(searchType, searchValue, "learn").subscribe(new RequestCallback<GuessYouLikeModel>() {
                @Override
                public void onSuccess(GuessYouLikeModel t) {
                    handleGuess(t);
                }

                private void handleGuess(GuessYouLikeModel t) {
                    guessYouLikeModel = t;
                    mViewRef.get().onShowGuess(guessYouLikeModel);
                }

                @Override
                public void onFailure(Throwable e) {
                    // Failures are only logged, and guessYouLikeModel stays null so the next call
                    // tries again. String.valueOf turns a null message into the text "null".
                    Log.e("RecentlyPresenter", String.valueOf(e.getMessage()));
                }
            }));
        } else {
            mViewRef.get().onShowGuess(guessYouLikeModel);
        }
    }

}
