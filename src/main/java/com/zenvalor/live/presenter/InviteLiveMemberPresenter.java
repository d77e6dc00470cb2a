/*
 * Fetches an invite link for one live through ILiveApis.getInviteUrl and passes the
 * InviteManagerModel to onGetInviteManagerUrlSuccess unchanged. The liveId is wrapped in
 * InfoByLiveParams and then BaseParams, passed through RxUtil.handleResult and registered with
 * addSubscribe. An ApiException shows its message. Any other failure is logged through LogUtil.e
 * with an empty tag and shown with null.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.live.InviteManagerModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ILiveApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByLiveParams;
import com.zenvalor.live.presenter.view.InviteManagerView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

public class InviteLiveMemberPresenter extends BasePresenter<InviteManagerView> {

    /**
     * Created once in the constructor from the shared BaseRetrofitClient.
     */
    private ILiveApis liveApis;

    public InviteLiveMemberPresenter() {
        this.liveApis = BaseRetrofitClient.getInstance().create(ILiveApis.class);
    }

    public void loadInviteUrl(String liveId) {
        // The payload carries only liveId.
        InfoByLiveParams params = new InfoByLiveParams(liveId);
        BaseParams<InfoByLiveParams> baseParams = new BaseParams<>(params);
        addSubscribe(liveApis.getInviteUrl(baseParams)
                .compose(RxUtil.<InviteManagerModel>handleResult())
                .subscribe(new rx.functions.Action1<InviteManagerModel>() {
                    @Override
                    public void call(InviteManagerModel inviteManagerModel) {
                        mViewRef.get().onGetInviteManagerUrlSuccess(inviteManagerModel);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            // A non-API failure shows null here, while InviteGuestPresenter shows
                            // fixed text on the same path.
                            mViewRef.get().showError(null);
                        }
                    }
                })
        );
    }
}
