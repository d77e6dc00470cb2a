/*
 * Reads and changes revenue-share settings for a RevenueRuleView through one IFenChengApis client.
 * loadFenChengRule fetches the rule list. updateAdmireScale sets scales for one topic.
 * updateReward sets reward terms. Each wraps its payload in BaseParams, passes it through
 * RxUtil.handleResult and registers it with addSubscribe. A load failure always ends in
 * onGetFenChengRuleFail(null). For the two updates, an ApiException shows its own message and any
 * other failure shows the fixed text "设置失败".
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.live.FenChengBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IFenChengApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.NoDataParams;
import com.zenvalor.live.net.params.SetRewardParams;
import com.zenvalor.live.net.params.UpdateFenChengParams;
import com.zenvalor.live.presenter.view.RevenueRuleView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

import java.util.List;

public class FenChengPresenter extends BasePresenter<RevenueRuleView> {

    /**
     * Created once in the constructor and used by all three requests.
     */
    private IFenChengApis fenChengApis;

    public FenChengPresenter() {
        fenChengApis = BaseRetrofitClient.getInstance().create(IFenChengApis.class);
    }

    /**
     * Sends an empty NoDataParams payload. On success the view gets only fenChengBean.getRules().
     */
    public void loadFenChengRule() {
        NoDataParams params = new NoDataParams();
        BaseParams<NoDataParams> baseParams = new BaseParams<>(params);
        addSubscribe(fenChengApis.getFenChengRule(baseParams)
                .compose(RxUtil.<FenChengBean>handleResult())
                .subscribe(new rx.functions.Action1<FenChengBean>() {
                    @Override
                    public void call(FenChengBean fenChengBean) {
                        mViewRef.get().onGetFenChengRuleSuccess(fenChengBean.getRules());
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An ApiException shows its message through showError. Every failure
                        // reports onGetFenChengRuleFail, with null.
                        if (!(throwable instanceof ApiException)) {
                            // On this branch nothing goes through showError, so the failure is
                            // only logged plus the fail callback.
                            com.orhanobut.logger.Logger.e(throwable.getMessage());
                            mViewRef.get().onGetFenChengRuleFail(null);
                        } else {
                            mViewRef.get().showError(throwable.getMessage());
                            mViewRef.get().onGetFenChengRuleFail(null);
                        }
                    }
                })
        );
    }

    /**
     * UpdateFenChengParams takes (scale, rewardScale, topicId), so topicId moves from first to
     * last. Keep that order when editing this call.
     */
    public void updateAdmireScale(String topicId, String scale, String rewardScale) {
        UpdateFenChengParams updateFenChengParams = new UpdateFenChengParams(scale, rewardScale, topicId);
        BaseParams<UpdateFenChengParams> baseParams = new BaseParams<>(updateFenChengParams);
        addSubscribe(fenChengApis.updateAdmireScale(baseParams)
                .compose(RxUtil.<Object>handleResult())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mViewRef.get().onSetAdmireScaleSuccess();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            com.orhanobut.logger.Logger.e(throwable.getMessage());
                            // Unlike the other presenters here, a non-API failure shows fixed text
                            // instead of null.
                            mViewRef.get().showError("设置失败");
                        }
                    }
                })
        );
    }

    /**
     * consultType is handed to SetRewardParams as given, with no copy or check for null or an
     * empty list.
     */
    public void updateReward(String cycleType, String diff, String scale, List<String> consultType) {
        SetRewardParams setRewardParams = new SetRewardParams(cycleType, diff, scale, consultType);
        BaseParams<SetRewardParams> baseParams = new BaseParams<>(setRewardParams);
        addSubscribe(fenChengApis.updateReward(baseParams)
                .compose(RxUtil.<Object>handleResult())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Reward success is reported through onUpdateAdmireScaleSuccess, while
                        // updateAdmireScale uses onSetAdmireScaleSuccess. The view tells the two
                        // apart only by these names.
                        mViewRef.get().onUpdateAdmireScaleSuccess();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            // This path writes the message through LogUtil.e with an empty tag
                            // instead of Logger.e.
                            LogUtil.e("", throwable.getMessage());
                            mViewRef.get().showError("设置失败");
                        }
                    }
                })
        );
    }
}
