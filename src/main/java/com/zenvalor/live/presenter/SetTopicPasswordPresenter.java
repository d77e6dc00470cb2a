/*
 * Sets a password on a topic. It fills UpdateTopicParams with the live id, topic id, the type
 * "encrypt" and the password, sends them through ITopicApis.dealTopic, and tells the PasswordView
 * on success. The returned CreateTopicModel is not read. On failure, an ApiException's message is
 * shown; any other throwable is logged and replaced by a fixed message.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.CreateTopicModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.UpdateTopicParams;
import com.zenvalor.live.presenter.view.PasswordView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

import rx.Subscription;
import rx.functions.Action1;

public class SetTopicPasswordPresenter extends BasePresenter<PasswordView> {

    private ITopicApis topicApis;

    /**
     * The service is built once and reused for every call.
     */
    public SetTopicPasswordPresenter() {
        this.topicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
    }

    /**
     * The three strings are not checked locally and go into the params as given.
     */
    public void setPassword(String liveId, String topicId, String password) {
        UpdateTopicParams updateTopicParams = new UpdateTopicParams();
        updateTopicParams.setLiveId(liveId);
        updateTopicParams.setTopicId(topicId);
        // "encrypt" is the only type this presenter ever sets on the request.
        updateTopicParams.setType("encrypt");
        updateTopicParams.setPassword(password);
        final BaseParams<UpdateTopicParams> requestParam = new BaseParams<>(updateTopicParams);
        // handleResult is typed to CreateTopicModel to match the dealTopic response.
        Subscription subscription = topicApis.dealTopic(requestParam)
                .compose(RxUtil.<CreateTopicModel>handleResult())
                .subscribe(new Action1<CreateTopicModel>() {
                    @Override
                    public void call(CreateTopicModel data) {
                        handleSetResult(data);
                    }

                    // Only success is signalled; the response data is ignored.
                    private void handleSetResult(CreateTopicModel data) {
                        mViewRef.get().onSetPasswordSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        handleSetError(t);
                    }

                    // API errors show the server message; anything else is logged and shows the
                    // fixed password-change failure text.
                    private void handleSetError(Throwable t) {
                        if (t instanceof ApiException) {
                            mViewRef.get().showError(t.getMessage());
                        } else {
                            LogUtil.e("", t.getMessage());
                            mViewRef.get().showError("修改密码失败");
                        }
                    }
                });
        addSubscribe(subscription);
    }
}
