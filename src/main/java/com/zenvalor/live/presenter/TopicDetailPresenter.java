/*
 * Wraps TopicDetailApisImpl calls in rx Observables for one topic screen: detail, enrolment,
 * message pages in three variants, media selection, and a socket join. The sortType field is
 * shared state applied to every message-page request and is changed through setSortType. A
 * creatorRole set beforehand is stamped on pending-upload messages. Subscriptions passed to
 * addSubscription are collected in one lazily created CompositeSubscription and unsubscribed
 * together by clearSubscriptions.
 */
package com.zenvalor.live.presenter;

import rx.Observable;

import com.zenvalor.live.component.chat.WebSocketClient;
import com.zenvalor.live.database.UploadFileDao;
import com.zenvalor.live.database.UploadModel;
import com.zenvalor.live.manager.account.AccountInfo;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.MediaCellModel;
import com.zenvalor.live.model.NetMediaCell;
import com.zenvalor.live.model.socket.TopicInitSendModel;
import com.zenvalor.live.model.socket.TopicSocketInitModel;
import com.zenvalor.live.model.topiclist.NewTopicMessageListBean;
import com.zenvalor.live.model.topiclist.NewTopicMessageModel;
import com.zenvalor.live.model.topiclist.TopicDetailInitBean;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;

import java.util.List;
import java.util.Random;

/**
 * Presenter for a topic page. It builds the detail, message and media streams from topicDetailApis
 * and sends the socket join message. Uploads still in progress are appended to each message page
 * and, if a list was given, to uploadModels unless it already holds them.
 */
public class TopicDetailPresenter {
    private boolean mIsComplete = false;
    /**
     * Sent as the sort argument on every message-page request; it starts as "N".
     */
    private String sortType = "N";//留言排序方式
    /**
     * Caller-owned list. loadTopicMessages appends newly seen pending uploads to it, and null
     * disables that step.
     */
    private List<UploadModel> uploadModels;//上传中的Feed
    /**
     * Null until setCreatorRole is called. Its current value is stamped on each pending-upload
     * message.
     */
    private String creatorRole;
    protected rx.subscriptions.CompositeSubscription mSubscriptions;//订阅管理对象

    TopicDetailApisImpl topicDetailApis;

    public TopicDetailPresenter(TopicDetailApisImpl topicDetailApis, List<UploadModel> uploadModels) {
        this.topicDetailApis = topicDetailApis;
        this.uploadModels = uploadModels;
    }

    public void setCreatorRole(String creatorRole) {
        this.creatorRole = creatorRole;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String getSortType() {
        return sortType;
    }


    public Observable<TopicDetailInitBean> loadTopicDetail(rx.functions.Action0 loadingObserver, rx.functions.Action0 errorConsumer, String topicId, String liveId) {

        // The loading and error actions wrap the request only when both are given.
        Observable<TopicDetailInitBean> observable = topicDetailApis.getTopicDetail(topicId, liveId).compose(buildLoadingTransformer(loadingObserver, errorConsumer));
        return observable;
    }

    /**
     * 报名
     */
    public Observable<Object> enrolTopic() {
        // Returned without any transformer or scheduler.
        Observable<Object> observable = topicDetailApis.topicEnrol();
        return observable;
    }

    public void addSubscription(rx.Subscription s) {
        // The composite is created on first use. After clearSubscriptions it is kept, and an
        // unsubscribed CompositeSubscription unsubscribes anything added to it afterwards at once.
        if (this.mSubscriptions == null) {
            this.mSubscriptions = new rx.subscriptions.CompositeSubscription();
        }
        this.mSubscriptions.add(s);
    }

    public void clearSubscriptions() {
        if (this.mSubscriptions != null) {
            this.mSubscriptions.unsubscribe();
        }

    }

    /**
     * With both actions present, loadingObserver runs on subscribe, and subscription happens on
     * the Android main thread. errorConsumer runs on termination, meaning on success as well as on
     * error. If either action is null, the stream is returned unchanged.
     */
    protected static <P> Observable.Transformer<P, P> buildLoadingTransformer
            (final rx.functions.Action0 loadingObserver,
             final rx.functions.Action0 errorConsumer) {
        return new Observable.Transformer<P, P>() {
            @Override
            public Observable<P> call(Observable<P> observable) {
                if (loadingObserver != null && errorConsumer != null)
                    return observable.doOnSubscribe(loadingObserver).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnTerminate(errorConsumer);
                else
                    return observable;
            }
        };
    }

    /**
     * 加载当前topic的留言
     *
     * @param topicId
     * @param liveId
     */
    public Observable<NewTopicMessageListBean> loadTopicMessages(String topicId, String liveId, String nextCursor) {
        // Pages hold 20 messages in the current sort order. The request and the upload merge run
        // on the io scheduler, and results are delivered on the main thread.
        Observable<NewTopicMessageListBean> observable = topicDetailApis
                .getTopicMessageList(nextCursor, liveId, topicId, 20, sortType)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<NewTopicMessageListBean, NewTopicMessageListBean>() {
                    @Override
                    public NewTopicMessageListBean call(NewTopicMessageListBean topicInitBean) {
                        return mergeUploads(topicInitBean);
                    }

                    // Runs on every emitted page. The queried uploads are placed after the server
                    // messages, and each one uploadModels does not hold yet (same unique id) is
                    // added to it. The topic id comes from topicDetailApis, not from the method's
                    // topicId argument.
                    public NewTopicMessageListBean mergeUploads(NewTopicMessageListBean topicInitBean) {

                        //数据处理
                        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
                        // The account info supplies the user id for the query and also builds each
                        // pending message.
                        String accountId = accountInfo.getUserId();
                        String topicId = topicDetailApis.getTopicId();
                        UploadFileDao uploadFileDao = UploadFileDao.getInstance();
                        List<UploadModel> uploadedFileList = uploadFileDao.queryUploads(accountId, topicId);

                        //当前上传中的
                        for (UploadModel uploadFileModel : uploadedFileList) {
                            NewTopicMessageModel uploadingModel = UploadModel.toTopicMessageModel(uploadFileModel, accountInfo);
                            uploadingModel.setCreatorRole(creatorRole);
                            // Pending uploads are appended after the server's messages on every
                            // page, so a reload shows them again.
                            topicInitBean.getLiveSpeakViews().add(uploadingModel);
                        }

                        if (uploadModels != null) {
                            // A reload queries the same pending uploads again; each is held once.
                            for (UploadModel uploadFileModel : uploadedFileList) {
                                boolean held = false;
                                for (UploadModel model : uploadModels) {
                                    // An upload with a null unique id never counts as held, so it
                                    // is added again on each page. Example: with "a" held and "a"
                                    // and "b" queried, only "b" is added.
                                    held |= uploadFileModel.getUniqueId() != null && uploadFileModel.getUniqueId().equals(model.getUniqueId());
                                }
                                if (!held) {
                                    uploadModels.add(uploadFileModel);
                                }
                            }
                        }
                        return topicInitBean;
                    }
                });
        return observable.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Raw page request with no schedulers, no loading actions and no merge of pending uploads.
     */
    public Observable<NewTopicMessageListBean> fetchTopicMessages(String topicId, String liveId, String nextCursor) {
        mIsComplete = true;
        Observable<NewTopicMessageListBean> observable = topicDetailApis
                .getTopicMessageList(nextCursor, liveId, topicId, 20, sortType);
        return observable;
    }

    /**
     * 加载当前topic的留言
     *
     * @param topicId
     * @param liveId
     */
    public Observable<NewTopicMessageListBean> fetchTopicMessagesWithTransformer(rx.functions.Action0 loadingObserver,
                                                                          rx.functions.Action0 errorConsumer, String topicId, String liveId, String nextCursor) {
        // Same request with the loading transformer and still no merge of pending uploads.
        mIsComplete = true;
        Observable<NewTopicMessageListBean> observable = topicDetailApis
                .getTopicMessageList(nextCursor, liveId, topicId, 20, sortType)
                .compose(buildLoadingTransformer(loadingObserver, errorConsumer));
        return observable;
    }

    /**
     * 获取媒体数据
     *
     * @param mediaId
     */
    public Observable<MediaCellModel> loadMediaUrl(String mediaId, long width) {
        Observable<MediaCellModel> observable = topicDetailApis.getMediaUrl(mediaId, width).map(new rx.functions.Func1<NetMediaCell, MediaCellModel>() {
            @Override
            public MediaCellModel call(NetMediaCell netMediaCell) {
                return selectMedia(netMediaCell);
            }

            public MediaCellModel selectMedia(NetMediaCell netMediaCell) {
                // A single entry is returned as is. Otherwise the first "SD" entry is chosen, and
                // the first entry is the fallback. Example: HD then SD picks SD, and HD then LD
                // picks HD.
                if (netMediaCell.getInfo().size() == 1) {
                    return netMediaCell.getInfo().get(0);
                }
                for (MediaCellModel mediaCellModel : netMediaCell.getInfo()) {
                    if ("SD".equals(mediaCellModel.getDefinition())) {
                        return mediaCellModel;
                    }
                }
                return netMediaCell.getInfo().get(0);
            }
        });
        return observable;
    }


    /**
     * 连接话题对socket
     */
    public void joinTopicSocket(String topicId) {
        long timestamp = System.currentTimeMillis();
        // The id is the timestamp's digits followed by a three-digit draw from 100 to 199.
        // Example: timestamp 1000 and a draw of 142 give "1000142".
        String msgId = String.valueOf(timestamp) + (new Random().nextInt(100) + 100);


        TopicSocketInitModel topic = new TopicSocketInitModel();
        topic.setTopicId(topicId);

        TopicInitSendModel message = new TopicInitSendModel();
        message.setId(msgId);
        message.setCategory("CLIENT");
        message.setMsgType("JOIN_IN_THE_TOPIC");
        message.setData(topic);
        // The send time is the same timestamp that prefixes the message id.
        message.setSendTime(String.valueOf(timestamp));
        try {
            WebSocketClient.getInstance().sendText(new com.google.gson.Gson().toJson(message));
        } catch (Exception e) {
            // A send failure is only logged, and the caller is not told.
            com.orhanobut.logger.Logger.e(e.getMessage());
        }
    }


}
