/*
 * Declares one argument-less callback, onConfirmSuccess, beyond IBaseView.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

public interface ILiveAbstractView extends IBaseView {

    void onConfirmSuccess();
}
