/*
 * Declares callbacks for live init success with LiveInfoBean or failure with a message, an
 * attention message, and integer topic times.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.live.LiveInfoBean;

public interface ILiveHomeView extends IBaseView{

    void onLiveInitSuccess(LiveInfoBean liveInfoBean);

    void onLiveInitFail(String message);

    void onAttentionSuccess(String message);

    void onTopicTimesSuccess(int topicTimes);
}
