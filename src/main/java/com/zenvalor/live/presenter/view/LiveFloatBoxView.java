/*
 * Live float box callbacks: init result, topic creation count, showing the float box dialog,
 * adapter refresh, and live switching.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.live.LiveFloatBoxModel;

public interface LiveFloatBoxView extends IBaseView{

    void onInitSuccess();

    void onInitError(String errorCode);

    void getCreateTopicTimesSuccess(int times);

    void showFloatBoxDialog(LiveFloatBoxModel.LiveFloatBox data);

    void adapterNotify();

    void switchoverLive();
}
