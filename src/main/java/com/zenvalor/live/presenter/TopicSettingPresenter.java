/*
 * Presenter for a topic's settings screen: it loads the topic and its member preview, requests
 * synthesized audio, ends the live session, sets a ban, follows the live room and flips topic
 * switches. Every request method follows the same pattern. It builds a params object, wraps it in
 * BaseParams, calls a Retrofit API, composes RxUtil.handleResult(), and reports the outcome to the
 * view through mViewRef. Each subscription goes to addSubscribe from BasePresenter. Most error
 * handlers show an ApiException's own message, and log other throwables before showing a fallback
 * text or null.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.topicintroduce.TopicIntroduceBean;
import com.zenvalor.live.model.topicsetting.AssemblyAudioBean;
import com.zenvalor.live.model.topicsetting.TopicMemberBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.apiservice.ITopicMemberApis;
import com.zenvalor.live.net.params.AssemblyAudioParams;
import com.zenvalor.live.net.params.AttentionLiveParams;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByTopicParams;
import com.zenvalor.live.net.params.ListByTopicParams;
import com.zenvalor.live.net.params.TopicIsBannedParams;
import com.zenvalor.live.net.params.TopicManagerParams;
import com.zenvalor.live.net.params.TopicSwitchParams;
import com.zenvalor.live.presenter.view.TopicSettingView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 话题设置逻辑
 */

public class TopicSettingPresenter extends BasePresenter<TopicSettingView> {

    /**
     * Serves the topic detail, audio, end, ban and switch calls.
     */
    private ITopicApis topicApis;
    /**
     * Used only by attentionLive.
     */
    private ILiveApis liveApis;
    /**
     * Used only by loadTopicMembers.
     */
    private ITopicMemberApis topicMemberApis;

    /**
     * All three clients come from the shared BaseRetrofitClient instance. registerEventBus is what
     * lets topicChangeEvent receive posts.
     */
    public TopicSettingPresenter() {
        topicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
        liveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
        topicMemberApis = BaseRetrofitClient.getInstance().create(ITopicMemberApis.class);

        registerEventBus();

    }

    /**
     * Runs on the main thread for every String posted on the bus. Only "topic_member_update_info"
     * triggers onUpdate, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topicChangeEvent(String msg) {
        switch (msg) {
            case "topic_member_update_info":
                mViewRef.get().onUpdate();
                break;
        }
    }

    /**
     * 拉取话题详情
     *
     * @param topicId 话题ID
     */
    public void loadTopic(String topicId) {
        @SuppressWarnings("unchecked")
        BaseParams baseParams = new BaseParams(new InfoByTopicParams(topicId));
        // Both success and failure are delivered to the view. Any error raised by the API call or
        // by handleResult goes to the second Action1.
        addSubscribe(topicApis.getTopicById(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new rx.functions.Action1<TopicIntroduceBean>() {
                    @Override
                    public void call(TopicIntroduceBean o) {
                        // The result is taken to be a TopicIntroduceBean; any other type throws
                        // ClassCastException.
                        handleTopic(o);
                    }

                    public void handleTopic(TopicIntroduceBean topic) {
                        mViewRef.get().onGetTopicByIdSuccess(topic);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        handleError(o);
                    }

                    // The error is logged with an empty tag. Failure is reported through
                    // onInitFail, the same signal that loadTopicMembers uses.
                    public void handleError(Throwable e) {
                        LogUtil.e("", e.getMessage());
                        mViewRef.get().onInitFail();
                    }
                }));
    }


    /**
     * 获取话题前七个成员用来展示
     *
     * @param topicId 话题iD
     */
    public void loadTopicMembers(String topicId) {
        // Passes the topic id with the fixed values 1 and 7. Together these are the request behind
        // the seven-member preview.
        ListByTopicParams params = new ListByTopicParams(topicId, 1, 7);
        @SuppressWarnings("unchecked")
        BaseParams baseParams = new BaseParams(params);
        addSubscribe(topicMemberApis.getTopicMemberList(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new rx.functions.Action1<TopicMemberBean>() {
                    @Override
                    public void call(TopicMemberBean o) {
                        handleMembers(o);
                    }

                    public void handleMembers(TopicMemberBean response) {
                        mViewRef.get().onGetTopicMemberList(response);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        handleError(o);
                    }

                    // Unlike loadTopic's handler, this one does not log the error. Since both
                    // loads call onInitFail, the view cannot tell which one failed.
                    public void handleError(Throwable e) {
                        mViewRef.get().onInitFail();
                    }
                }));
    }

    /**
     * 查询合成语音信息
     *
     * @param topicId 话题ID
     * @param type    类型
     */
    public void assembleAudio(String topicId, final String type) {
        // The constructor takes type first and topicId second, the reverse of this method's
        // parameter order.
        AssemblyAudioParams params = new AssemblyAudioParams(type, topicId);
        @SuppressWarnings("unchecked")
        BaseParams baseParams = new BaseParams(params);
        addSubscribe(topicApis.assemblyAudio(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new rx.functions.Action1<AssemblyAudioBean>() {
                    @Override
                    public void call(AssemblyAudioBean o) {
                        handleAudio(o);
                    }

                    public void handleAudio(AssemblyAudioBean response) {
                        mViewRef.get().onAssemblyAudioSuccess(response);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        handleError(o);
                    }

                    // Non-API failures pass null to showError, which leaves the text to the view.
                    public void handleError(Throwable e) {
                        if (e instanceof ApiException) {
                            mViewRef.get().showError(e.getMessage());
                        } else {
                            LogUtil.e("", e.getMessage());
                            mViewRef.get().showError(null);
                        }
                    }
                }));
    }


    /**
     * 结束直播
     *
     * @param topicId 话题Id
     * @param liveId  直播Id
     */
    public void endTopic(String topicId, String liveId) {
        // liveId comes before topicId here, the reverse of this method's parameters.
        TopicManagerParams params = new TopicManagerParams(liveId, topicId);
        @SuppressWarnings("unchecked")
        BaseParams baseParams = new BaseParams(params);
        // Ending the live goes through updateTopic. The response body is ignored, and only success
        // or failure matters.
        addSubscribe(topicApis.updateTopic(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mViewRef.get().onOverTopicSuccess();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        handleError(o);
                    }

                    public void handleError(Throwable e) {
                        // Every failure leads to a view call with a fixed text. Non-API failures
                        // are logged as well.
                        if (e instanceof ApiException) {
                            mViewRef.get().showError("结束直播间失败");
                        } else {
                            LogUtil.e("", e.getMessage());
                            mViewRef.get().showError("结束直播间失败");
                        }
                    }
                }));
    }


    /**
     * 禁言
     *
     * @param topicId 话题ID
     * @param liveId  直播ID
     */
    public void setTopicBanned(String topicId, String liveId) {
        // As in endTopic, liveId is passed before topicId.
        TopicIsBannedParams params = new TopicIsBannedParams(liveId, topicId);
        @SuppressWarnings("unchecked")
        BaseParams baseParams = new BaseParams(params);
        addSubscribe(topicApis.setTopicBanned(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mViewRef.get().onTopicBannedSuccess();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        handleError(o);
                    }

                    // API errors show the server's message. Any other throwable is treated as a
                    // connectivity problem and shows a network hint.
                    public void handleError(Throwable e) {
                        if (e instanceof ApiException) {
                            mViewRef.get().showError(e.getMessage());
                        } else {
                            LogUtil.e("", e.getMessage());
                            mViewRef.get().showError("网络异常，请检查网络");
                        }
                    }
                }));
    }

    /**
     * 关注直播间
     *
     * @param liveId  直播id
     * @param topicId 话题Id
     */
    public void attentionLive(String liveId, String topicId) {
        // Here the argument order matches the method signature: liveId, then topicId.
        AttentionLiveParams params = new AttentionLiveParams(liveId, topicId);
        BaseParams baseParams = new BaseParams(params);
        // This is the only call made through liveApis.
        addSubscribe(liveApis.attentionLive(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mViewRef.get().onAttentionSuccess();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        handleError(o);
                    }

                    public void handleError(Throwable e) {
                        if (e instanceof ApiException) {
                            mViewRef.get().showError(e.getMessage());
                        } else {
                            LogUtil.e("", e.getMessage());
                            mViewRef.get().showError(null);
                        }
                    }
                }));
    }


    /***
     * 话题设置
     * @param switchFlag 设置标识 Y,N
     * @param topicId    话题ID
     * @param TopicType  话题字段
     */
    @SuppressWarnings("unchecked")
    public void switchTopic(final String switchFlag, String topicId, final String TopicType) {
        // switchFlag and TopicType are final so the anonymous subscriber can read them after the
        // request completes.
        TopicSwitchParams params = new TopicSwitchParams(switchFlag, topicId, TopicType);
        BaseParams baseParams = new BaseParams(params);
        addSubscribe(topicApis.topicSwitch(baseParams)
                .compose(RxUtil.handleResult()).subscribe(new ApiSubscriber<Object>() {

                    @Override
                    public void onSuccess(Object o) {
                        // Only the exact string "Y" counts as on. "y", "N" or null all show the
                        // close toast.
                        if ("Y".equals(switchFlag)) {
                            ToastUtil.shortShow("开启成功");
                        } else {
                            ToastUtil.shortShow("关闭成功");
                        }
                        // Both values are passed back unchanged, so the view learns which field
                        // changed and to what.
                        mViewRef.get().switchSuccess(switchFlag, TopicType);

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Failure handling is entirely whatever ApiSubscriber.onFailure does.
                        super.onFailure(e);
                    }
                }));
    }


}
