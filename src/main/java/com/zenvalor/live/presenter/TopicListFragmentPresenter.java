/*
 * Loads a live's topics 10 at a time, changes a topic's status, requests a topic download, and
 * reloads the list when certain EventBus string events arrive. The page counter goes up before a
 * "more" request and back down if that request fails, so the next attempt fetches the same page.
 * updateTopicStatus posts "topic_end" after an end action. That tag is one of those messageEvent
 * reacts to, so ending a topic also reloads the list. Every request is registered through
 * addSubscribe and reports back through the view held in mViewRef.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.topiclist.TopicListModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.ListByLiveParams;
import com.zenvalor.live.net.params.TopicManagerParams;
import com.zenvalor.live.net.params.TopicSwitchParams;
import com.zenvalor.live.presenter.view.TopicListView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程列表 p层
 */

public class TopicListFragmentPresenter extends BasePresenter<TopicListView> {

    /**
     * topic 接口
     */
    private ITopicApis topicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);


    // 分页用参数
    private int page;


    /**
     * Registration happens at construction, so messageEvent can receive events as soon as the
     * presenter exists.
     */
    public TopicListFragmentPresenter() {
        //注册EventBus
        registerEventBus();

    }


    /**
     * Delivered on the main thread. Five tags each trigger a first-page reload through the view,
     * and any other string is ignored. Nothing happens once the view reference is cleared.
     * "create_topic_success" comes from TopicMakePresenter.saveTopic and "topic_end" from
     * updateTopicStatus below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(String tag) {
        if (mViewRef.get() != null) {
            switch (tag) {
                case "create_topic_success":
                    mViewRef.get().load( false );
                    break;
                case "topic_end":
                    mViewRef.get().load( false );
                    break;
                case "move_to_channel":
                    mViewRef.get().load( false );
                    break;
                case "command_pay_by_wx":
                    mViewRef.get().load( false );
                    break;
                case "pay_free_success":
                    mViewRef.get().load( false );
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * 加载课程列表
     *
     * @param liveId
     * @param isMore true:第几页 false:first page
     */
    public void loadTopicList(String liveId, final boolean isMore) {

        // Example: after two "more" loads the page is 3, and a non-more call sets it back to 1.
        if (isMore) {
            page++;
        } else {
            page = 1;
        }
        // The page size is 10, so page 3 asks for topics 21 to 30.
        ListByLiveParams listByLiveParams = new ListByLiveParams( liveId, page, 10 );
        BaseParams<ListByLiveParams> baseParams = new BaseParams<>( listByLiveParams );

        addSubscribe( topicApis.getTopicListByLiveId( baseParams ).compose( RxUtil.handleResult() ).subscribe( new rx.functions.Action1<TopicListModel>() {
            @Override
            public void call(TopicListModel model) {
                handleTopicList( model );
            }

            // The view is told whether this was a "more" load, so it can append the topics or
            // replace its list.
            private void handleTopicList(TopicListModel model) {


                // 回调view
                mViewRef.get().onGetListSuccess( model.getLiveTopicViews(), isMore );

                // 设置是否还有更多数据
                if (model.getLiveTopicViews().size() == 0) {
                    // More data is only turned off by an empty page. Example: for 13 topics, page
                    // 1 returns 10 and page 2 returns 3 with has-more still true. Page 3 returns 0
                    // and turns it off.
                    mViewRef.get().getRecyclerView().setHasMore( false );
                } else {
                    mViewRef.get().getRecyclerView().setHasMore( true );
                }
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleTopicListError( throwable );
            }

            private void handleTopicListError(Throwable throwable) {
                // Undoes the increment from a failed "more" load so a retry asks for the same
                // page. A failed first-page load leaves the page at 1.
                if (isMore) {
                    page--;
                }
                // 回调view
                mViewRef.get().onGetListFail();
            }
        } ) );
    }

    /**
     * 更新课程状态
     *
     * @param topicId 修改哪个课程
     * @param action  修改成什么状态
     */
    public void updateTopicStatus(final String topicId, final String action) {
        // The action comes first in the params, followed by the topic id.
        TopicManagerParams params = new TopicManagerParams( action, topicId );
        BaseParams<TopicManagerParams> baseParams = new BaseParams<>( params );
        addSubscribe( topicApis.updateTopic( baseParams )
                .compose( RxUtil.handleResult() )
                .subscribe( new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mViewRef.get().showUpdateTopicMessageData( topicId, action );
                        // Only the "endTopic" action broadcasts. Other status changes just update
                        // the view.
                        if ("endTopic".equals( action )) {
                            EventBus.getDefault().post( "topic_end" );
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleUpdateTopicError( throwable );
                    }

                    private void handleUpdateTopicError(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError( throwable.getMessage() );
                        } else {
                            // Non-API errors are logged and the view gets an empty message.
                            LogUtil.e( "", throwable.getMessage() );
                            mViewRef.get().showError( "" );
                        }

                    }
                } ) );
    }


    /**
     * 下载课程
     *
     * @param topicId
     * @param liveId
     */
    public void downloadTopic(final String topicId, String liveId) {
        // Uses the topic-switch endpoint with the "download" action.
        TopicSwitchParams topicSwitchParams = new TopicSwitchParams( topicId, liveId, "download" );
        BaseParams<TopicSwitchParams> params = new BaseParams<>( topicSwitchParams );
        addSubscribe( topicApis.topicSwitch( params ).compose( RxUtil.handleResult() ).subscribe( new ResultSubscriber<Object>() {


            @Override
            public void onSuccess(Object o) {
                mViewRef.get().onDownloadRequestSuccess( topicId, liveId );
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (throwable instanceof ApiException) {
                    mViewRef.get().showError( throwable.getMessage() );
                } else {
                    // Any non-API failure shows a fixed network-error message and is not logged.
                    mViewRef.get().showError( "网络异常，请检查网络" );
                }
            }
        } ) );
    }
}
