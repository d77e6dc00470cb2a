/*
 * Declares one callback, onSetPasswordSuccess, with no arguments, beyond IBaseView.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

public interface ISetTopicPasswordView extends IBaseView {
    void onSetPasswordSuccess();
}
