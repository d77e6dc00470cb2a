/*
 * Drives the topic guest screen. It loads the topic header, a 20-per-page member list, past guests
 * and available titles, and it deletes a member, sets a member's title, or invites a past guest.
 * Each action wraps its params in BaseParams, passes the call through RxUtil.handleResult,
 * registers it with addSubscribe and reports back to TopicMemberView. The three changing actions
 * notify the view and then post "topic_member_update_info" on the default EventBus. Errors show
 * the ApiException message. Other failures are logged (except for invites) and shown with a null,
 * empty or fixed message.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.TopicMemberInfo;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topicsetting.TitleListModel;
import com.zenvalor.live.model.topicsetting.TopicMemberBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.apiservice.ITopicMemberApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.DeleteTopicGuestParams;
import com.zenvalor.live.net.params.InfoByTopicParams;
import com.zenvalor.live.net.params.InviteGuestParams;
import com.zenvalor.live.net.params.InviteHistoryGuestParams;
import com.zenvalor.live.net.params.ListByTopicParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.net.params.UpdateTitleParams;
import com.zenvalor.live.presenter.view.TopicMemberView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:嘉宾presenter
 */

public class TopicMemberListPresenter extends BasePresenter<TopicMemberView> {

    /**
     * Next member page to request. It starts at 1, is reset by a refresh and only advances after a
     * successful response.
     */
    private int pageIndex = 1;

    /**
     * Topic-level endpoints; here only the topic header lookup uses it.
     */
    private ITopicApis topicApis = BaseRetrofitClient.getInstance().create( ITopicApis.class );
    /**
     * Member endpoints, used by every other request in this class.
     */
    private ITopicMemberApis topicMemberApis = BaseRetrofitClient.getInstance().create( ITopicMemberApis.class );


    /**
     * 获取topic信息（head）
     *
     * @param topicId
     */
    public void loadTopicInfo(String topicId) {
        // The request body carries only the topic id.
        BaseParams<InfoByTopicParams> base = new BaseParams<>( new InfoByTopicParams( topicId ) );

        addSubscribe( topicApis.getTopicById( base ).compose( RxUtil.handleResult() ).subscribe( new rx.functions.Action1<TopicIntroduceBean>() {
            @Override
            public void call(TopicIntroduceBean topicIntroduceBean) {
                handleTopicInfo( topicIntroduceBean );
            }

            private void handleTopicInfo(TopicIntroduceBean topicIntroduceBean) {

                // The bean is forwarded unchanged; the view extracts what the header needs.
                mViewRef.get().onGetTopicByIdSuccess( topicIntroduceBean );
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleTopicInfoError( throwable );
            }

            private void handleTopicInfoError(Throwable throwable) {

                // Non-API failures are logged and the view gets a null message.
                if(throwable instanceof ApiException) {
                    mViewRef.get().showError(throwable.getMessage());
                } else {
                    LogUtil.e("",throwable.getMessage());
                    mViewRef.get().showError(null);
                }
            }
        } ) );
    }


    /**
     * 获取队员列表
     *
     * @param topicId
     * @param refresh  true:reload
     */

    public void loadMemberList(String topicId, final boolean refresh) {
        // Without a refresh the current page index is reused. That index is the one already
        // advanced by the last successful load.
        if (refresh) {
            pageIndex = 1;
        }

        // Page size is 20. Example: the third successful load without a refresh asks for members
        // 41 to 60.
        ListByTopicParams listByTopicParams = new ListByTopicParams( topicId, pageIndex, 20 );
        BaseParams<ListByTopicParams> baseParams = new BaseParams<>( listByTopicParams );
        addSubscribe( topicMemberApis.getTopicMemberList( baseParams )
                .compose( RxUtil.handleResult() ).subscribe( new rx.functions.Action1<TopicMemberBean>() {
                    @Override
                    public void call(TopicMemberBean topicMemberBean) {
                        handleMemberList( topicMemberBean );
                    }

                    private void handleMemberList(TopicMemberBean topicMemberBean) {
                        // Incremented only on success, so after a failure the next call requests
                        // the same page again. No has-more flag is worked out here; the view gets
                        // the raw bean.
                        pageIndex++;


                        mViewRef.get().onGetTopicMemberSuccess( topicMemberBean );
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleMemberListError( throwable );
                    }

                    private void handleMemberListError(Throwable throwable) {


                        if(throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("",throwable.getMessage());
                            // Same fallback as the header request: a log entry and a null message.
                            mViewRef.get().showError(null);
                        }

                    }
                } ) );
    }

    /**
     * 获取历史嘉宾列表
     */

    public void loadHistoryGuests(String topicId, String liveId) {
        // The history lookup is keyed by both the topic and the live. It is not paged.
        InviteGuestParams inviteGraphicParams = new InviteGuestParams( topicId, liveId );
        BaseParams<InviteGuestParams> baseParams = new BaseParams<>( inviteGraphicParams );
        addSubscribe( topicMemberApis.historyGuestList( baseParams )
                .compose( RxUtil.handleResult() ).subscribe( new rx.functions.Action1<TopicMemberBean>() {
                    @Override
                    public void call(TopicMemberBean topicMemberBean) {
                        handleHistoryGuests( topicMemberBean );
                    }

                    private void handleHistoryGuests(TopicMemberBean topicMemberBean) {


                        // The result type is the same as the member list, but it goes to a
                        // separate view callback.
                        mViewRef.get().onHistoryGuestListSuccess( topicMemberBean );
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleHistoryGuestsError( throwable );
                    }

                    private void handleHistoryGuestsError(Throwable throwable) {

                        if(throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("",throwable.getMessage());
                            mViewRef.get().showError(null);
                        }
                    }


                } ) );
    }


    /**
     * 加载头衔列表
     */

    public void loadTitleList() {

        // The titles request has no fields of its own, so it sends an empty payload inside the
        // common wrapper.
        BaseParams<NoDataParams> baseParams = new BaseParams<>( new NoDataParams() );

        addSubscribe( topicMemberApis.getTitleList( baseParams )
                .compose( RxUtil.handleResult() ).subscribe( new rx.functions.Action1<TitleListModel>() {
                    @Override
                    public void call(TitleListModel model) {

                        handleTitleList( model );
                    }

                    private void handleTitleList(TitleListModel model) {

                        // Only the titles list from the model reaches the view.
                        mViewRef.get().onGetTitleListSuccess( model.getTitles() );
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleTitleListError( throwable );
                    }

                    private void handleTitleListError(Throwable throwable) {

                        if(throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("",throwable.getMessage());
                            mViewRef.get().showError(null);
                        }
                    }
                } ) );
    }

    /**
     * 删除
     */
    public void deleteMember(String topicId, String userId, String liveId, final int position) {

        // The params order is live id, topic id, user id, which differs from this method's
        // argument order.
        DeleteTopicGuestParams deleteTopicGuestParams = new DeleteTopicGuestParams( liveId, topicId, userId );
        BaseParams<DeleteTopicGuestParams> baseParams = new BaseParams<>( deleteTopicGuestParams );

        addSubscribe( topicMemberApis.deleteTitleMember( baseParams )
                .compose( RxUtil.handleResult() ).subscribe( new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {

                        // The list position passed in by the caller is handed back, so the view
                        // can remove that row without looking up the member.
                        mViewRef.get().onDeleteMemberSuccess( position );

                        // Posted after the view update so other listeners can refresh their member
                        // data.
                        EventBus.getDefault().post( "topic_member_update_info" );
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleDeleteMemberError( throwable );
                    }

                    private void handleDeleteMemberError(Throwable throwable) {

                        if(throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("",throwable.getMessage());
                            // Non-API failures are logged and shown with a fixed delete-failed
                            // message.
                            mViewRef.get().showError("删除失败");
                        }
                    }
                } ) );
    }

    /**
     * No topic or live id is sent; only the user, the title id and the title text are.
     */
    public void setMemberTitle(final String userId, String titleId, String title) {

        UpdateTitleParams updateTitleParams = new UpdateTitleParams( userId, titleId, title );
        BaseParams<UpdateTitleParams> baseParams = new BaseParams<>( updateTitleParams );

        addSubscribe( topicMemberApis.setTopicTitle( baseParams )
                .compose( RxUtil.handleResult() ).subscribe( new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {

                        // The view receives only the user id. It applies the new title itself.
                        mViewRef.get().onSetMemberTitleSuccess( userId );
                        EventBus.getDefault().post( "topic_member_update_info" );
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleSetMemberTitleError( throwable );
                    }

                    private void handleSetMemberTitleError(Throwable throwable) {

                        if(throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("",throwable.getMessage());
                            // Non-API failures are logged and shown with a fixed title-failed
                            // message.
                            mViewRef.get().showError("设置头衔失败");
                        }
                    }
                } ) );
    }


    /**
     * 从历史嘉宾中邀请
     */
    public void inviteHistoryGuest(String topicId, String liveId, final TopicMemberInfo member) {
        // The member's user id is read while the request is built, so member must be non-null
        // before any call is made.
        final InviteHistoryGuestParams inviteHistoryGuestParams
                = new InviteHistoryGuestParams( topicId, liveId, member.getUserId() );
        BaseParams<InviteHistoryGuestParams> baseParams = new BaseParams<>( inviteHistoryGuestParams );

        addSubscribe( topicMemberApis.inviteHistoryGuest( baseParams )
                .compose( RxUtil.handleResult() ).subscribe( new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {

                        // The whole member object goes back, so the view can add it without
                        // another lookup.
                        mViewRef.get().onInviteHistoryGuest( member );
                        EventBus.getDefault().post( "topic_member_update_info" );
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleInviteHistoryGuestError( throwable );
                    }

                    // Unlike the other error handlers here, non-API failures are not logged and
                    // the view gets an empty message.
                    private void handleInviteHistoryGuestError(Throwable throwable) {

                        if(throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            mViewRef.get().showError("");
                        }
                    }
                } ) );


    }
}
