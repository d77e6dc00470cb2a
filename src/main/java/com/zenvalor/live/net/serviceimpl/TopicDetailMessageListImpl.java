/*
 * Keeps a topic's message list and pages it from the server in either direction, copying the "has
 * more" flags into PlayObserver. getMessageList picks the direction and cursor from the
 * presenter's state (live, can speak, auto scroll) and calls either getTopicMessageList or
 * getTopicMessageListFromNetAndDb. Both share mIsLoading, so only one page request runs at a time,
 * and both feed addData. addData prepends "before" pages and appends all others, updates the
 * flags, then recomputes which messages show a time header. Like counts are fetched separately and
 * written into the same message objects once they arrive.
 */
package com.zenvalor.live.net.serviceimpl;

import android.text.TextUtils;

import com.zenvalor.live.component.audio.PlayObserver;
import com.zenvalor.live.database.UploadDao;
import com.zenvalor.live.database.UploadModel;
import com.zenvalor.live.manager.account.AccountInfo;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.topiclist.NewTopicMessageListBean;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.model.topiclist.SpeakLikesListModel;
import com.zenvalor.live.model.topiclist.SpeakLikesModel;
import com.zenvalor.live.net.Result;
import com.zenvalor.live.net.ResultCallback;
import com.zenvalor.live.presenter.ApiSubscriber;
import com.zenvalor.live.presenter.TopicDetailPresenter;
import com.zenvalor.live.ui.activity.topic.service.TopicDetailService;

import rx.functions.Func1;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailMessageListImpl {


    TopicDetailService mTopicDetailService;

    TopicDetailPresenter mBasePresenter;

    List<NewTopicMessageModel> mList;

    /**
     * Set before a page request and cleared on both success and failure; a call made while it is
     * set is dropped without calling its callback.
     */
    private boolean mIsLoading = false;

    /**
     * Both flags start true, so the first request in each direction is always allowed.
     */
    private boolean mIsBeforeHasMore = true;//上面是否有更多

    private boolean mIsAfterHasMore = true;//下面是否有更多

    /**
     * A page with fewer than PAGE_SIZE items marks that direction as finished.
     */
    public static final int PAGE_SIZE = 20;

    public TopicDetailMessageListImpl(TopicDetailService service, TopicDetailPresenter basePresenter) {
        this.mTopicDetailService = service;
        this.mBasePresenter = basePresenter;
        mList = new ArrayList<>();
    }

    public List<NewTopicMessageModel> getList() {
        return mList;
    }

    /**
     * 消息列表
     *
     * @param type     刷新类型：往上刷新、往下刷新
     */
    public void getTopicMessageList(final String type, String topicId, String time, final ResultCallback callback) {
        if (!mIsLoading) {
            mIsLoading = true;
            Subscription subscription = mTopicDetailService.getTopicMessageList(type, topicId, time, PAGE_SIZE).b(new ApiSubscriber<NewTopicMessageListBean>() {
                @Override
                public void onSuccess(NewTopicMessageListBean model) {
                    mIsLoading = false;
                    // The like lookup runs alongside addData and changes the same message objects,
                    // so likes fill in on items that are already in the list.
                    if (model.getLiveSpeakViews() != null) {
                        getSpeakLikeList(model.getLiveSpeakViews());
                    }
                    addData(model.getLiveSpeakViews(), type);
                    callback.onCall(null);
                }

                @Override
                public void onFailure(Throwable e) {
                    mIsLoading = false;
                    // A non-null Result with an empty message tells the caller the load failed;
                    // success is reported as null.
                    callback.onCall(new Result(""));
                }
            });
            mBasePresenter.addSubscribe(subscription);
        }
    }

    public void addData(List<NewTopicMessageModel> modelList, String type) {
        // A null or empty page switches off only the flag for its direction, still pushes both
        // flags to PlayObserver, and leaves the list and its time headers untouched.
        int mSize = modelList == null ? 0 : modelList.size();
        if (modelList == null || mSize == 0) {
            if ("before".equals(type)) {
                mIsBeforeHasMore = false;
            } else {
                mIsAfterHasMore = false;
            }
            PlayObserver.getInstance().setmIsAfterHasMore(mIsAfterHasMore);
            PlayObserver.getInstance().setmIsBeforeHasMore(mIsBeforeHasMore);
            return;
        }
        if ("before".equals(type)) {
            // For example, 20 items keeps "before" paging on, while 19 marks the top as reached.
            if (mSize >= PAGE_SIZE) {//满一页
                mIsBeforeHasMore = true;
            } else {
                mIsBeforeHasMore = false;
            }

            //上面插入列表
            modelList.addAll(mList);
            mList.clear();
            mList.addAll(modelList);
        } else {

            // Same rule for the lower direction, after which the page is appended at the end.
            if (mSize >= PAGE_SIZE) {//满一页
                mIsAfterHasMore = true;
            } else {
                mIsAfterHasMore = false;
            }

            //下面插入列表
            mList.addAll(modelList);
        }
        // Headers are recomputed over the whole list because inserted items change which neighbour
        // each message is compared with.
        handleDataTopTime();
        PlayObserver.getInstance().setmIsAfterHasMore(mIsAfterHasMore);
        PlayObserver.getInstance().setmIsBeforeHasMore(mIsBeforeHasMore);
    }

    public void getSpeakLikeList(final List<NewTopicMessageModel> list) {
        // Only messages with a non-empty id are sent to the like lookup.
        List<String> strings = new ArrayList<>();
        for (NewTopicMessageModel model : list) {
            if (!TextUtils.isEmpty(model.getId())) {
                strings.add(model.getId());
            }
        }
        Subscription subscription = mTopicDetailService.getSpeakLikesList(strings).b(new
                ApiSubscriber<SpeakLikesListModel>() {
            @Override
            public void onSuccess(SpeakLikesListModel model) {
                // Each message takes the counts from the first like entry with a matching speak
                // id; messages missing from the response keep their current values.
                for (NewTopicMessageModel speaks : list) {
                    for (SpeakLikesModel likes : model.getSpeakLikes()) {
                        if (speaks.getId() != null && speaks.getId().equals(likes.getSpeakId())) {
                            speaks.setLikesNum(likes.getLikesNum());
                            speaks.setLike(likes.isLikes());
                            break;
                        }
                    }
                }
            }
        });
        mBasePresenter.addSubscribe(subscription);
    }

    /**
     * Decides which messages show a time header. Only audio, image and text messages count. The
     * first one always shows its time and becomes the anchor. A later one shows its time only when
     * its createTime minus the anchor, divided by 60000 with integer division, is above 1, and it
     * then becomes the new anchor. For example, with the anchor at 0, a gap of 119999 gives 1 and
     * stays hidden, while 120000 gives 2 and is shown. createTime must parse as a long.
     */
    public void handleDataTopTime() {
        List<NewTopicMessageModel> modelList = mList;
        int size = modelList.size();
        if (size > 0) {
            long time = 0;
            for (int i = 0; i < modelList.size(); i++) {
                NewTopicMessageModel messageModel = modelList.get(i);
                if ("audio".equals(messageModel.getType()) || "image".equals(messageModel.getType()) || "text"
                        .equals(messageModel.getType())) {
                    if (time > 0) {
                        if ((Long.valueOf(modelList.get(i).getCreateTime()) - time) / 60000 > 1) {
                            modelList.get(i).setShowTopTime(true);
                            time = Long.valueOf(modelList.get(i).getCreateTime());
                        } else {
                            modelList.get(i).setShowTopTime(false);
                        }
                    } else {
                        modelList.get(i).setShowTopTime(true);
                        time = Long.valueOf(modelList.get(i).getCreateTime());
                    }

                }
            }
        }
    }


    /**
     * 加载消息列表，type为true时向后加载，否则向前加载
     */
    public void getMessageList(boolean type, ResultCallback callback) {
        // When the requested direction is already finished, the callback is told it succeeded at
        // once and nothing is loaded.
        if (type) {
            if (!mIsAfterHasMore) {
                callback.onCall(null);
                return;
            }
        } else {
            if (!mIsBeforeHasMore) {
                callback.onCall(null);
                return;
            }
        }
        // While the topic is live, type is ignored: the load continues "after" the newest loaded
        // message, or asks for the first "before" page when the list is empty.
        if (mBasePresenter.isLiving()) {
            String createTime = "";
            if (mList.size() > 0) {
                createTime = mList.get(mList.size() - 1).getCreateTime();
            } else {
                mBasePresenter.getLastPosition();
            }
            getTopicMessageList(TextUtils.isEmpty(createTime) ? "before" : "after",
                    mBasePresenter.getLiveId2(), createTime, callback);
        } else {
            // Speakers with auto scroll on reload from the start and merge their own queued
            // uploads from the database.
            if (mBasePresenter.isCanSpeak()) {
                if (mBasePresenter.isAutoScroll()) {
                    getTopicMessageListFromNetAndDb("before", mBasePresenter.getLiveId2(), "", callback);
                } else {
                    // With nothing loaded there is no cursor, so it returns without calling the
                    // callback and auto scroll stays as it is.
                    if (mList.size() == 0) {
                        return;
                    }
                    if (type) {
                        String createTime = mList.get(mList.size() - 1).getCreateTime();
                        getTopicMessageList("after", mBasePresenter.getLiveId2(), createTime, callback);
                    } else {
                        String createTime = mList.get(0).getCreateTime();
                        getTopicMessageList("before", mBasePresenter.getLiveId2(), createTime, callback);
                    }
                }
            } else {
                // Listeners with auto scroll on resume "after" the presenter's last saved position
                // instead of after the loaded list.
                if (mBasePresenter.isAutoScroll()) {
                    String createTime = mBasePresenter.getLastPosition();
                    getTopicMessageList("after", mBasePresenter.getLiveId2(), createTime, callback);
                } else {
                    if (mList.size() == 0) {
                        return;
                    }
                    if (type) {
                        String createTime = mList.get(mList.size() - 1).getCreateTime();
                        getTopicMessageList("after", mBasePresenter.getLiveId2(), createTime, callback);
                    } else {
                        String createTime = mList.get(0).getCreateTime();
                        getTopicMessageList("before", mBasePresenter.getLiveId2(), createTime, callback);
                    }
                }
            }
            // Auto scroll is used once per non-live load, so later calls page from the ends of the
            // loaded list.
            mBasePresenter.setAutoScroll(false);

        }
    }


    /**
     * 从网络获取列表，并追加数据库中待上传的消息
     */
    public void getTopicMessageListFromNetAndDb(final String type, String topicId, String createTime, final ResultCallback callback) {
        // Same single-request guard as getTopicMessageList, shared through mIsLoading.
        if (!mIsLoading) {
            mIsLoading = true;
            Subscription subscription = mTopicDetailService.getTopicMessageList(type, topicId, createTime, PAGE_SIZE)
                    .b(rx.schedulers.Schedulers.io())
                    .a(rx.schedulers.Schedulers.io())
                    .c(new Func1<NewTopicMessageListBean, NewTopicMessageListBean>() {
                        @Override
                        public NewTopicMessageListBean call(NewTopicMessageListBean bean) {
                            // Pending uploads for this user and topic are turned into message
                            // models and added to the end of the server page, so they show up even
                            // before they are uploaded. They are also added to the presenter's
                            // upload queue.
                            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
                            String userId = accountInfo.getUserId();
                            ArrayList<UploadModel> uploadModels = UploadDao.getInstance().queryUploads(userId, mBasePresenter
                                    .getTopicId2());
                            //通过本地数据建立与服务器一样的缓存结构
                            for (UploadModel uploadModel : uploadModels) {
                                NewTopicMessageModel speakModel = UploadModel.toMessageModel(uploadModel, accountInfo);
                                // Unlike getTopicMessageList, this path needs getLiveSpeakViews to
                                // be non-null.
                                bean.getLiveSpeakViews().add(speakModel);
                            }
                            mBasePresenter.getQueuedUploads().addAll(uploadModels);
                            return bean;
                        }
                    }).a(rx.android.schedulers.AndroidSchedulers.mainThread()).b(new ApiSubscriber<NewTopicMessageListBean>() {
                        @Override
                        public void onSuccess(NewTopicMessageListBean model) {
                            // No like lookup is made for pages loaded here.
                            addData(model.getLiveSpeakViews(), type);
                            mIsLoading = false;
                            if (mBasePresenter.getQueuedUploads().size() > 0) {
                                mBasePresenter.addUpload(null);
                            }
                            callback.onCall(null);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            mIsLoading = false;
                            callback.onCall(new Result(""));
                        }
                    });
            mBasePresenter.addSubscribe(subscription);
        }
    }


    public boolean isBeforeHasMore() {
        return mIsBeforeHasMore;
    }

    public boolean isAfterHasMore() {
        return mIsAfterHasMore;
    }

    /**
     * The setters change the flags directly; PlayObserver only sees the new values after the next
     * addData.
     */
    public void setBeforeHasMore(boolean beforeHasMore) {
        mIsBeforeHasMore = beforeHasMore;
    }

    public void setAfterHasMore(boolean afterHasMore) {
        mIsAfterHasMore = afterHasMore;
    }
}
