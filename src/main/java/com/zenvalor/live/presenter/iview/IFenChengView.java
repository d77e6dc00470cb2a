/*
 * Declares callbacks for FenCheng rule strings or a failure message, and for setting or updating
 * the admire scale.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

import java.util.List;

public interface IFenChengView extends IBaseView {
    void onGetFenChengRuleSuccess(List<String> ruleModel);
    void onSetAdmireScaleSuccess();
    void onUpdateAdmireScaleSuccess();
    void onGetFenChengRuleFail(String message);
}
