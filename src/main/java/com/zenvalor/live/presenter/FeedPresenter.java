/*
 * Presents the information-feed screens: click handlers read data stored in a View's tags and open
 * web, live-home or feed-detail screens, and request methods build parameter objects, wrap each in
 * BaseParams and call the shared IAttentionApis service. Each request Observable passes through
 * RxUtil.handleResult, some also through the base class's showWaitingTransformer with
 * caller-supplied callbacks, and a few are reshaped with map before the caller subscribes. The
 * feed-list mapping joins comments, consults and counts onto each feed by matching ids as strings,
 * and the self-comment mapping pairs each comment with its feed. Deleting a feed goes through an
 * option dialog, a confirmation dialog and a request whose success sets the activity result and
 * removes the item through a listener taken from the view.
 */
package com.zenvalor.live.presenter;

import android.content.Intent;
import android.view.View;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Action0;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.model.AttentionModel;
import com.zenvalor.live.model.MsgCodeModel;
import com.zenvalor.live.model.UnReadFeedModel;
import com.zenvalor.live.model.live.CommentModel;
import com.zenvalor.live.model.live.ConsultCountModel;
import com.zenvalor.live.model.live.ConsultModel;
import com.zenvalor.live.model.live.DiscussCountModel;
import com.zenvalor.live.model.live.FeedDetailModel;
import com.zenvalor.live.model.live.FeedModel;
import com.zenvalor.live.model.live.NetFeedModel;
import com.zenvalor.live.model.live.RelateModel;
import com.zenvalor.live.model.live.UnReadMsgModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IAttentionApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.FeedCommentParams;
import com.zenvalor.live.net.params.FeedConsultParams;
import com.zenvalor.live.net.params.FeedIdParams;
import com.zenvalor.live.net.params.FeedIdStatusParams;
import com.zenvalor.live.net.params.FeedParams;
import com.zenvalor.live.net.params.InfoByLiveParams;
import com.zenvalor.live.net.params.ListByPageParams;
import com.zenvalor.live.net.params.NetAsModel;
import com.zenvalor.live.net.params.NetCommentModel;
import com.zenvalor.live.net.params.NetConsultModel;
import com.zenvalor.live.net.params.NetSelfCommentModel;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.net.params.PageParams;
import com.zenvalor.live.net.params.PageTimeBeforeOrAfterParams;
import com.zenvalor.live.net.params.PublishCommentParams;
import com.zenvalor.live.net.params.SelfCommentModel;
import com.zenvalor.live.net.params.SelfCommentParams;
import com.zenvalor.live.net.params.TypeBusIdParams;
import com.zenvalor.live.ui.activity.FeedDetailActivity;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.ui.activity.live.PublishFeedActivity;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.OperaDialog;

import java.util.ArrayList;
import java.util.List;

public class FeedPresenter extends NewBasePresenter {

    /**
     * One Retrofit service instance is created per presenter and shared by every request method
     * here; only the delete flow in showDeleteDialog creates its own.
     */
    IAttentionApis attentionApis = BaseRetrofitClient.getInstance().create(IAttentionApis.class);


    /**
     * The clicked view must carry a RelateModel under R.id.tag_first; its relate URL is opened in
     * the in-app web view.
     */
    @QLBehaviorTrac(value = "QL_Android_Enter_Feed_Course_Detail")
    public void jumpUrl(final View view) {
        RelateModel relateModel = (RelateModel) view.getTag(R.id.tag_first);
        WebViewBrowser.startWebView(view.getContext(), relateModel.getRelateUrl());
    }


    /**
     * Delegates to jumpFeedDetail, so the comment button opens the same detail screen as the other
     * entry points; its trace annotation differs from the one on jumpFeedDetail.
     */
    @BehaviorTrace(value = "information_comment")
    public void commentBtnClick(final View view, long feedId){

        jumpFeedDetail(view, feedId);
    }


    /**
     * Same behaviour as jumpFeedDetail; the two differ only in the trace event named by their
     * annotations.
     */
    @QLBehaviorTrac(value = "QL_Android_Enter_Feed_Detail")
    public void jumpFeedDetail1(final View view, long feedId) {
        startFeedDetail(view, feedId);
    }

    @QLBehaviorTrac(value = "QL_Android_Enter_Feed_Comment_Detail")
    public void jumpFeedDetail(final View view, long feedId){
        startFeedDetail(view, feedId);
    }

    /**
     * The live id must be stored as a String under R.id.tag_first; it is passed to
     * LiveHomeActivity.start unchanged.
     */
    public void openLiveHome(View view) {
        String liveId = (String) view.getTag(R.id.tag_first);
        LiveHomeActivity.start(view.getContext(), liveId);
    }


    //开始进入资讯详情
    private void startFeedDetail(final View view, long feedId) {
        QLActivity activity;
        // Uses the view's own context when it is a QLActivity, otherwise falls back to the
        // activity AppManager reports as current; that fallback is cast to QLActivity, so it must
        // be one.
        if (view.getContext() instanceof QLActivity) {
            activity = (QLActivity) view.getContext();
        } else {
            activity = (QLActivity) AppManager.getInstance().currentActivity();
        }

        // With no activity there is nothing to start from. When the resolved activity is already a
        // FeedDetailActivity no new detail screen is started, so tapping inside a detail page does
        // not stack another copy.
        if (activity == null)return;
        if (!(activity instanceof FeedDetailActivity)) {
            FeedDetailActivity.startThis(activity, feedId);
        }
    }

    /**
     * Fetches one feed's detail by id; after handleResult unwraps the response, the caller's
     * subscribe and terminate callbacks are passed to the base class's showWaitingTransformer.
     */
    public Observable<FeedDetailModel> getFeedDetail(long feedId, Action0 doOnSubscribe, Action0 doOnTerminate) {
        FeedIdParams feedIdParams = new FeedIdParams(feedId);
        BaseParams<FeedIdParams> feedIdParamsBaseParams = new BaseParams<>(feedIdParams);
        return attentionApis
                .getFeedDetail(feedIdParamsBaseParams)
                .compose(RxUtil.handleResult())
                .compose(NewBasePresenter.<FeedDetailModel>showWaitingTransformer(doOnSubscribe, doOnTerminate));
    }

    public Observable<MsgCodeModel> likeFeed(FeedModel feedModel) {
        // Sends the opposite of the current state: liked == 1 sends "N", any other value sends
        // "Y"; e.g. liked 0 on feed 42 sends id "42" with "Y". The FeedModel itself is not updated
        // here.
        String likeStatus = feedModel.getLiked() == 1 ? "N" : "Y";
        FeedIdStatusParams feedIdParams = new FeedIdStatusParams(feedModel.getId() + "", likeStatus);
        BaseParams<FeedIdStatusParams> feedIdParamsBaseParams = new BaseParams<>(feedIdParams);
        return attentionApis.like(feedIdParamsBaseParams)
                .compose(RxUtil.handleResult());
    }

    /**
     * Always requests page 1 with the inherited pageSize; paging is driven by feedTimeStamp, sent
     * as a string alongside liveId and feedType.
     */
    public Observable<NetFeedModel> getFeedList(String liveId, long feedTimeStamp, String feedType) {
        PageParams pageParams = new PageParams(1, pageSize);
        FeedParams feedParams = new FeedParams(liveId, pageParams, feedTimeStamp + "", feedType);
        BaseParams<FeedParams> feedParamsBaseParams = new BaseParams<>(feedParams);
        return attentionApis.getFeedList(feedParamsBaseParams)
                .compose(RxUtil.handleResult())
                .map(new Func1<NetFeedModel, NetFeedModel>() {
                    @Override
                    public NetFeedModel call(NetFeedModel netFeedModel) {
                        return attachCounts(netFeedModel);
                    }

                    // Joins the response's side lists onto each feed by comparing their ids with
                    // the feed id turned into a string. The response's own comment and consult
                    // lists shrink as items are attached, so later feeds scan fewer items and an
                    // attached item is not attached again.
                    public NetFeedModel attachCounts(NetFeedModel netFeedModel) {
                        List<FeedModel> feedModels = netFeedModel.getFeedList();
                        List<CommentModel> commentModels = netFeedModel.getDiscussList();
                        List<ConsultModel> consultModels = netFeedModel.getConsultList();
                        List<ConsultCountModel> consultCountList = netFeedModel.getConsultCountList();
                        List<DiscussCountModel> discussCountList = netFeedModel.getDiscussCountList();
                        for (FeedModel feedModel : feedModels) {
                            // consults are attached only to feeds without discussion comments
                            boolean isQuiet = false;
                            for (CommentModel commentModel : commentModels) {
                                if (commentModel.getBusinessId().equals(feedModel.getId() + "")) {
                                    isQuiet = true;
                                    feedModel.getDiscussModelList().add(commentModel);
                                }
                            }
                            // Removing the attached comments keeps them from being rescanned for
                            // later feeds; this mutates the list held by netFeedModel.
                            commentModels.removeAll(feedModel.getDiscussModelList());

                            if (!isQuiet) {
                                for (ConsultModel consultModel : consultModels) {
                                    if (consultModel.getFeedId().equals(feedModel.getId() + "")) {
                                        feedModel.getConsultModelList().add(consultModel);
                                    }
                                }
                                consultModels.removeAll(feedModel.getConsultModelList());
                            }
                            // If several count entries share a feed id, the last one wins; a feed
                            // with no entry keeps whatever count it already had.
                            for (ConsultCountModel consultCountModel : consultCountList) {
                                if (consultCountModel.getFeedId().equals(feedModel.getId() + "")) {
                                    feedModel.setConsultCount(consultCountModel.getConsultNum());
                                }
                            }
                            for (DiscussCountModel discussCountModel : discussCountList) {
                                if (discussCountModel.getBusinessId().equals(feedModel.getId() + "")) {
                                    feedModel.setDiscussCount(discussCountModel.getDiscussNum());
                                }
                            }
                        }
                        // The same NetFeedModel is returned, with its FeedModels filled in place.
                        return netFeedModel;
                    }
                });
    }

    public Observable<UnReadMsgModel> getUnReadMsg() {
        // Takes the live id from LiveManager's current live rather than from a parameter, so the
        // result follows whichever live is current at call time.
        InfoByLiveParams infoByLiveParams = new InfoByLiveParams(LiveManager.getInstance().getCurrentLiveId());
        BaseParams<InfoByLiveParams> infoByLiveParamsBaseParams = new BaseParams<>(infoByLiveParams);
        return attentionApis.unReadMsg(infoByLiveParamsBaseParams).compose(RxUtil.handleResult());
    }

    public Observable<AttentionModel> getAttentionList() {
        // Fixed first page of 30 entries; no later page is requested here.
        ListByPageParams listByPageParams = new ListByPageParams(1, 30);
        BaseParams<ListByPageParams> pageParamsBaseParams = new BaseParams<>(listByPageParams);
        return attentionApis.getAttentionList(pageParamsBaseParams).compose(RxUtil.handleResult());
    }

    /**
     * Lists comments for one feed on page 1; the feed id and timestamp are sent as strings.
     */
    public Observable<NetCommentModel> getFeedComment(long feedId, String liveId, long feedTimeStamp, String feedType) {
        PageParams pageParams = new PageParams(1, pageSize);
        FeedCommentParams feedCommentParams = new FeedCommentParams(liveId, pageParams, feedTimeStamp + "", feedId + "", feedType);
        BaseParams<FeedCommentParams> feedCommentParamsBaseParams = new BaseParams<>(feedCommentParams);
        return attentionApis.getFeedComment(feedCommentParamsBaseParams)
                .compose(RxUtil.handleResult());
    }

    /**
     * Uses a different FeedCommentParams constructor from getFeedComment, taking a business id,
     * business type and sort order instead of a live id and feed id; the result also goes through
     * showWaitingTransformer.
     */
    public Observable<NetCommentModel> getFeedCommentWithWaiting(String businessType, String businessId, long feedTimeStamp, String order, Action0 doOnSubscribe, Action0 doOnTerminate) {
        PageParams pageParams = new PageParams(1, pageSize);
        FeedCommentParams feedCommentParams = new FeedCommentParams(businessId, pageParams, feedTimeStamp + "", businessType, order);
        BaseParams<FeedCommentParams> feedCommentParamsBaseParams = new BaseParams<>(feedCommentParams);
        return attentionApis.getFeedComment(feedCommentParamsBaseParams)
                .compose(RxUtil.handleResult())
                .compose(NewBasePresenter.<NetCommentModel>showWaitingTransformer(doOnSubscribe, doOnTerminate));
    }

    /**
     * Unlike the other list calls, the caller supplies the PageParams, so any page can be
     * requested.
     */
    public Observable<NetConsultModel> getConsult(String businessType, String businessId, PageParams pageParams) {
        FeedConsultParams params = new FeedConsultParams(pageParams, businessId, businessType);
        BaseParams<FeedConsultParams> feedCommentParamsBaseParams = new BaseParams<>(params);
        return attentionApis.getConsult(feedCommentParamsBaseParams)
                .compose(RxUtil.handleResult());
    }

    /**
     * Shortcut for publishComment with the business type fixed to "feed" and the feed id sent as
     * the business id.
     */
    public Observable<MsgCodeModel> publishCommentToFeed(long feedId, String comment, String replyName) {
        PublishCommentParams publishCommentParams = new PublishCommentParams(feedId + "", "feed", comment, replyName);
        BaseParams<PublishCommentParams> publishCommentParamsBaseParams = new BaseParams<>(publishCommentParams);
        return attentionApis.publishComment(publishCommentParamsBaseParams)
                .compose(RxUtil.handleResult());
    }

    public Observable<MsgCodeModel> publishComment(String businessId, String comment, String replyName, String businessType) {
        PublishCommentParams publishCommentParams = new PublishCommentParams(businessId + "", businessType, comment, replyName);
        BaseParams<PublishCommentParams> publishCommentParamsBaseParams = new BaseParams<>(publishCommentParams);
        return attentionApis.publishComment(publishCommentParamsBaseParams)
                .compose(RxUtil.handleResult());
    }

    /**
     * The request carries an empty NoDataParams body wrapped in BaseParams.
     */
    public Observable<UnReadFeedModel> getUnReadFeed() {
        NoDataParams noDataParams = new NoDataParams();
        BaseParams<NoDataParams> noDataParamsBaseParams = new BaseParams<>(noDataParams);
        return attentionApis.unReadFeed2(noDataParamsBaseParams)
                .compose(RxUtil.handleResult());
    }

    /**
     * Requests page 1 of the user's comments with sysTime as the time cursor; the trailing "feed"
     * is a fixed argument to SelfCommentParams.
     */
    public Observable<List<SelfCommentModel>> getSelfComment(String liveId, long sysTime, final String businessType, Action0 doOnSubscribe, Action0 doOnTerminate) {
        PageParams pageParams = new PageParams(1, pageSize);
        SelfCommentParams selfCommentParams = new SelfCommentParams(liveId, pageParams, sysTime + "", businessType, "feed");
        BaseParams<SelfCommentParams> baseParams = new BaseParams<>(selfCommentParams);
        return attentionApis.selfComment(baseParams).compose(RxUtil.handleResult())
                .map(new Func1<NetSelfCommentModel, List<SelfCommentModel>>() {

                    @Override
                    public List<SelfCommentModel> call(NetSelfCommentModel o) {
                        return buildSelfComments(o);
                    }

                    // Builds one SelfCommentModel per discuss comment, in response order, each
                    // stamped with the response's sysTime. A comment whose businessId is null or
                    // matches no feed gets no feed; when several feeds match, the last one wins.
                    // E.g. comments for "7" and "9" with only feed 7 present give two entries, the
                    // second without a feed.
                    public List<SelfCommentModel> buildSelfComments(NetSelfCommentModel o) {
                        List<SelfCommentModel> selfCommentModels = new ArrayList<SelfCommentModel>();
                        List<CommentModel> commentModels = o.getDiscussList();
                        for (CommentModel commentModel : commentModels) {
                            SelfCommentModel selfCommentModel = new SelfCommentModel();
                            selfCommentModels.add(selfCommentModel);
                            selfCommentModel.setSysTime(o.getSysTime());
                            selfCommentModel.setDiscuss(commentModel);
                            for (FeedModel feedModel : o.getFeedList()) {
                                if (commentModel.getBusinessId() != null && commentModel.getBusinessId().equals(feedModel.getId() + "")) {
                                    selfCommentModel.setFeed(feedModel);
                                }
                            }
                        }
                        return selfCommentModels;
                    }

                })
                .compose(NewBasePresenter.<List<SelfCommentModel>>showWaitingTransformer(doOnSubscribe, doOnTerminate));
    }

    /**
     * Page 1 of the list for businessId with sysTime as the time cursor, wrapped with the caller's
     * waiting callbacks.
     */
    public Observable<NetAsModel> getAsList(String businessId, long sysTime, Action0 doOnSubscribe, Action0 doOnTerminate) {
        PageParams pageParams = new PageParams(1, pageSize);
        PageTimeBeforeOrAfterParams liveSubscribeServiceParams = new PageTimeBeforeOrAfterParams(businessId, pageParams, sysTime + "");
        BaseParams<PageTimeBeforeOrAfterParams> baseParams = new BaseParams<>(liveSubscribeServiceParams);
        return attentionApis.getAsList(baseParams).compose(RxUtil.handleResult())
                .compose(NewBasePresenter.<NetAsModel>showWaitingTransformer(doOnSubscribe, doOnTerminate));
    }


    public Observable<Integer> getConsultCount(String typeId, String feedId) {
        // TypeBusIdParams takes feedId first and typeId second, the reverse of this method's
        // parameters; the map below extracts consultNum from the response.
        TypeBusIdParams params = new TypeBusIdParams(feedId, typeId);
        BaseParams<TypeBusIdParams> feedParamsBaseParams = new BaseParams<>(params);
        return attentionApis.getConsultCount(feedParamsBaseParams)
                .compose(RxUtil.handleResult())
                .map(new Func1<NetConsultModel, Integer>() {
                    @Override
                    public Integer call(NetConsultModel NetConsultModel) {
                        return toConsultCount(NetConsultModel);
                    }

                    public Integer toConsultCount(NetConsultModel NetConsultModel) {
                        return NetConsultModel.getConsultNum();
                    }
                });
    }

    /**
     * The view must carry the FeedModel under R.id.tag_first and an ItemChangeListener under
     * R.id.tag_second. Waiting callbacks come from the hosting QLActivity; when the context is not
     * one, activity stays null and the delete option does nothing.
     */
    public void showDeleteDialog(final View view) {
        final FeedModel feedModel = (FeedModel) view.getTag(R.id.tag_first);
        final AudioPlayPresenter.ItemChangeListener itemChangeListener = (AudioPlayPresenter.ItemChangeListener) view.getTag(R.id.tag_second);
        final OperaDialog operaDialog = new OperaDialog(view.getContext());
        final QLActivity activity;
        final Action0 doOnSubscribe;
        final Action0 doOnTerminate;
        if (view.getContext() instanceof QLActivity) {
            activity = (QLActivity) view.getContext();
            doOnSubscribe = activity.doOnSubscribe;
            doOnTerminate = activity.doOnTerminate;
        } else {
            activity = null;
            doOnSubscribe = null;
            doOnTerminate = null;
        }
        operaDialog.setDeletOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog needs the activity's fragment manager, so the flow only
                // continues when a QLActivity was found.
                if (activity != null) {
                    CommonAffirmDialog.Builder(2).setTitle("是否确认删除").setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                        @Override
                        public void onOkClick() {
                            // A separate service instance is created for the delete request
                            // instead of using the attentionApis field.
                            IAttentionApis liveApiImpl = BaseRetrofitClient.getInstance().create(IAttentionApis.class);
                            FeedIdParams feedIdParams = new FeedIdParams(feedModel.getId());
                            liveApiImpl.deleteFeed(new BaseParams<>(feedIdParams))
                                    .compose(RxUtil.handleResult())
                                    .compose(NewBasePresenter.<MsgCodeModel>showWaitingTransformer(doOnSubscribe, doOnTerminate))
                                    .subscribe(new ResultSubscriber<MsgCodeModel>() {
                                        @Override
                                        public void onSuccess(MsgCodeModel msgCodeModel) {
                                            handleDeleteResult(msgCodeModel);
                                        }

                                        public void handleDeleteResult(MsgCodeModel msgCodeModel) {
                                            // Only code 200 counts as deleted; any other code
                                            // shows the server's message and leaves the list
                                            // untouched.
                                            if (msgCodeModel.getCode() == 200) {
                                                ToastUtil.shortShow("删除成功");
                                                if (view.getContext() instanceof QLActivity) {
                                                    if (activity != null) {
                                                        // The activity result carries action "delete_feed"
                                                        // and the feed id under "feedId" with result code
                                                        // PublishFeedActivity.FEED_CHANGE, for the screen
                                                        // that launched this one to read.
                                                        Intent feedCount = new Intent();
                                                        feedCount.putExtra("feedId", feedModel.getId());
                                                        feedCount.setAction("delete_feed");
                                                        activity.setResult(PublishFeedActivity.FEED_CHANGE, feedCount);
                                                    }
                                                }
                                                // Removes the feed from the displayed list, after
                                                // the result has been set and only on success.
                                                itemChangeListener.removeItem(feedModel);
                                            } else {
                                                ToastUtil.shortShow(msgCodeModel.getMsg());
                                            }
                                        }


                                        @Override
                                        public void onFailure(Throwable e) {
                                            // The base failure handling runs first, then a toast
                                            // shows the error message.
                                            super.onFailure(e);
                                            ToastUtil.shortShow("删除失败:" + e.getMessage());
                                        }
                                    });
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }).show(activity.getSupportFragmentManager(), "");
                    // The option dialog closes once the confirmation dialog is shown; it stays
                    // open when no activity was found.
                    operaDialog.dismiss();
                }
            }
        });
        operaDialog.show();
    }
}
