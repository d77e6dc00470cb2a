/*
 * Builds the topic-related network calls for the personal pages. Each method wraps its arguments
 * in a BaseParams envelope, calls the matching ITopicApis endpoint and passes the response through
 * RxUtil.handleResult, returning the Observable for the caller to subscribe to. One overload of
 * cleanJoinTopics also composes waiting-dialog actions around the call, while the other leaves the
 * dialog to the caller.
 */
package com.zenvalor.live.ui.activity.mine.apirequest;

import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.model.MyLiveModel;
import com.zenvalor.live.model.StateModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.GuessYouLikeParams;
import com.zenvalor.live.net.params.IdParam;
import com.zenvalor.live.net.params.MyParticipationParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.util.RxUtil;

import rx.Observable;
import rx.functions.Action0;

/**
 * 直播
 */

public class LiveRequest {
    /**
     * Retrofit service created once per LiveRequest from the shared client and reused by every
     * method.
     */
    private ITopicApis mTopicApis;

    public LiveRequest() {
        mTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
    }

    public Observable<MyLiveModel> getMyTopicList(int pageNum, int pageSize, long createTime) {
        // Sends the fixed direction "before" with createTime as the cursor, alongside the page
        // number and page size.
        MyParticipationParams params = new MyParticipationParams(pageNum, pageSize, "before", createTime);
        BaseParams<MyParticipationParams> baseParam = new BaseParams<>(params);
        return mTopicApis.myParticipationTopic(baseParam).compose(RxUtil.<MyLiveModel>handleResult());
    }

    public Observable<StateModel> removeTopic(String liveId) {
        // liveId is sent as the id of the joined topic to remove.
        IdParam iderparam = new IdParam(liveId);
        BaseParams<IdParam> baseParam = new BaseParams<>(iderparam);
        return mTopicApis.removeJoinTopic(baseParam).compose(RxUtil.<StateModel>handleResult());
    }

    /**
     * The same request without waiting actions: the caller shows and hides its own dialog.
     */
    public Observable<StateModel> cleanJoinTopics() {
        BaseParams<NoDataParams> baseParam = new BaseParams<>(new NoDataParams());
        return mTopicApis.cleanJoinTopics(baseParam).compose(RxUtil.<StateModel>handleResult());
    }

    public Observable<StateModel> cleanJoinTopics(Action0 showWaittingAction, Action0 hideWaittingAction) {
        BaseParams<NoDataParams> baseParam = new BaseParams<>(new NoDataParams());
        // showWaitingTransformer is applied after handleResult, so the caller's show and hide
        // actions wrap the already processed result stream; both actions come from the caller.
        return mTopicApis.cleanJoinTopics(baseParam).compose(RxUtil.<StateModel>handleResult())
                .compose(NewBasePresenter.<StateModel>showWaitingTransformer(showWaittingAction, hideWaittingAction));
    }

    public Observable<GuessYouLikeModel> getGuessYouLike(String courseId,String source,String orderId){
        // The three values go into the request unchanged, with no checks here.
        GuessYouLikeParams glparam = new GuessYouLikeParams(courseId,source,orderId);
        BaseParams<GuessYouLikeParams> baseParam = new BaseParams<>(glparam);
        return mTopicApis.getFavoriteCourse(baseParam).compose(RxUtil.<GuessYouLikeModel>handleResult());
    }
}
