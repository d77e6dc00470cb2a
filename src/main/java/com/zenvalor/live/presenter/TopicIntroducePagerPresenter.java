/*
 * Drives the topic introduction page for an ITopicIntroducePagerView: it loads a topic, follows a
 * live room, checks a topic password, enrols in a topic and fetches a share key. Each action wraps
 * its arguments in BaseParams and sends them through ITopicApis or ILiveApis, both created from
 * the shared BaseRetrofitClient. The reply is unwrapped with RxUtil.handleResult, and one success
 * callback is called on the view. Failures end in showError, except topic loading, which has its
 * own failure callback. The constructor registers for event bus strings, through which a payment
 * success event reaches the view as onPaySuccess.
 */
package com.zenvalor.live.presenter;

import com.orhanobut.logger.Logger;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.ShareKeyModel;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.AttentionLiveParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.CheckTopicPasswordParams;
import com.zenvalor.live.net.params.InfoByTopicParams;
import com.zenvalor.live.net.params.TopicEnrolParams;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.presenter.iview.ITopicIntroducePagerView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class TopicIntroducePagerPresenter extends BasePresenter<ITopicIntroducePagerView> {

    private ILiveApis mLiveApis;
    private ITopicApis mTopicApis;

    public TopicIntroducePagerPresenter() {
        mLiveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
        mTopicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
        registerEventBus();
    }

    /**
     * Only "command_pay_by_wx" acts; "topic_info_change" is matched but does nothing, as does any
     * other string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicChangeEvent(final String event) {
        switch (event) {
            case "command_pay_by_wx":   //微信支付成功
                mViewRef.get().onPaySuccess();
                break;
            case "topic_info_change":
                break;
        }
    }

    /**
     * 获取课程信息
     */
    public void getTopicById(String topicId) {
        InfoByTopicParams params = new InfoByTopicParams(topicId);
        BaseParams<InfoByTopicParams> baseParams = new BaseParams<>(params);
        // The reply envelope is typed, so handleResult yields the TopicIntroduceBean itself to the
        // success action.
        Observable<BaseBean<TopicIntroduceBean>> observable = mTopicApis.getTopicById(baseParams);
        Subscription subscribe = observable.compose(RxUtil.<TopicIntroduceBean>handleResult())
                .subscribe(new Action1<TopicIntroduceBean>() {
                    @Override
                    public void call(TopicIntroduceBean bean) {
                        mViewRef.get().onGetTopicByIdSuccess(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Both kinds of failure go to onGetTopicByIdFail rather than showError:
                        // the server message for ApiException, and a fixed text otherwise.
                        if (throwable instanceof ApiException) {
                            mViewRef.get().onGetTopicByIdFail(throwable.getMessage());
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            mViewRef.get().onGetTopicByIdFail("获取数据失败");
                        }
                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * 关注直播间
     */
    public void tryAttentionLive(String liveId, String status) {
        // status is passed through unchanged with the live id, so the same call serves whatever
        // value the caller sends.
        AttentionLiveParams params = new AttentionLiveParams(liveId, status);
        BaseParams<AttentionLiveParams> baseParams = new BaseParams<>(params);
        Observable<BaseBean<Object>> observable = mLiveApis.attentionLive(baseParams);
        Subscription subscribe = observable.compose(RxUtil.<Object>handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object bean) {
                        // Success carries no data; the Object payload is not read.
                        mViewRef.get().onAttentionSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            // Non-API failures show a null message.
                            mViewRef.get().showError(null);
                        }
                    }
                });

        addSubscribe(subscribe);
    }


    /**
     * 校验课程密码
     */
    public void checkPassword(String topicId, String password) {
        // The password is sent as given, together with the topic id. A correct password is
        // signalled only by a successful reply, and no payload is read.
        CheckTopicPasswordParams params = new CheckTopicPasswordParams(topicId, password);
        BaseParams<CheckTopicPasswordParams> baseParams = new BaseParams<>(params);
        Subscription subscribe = mTopicApis.checkTopicPassword(baseParams)
                .compose(RxUtil.<Object>handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object bean) {
                        mViewRef.get().onCheckPasswordSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            mViewRef.get().showError(null);
                        }
                    }
                });
        addSubscribe(subscribe);

    }

    /**
     * 报名课程
     */
    public void topicJoin(String topicId) {
        // Unlike the other parameter objects, TopicEnrolParams is built empty and filled through
        // its setter.
        TopicEnrolParams topicEnrolParams = new TopicEnrolParams();
        topicEnrolParams.setTopicId(topicId);
        BaseParams<TopicEnrolParams> baseParams = new BaseParams<>(topicEnrolParams);
        Subscription rxSubscription = mTopicApis.topicEnrol(baseParams)
                .compose(RxUtil.<Object>handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object baseModel) {
                        mViewRef.get().onJoinSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Both branches log through Logger, and non-API failures show an empty
                        // message instead of null.
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                            Logger.e(throwable.getMessage());
                        } else {
                            mViewRef.get().showError("");
                            Logger.e(throwable.getMessage());
                        }
                    }
                });
        addSubscribe(rxSubscription);
    }

    /**
     * 获取课程分享key
     */
    public void getShareKey(String topicId){
        InfoByTopicParams params = new InfoByTopicParams(topicId);
        BaseParams<InfoByTopicParams> baseParams = new BaseParams<>(params);
        // Sends the same InfoByTopicParams shape as getTopicById; only the endpoint differs.
        Subscription rxSubscription = mTopicApis.getShareKey(baseParams)
                .compose(RxUtil.<ShareKeyModel>handleResult())
                .subscribe(new Action1<ShareKeyModel>() {
                    @Override
                    public void call(ShareKeyModel baseModel) {
                        // Only the shareKey field of the reply is forwarded to the view.
                        mViewRef.get().onShareKeySuccess(baseModel.getShareKey());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                            Logger.e(throwable.getMessage());
                        } else {
                            mViewRef.get().showError("");
                            Logger.e(throwable.getMessage());
                        }
                    }
                });
        addSubscribe(rxSubscription);
    }
}
