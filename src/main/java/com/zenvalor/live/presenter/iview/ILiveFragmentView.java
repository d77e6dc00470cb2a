/*
 * Declares a setView hook, two navigation callbacks, and an integer topic-times result.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

public interface ILiveFragmentView extends IBaseView{

    void setView();

    void goToMyLive();

    void goToLiveCenter();

    void getCreateTopicTimesSuccess(int topicTimes);
}
