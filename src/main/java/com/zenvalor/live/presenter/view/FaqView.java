/*
 * Reports whether loading FAQ content succeeded or failed.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;

public interface FaqView extends IBaseView{

    void onGetFaqSuccess();

    void onGetFaqFailure();
}
