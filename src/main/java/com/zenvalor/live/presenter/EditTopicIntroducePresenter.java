/*
 * Edits a topic for an IntroduceView through one ITopicApis client. updateTopic sends the full set
 * of topic fields to dealTopic. The three switch methods all call the same topicSwitch endpoint
 * and differ only in a fixed key string ("auth", "guide" or "share") and in which success callback
 * they trigger. Every request wraps its payload in BaseParams, passes through RxUtil.handleResult
 * and is registered with addSubscribe. Every request uses the same error split: an ApiException
 * message is shown, and any other failure is logged and shown with null.
 */
package com.zenvalor.live.presenter;

import android.text.TextUtils;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.CreateTopicModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.TopicSwitchParams;
import com.zenvalor.live.net.params.UpdateTopicParams;
import com.zenvalor.live.presenter.view.IntroduceView;
import com.zenvalor.live.util.RxUtil;

public class EditTopicIntroducePresenter extends BasePresenter<IntroduceView> {

    /**
     * Created once in the constructor and shared by all four requests.
     */
    private ITopicApis topicApis;

    public EditTopicIntroducePresenter() {
        topicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
    }

    public void updateTopic(String liveId, String topicId, String topic, String bkUrl, String guestIntro, String money,
                            String password, String speaker, String startTime, String remark) {

        // Empty values are sent as null
        if (TextUtils.isEmpty(password)) {
            // TextUtils.isEmpty is true for both null and "", so an empty password becomes null.
            // Other fields pass through unchanged, so a remark of "" is still sent as "".
            password = null;
        }

        if (TextUtils.isEmpty(startTime)) {
            startTime = null;
        }

        // Only these ten setters are called, so any other field of UpdateTopicParams keeps its
        // default value.
        UpdateTopicParams topicParams = new UpdateTopicParams();
        topicParams.setLiveId(liveId);
        topicParams.setTopicId(topicId);
        topicParams.setTopic(topic);
        topicParams.setBackgroundUrl(bkUrl);
        topicParams.setGuestIntr(guestIntro);
        topicParams.setMoney(money);
        topicParams.setPassword(password);
        topicParams.setStartTime(startTime);
        topicParams.setSpeaker(speaker);
        topicParams.setRemark(remark);

        // The reply is typed as CreateTopicModel, but the success handler ignores it and only
        // calls onSubmitSuccess.
        BaseParams<UpdateTopicParams> baseParams = new BaseParams<>(topicParams);
        addSubscribe(topicApis.dealTopic(baseParams)
                .compose(RxUtil.<CreateTopicModel>handleResult())
                .subscribe(new rx.functions.Action1<CreateTopicModel>() {
                    @Override
                    public void call(CreateTopicModel createTopicModel) {
                        mViewRef.get().onSubmitSuccess();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // ApiException messages are shown as is. Other failures pass their message
                        // to Logger.e, and the view gets showError(null) instead of the raw
                        // text.
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            com.orhanobut.logger.Logger.e(throwable.getMessage());
                            mViewRef.get().showError(null);
                        }
                    }
                })
        );
    }

    /**
     * TopicSwitchParams takes (topicId, liveId, key), which is the same order as this method. The
     * key "auth" is what links this request to onSetStatisticsSuccess.
     */
    public void setStatisticsSwitch(String topicId, String liveId) {

        TopicSwitchParams switchParams = new TopicSwitchParams(topicId, liveId, "auth");
        BaseParams<TopicSwitchParams> baseParams = new BaseParams<>(switchParams);

        addSubscribe(topicApis.topicSwitch(baseParams)
                .compose(RxUtil.<Object>handleResult())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mViewRef.get().onSetStatisticsSuccess();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            com.orhanobut.logger.Logger.e(throwable.getMessage());
                            mViewRef.get().showError(null);
                        }
                    }
                })
        );
    }

    /**
     * Same request as setStatisticsSwitch, but with the key "guide", and success goes to
     * onSetIntroduceSuccess.
     */
    public void setGuideSwitch(String topicId, String liveId) {

        TopicSwitchParams switchParams = new TopicSwitchParams(topicId, liveId, "guide");
        BaseParams<TopicSwitchParams> baseParams = new BaseParams<>(switchParams);

        addSubscribe(topicApis.topicSwitch(baseParams)
                .compose(RxUtil.<Object>handleResult())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mViewRef.get().onSetIntroduceSuccess();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            com.orhanobut.logger.Logger.e(throwable.getMessage());
                            mViewRef.get().showError(null);
                        }
                    }
                })
        );

    }

    /**
     * Same request again with the key "share", and success is reported through
     * onSetShareNoticeSuccess. Adding another switch means copying this shape with a new key and
     * callback.
     */
    public void setShareNoticeSwitch(String topicId, String liveId) {

        TopicSwitchParams switchParams = new TopicSwitchParams(topicId, liveId, "share");
        BaseParams<TopicSwitchParams> baseParams = new BaseParams<>(switchParams);

        addSubscribe(topicApis.topicSwitch(baseParams)
                .compose(RxUtil.<Object>handleResult())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mViewRef.get().onSetShareNoticeSuccess();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            com.orhanobut.logger.Logger.e(throwable.getMessage());
                            mViewRef.get().showError(null);
                        }
                    }
                })
        );

    }
}
