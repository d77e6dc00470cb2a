/*
 * Requests a guest invitation for one live and topic through ITopicApis.inviteGuest and passes the
 * returned InviteGuestModel to the view unchanged. The request is wrapped in BaseParams, passes
 * through RxUtil.handleResult and is registered with addSubscribe. An ApiException shows its own
 * message. Any other failure is logged through LogUtil.e with an empty tag and shown as the fixed
 * text "网络异常，请检查网络".
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.topicsetting.InviteGuestModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InviteGuestParams;
import com.zenvalor.live.presenter.view.InviteGuestView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

public class InviteGuestPresenter extends BasePresenter<InviteGuestView> {

    /**
     * Created once in the constructor from the shared BaseRetrofitClient.
     */
    private ITopicApis topicApis;

    public InviteGuestPresenter() {
        this.topicApis = BaseRetrofitClient.getInstance().create(ITopicApis.class);
    }

    public void inviteGuest(String liveId, String topicId) {
        // InviteGuestParams takes (liveId, topicId), the same order as this method.
        InviteGuestParams params = new InviteGuestParams(liveId, topicId);
        BaseParams<InviteGuestParams> baseParams = new BaseParams<>(params);
        addSubscribe(topicApis.inviteGuest(baseParams)
                .compose(RxUtil.<InviteGuestModel>handleResult())
                .subscribe(new rx.functions.Action1<InviteGuestModel>() {
                    @Override
                    public void call(InviteGuestModel inviteGuestModel) {
                        mViewRef.get().onGetInviteGuestUrlSuccess(inviteGuestModel);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            // Here a non-API failure shows fixed text, while the other presenters
                            // pass null.
                            mViewRef.get().showError("网络异常，请检查网络");
                        }
                    }
                })
        );
    }
}
