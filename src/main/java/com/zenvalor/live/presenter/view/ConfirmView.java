/*
 * Single callback reporting that a confirm action succeeded.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;

public interface ConfirmView extends IBaseView {

    void onConfirmSuccess();
}
