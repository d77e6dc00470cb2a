/*
 * Revenue rule callbacks: rule text list or error code, and success of setting or updating the
 * admire scale.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;

import java.util.List;

public interface RevenueRuleView extends IBaseView{

    void onGetFenChengRuleSuccess(List<String> ruleList);

    void onGetFenChengRuleFail(String errorCode);

    void onUpdateAdmireScaleSuccess();

    void onSetAdmireScaleSuccess();
}
