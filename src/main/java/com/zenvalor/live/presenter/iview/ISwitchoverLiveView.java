/*
 * Declares one callback delivering a SwitchoverLiveInfo list with an isBuyScrollToBottom flag.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.SwitchoverLiveInfo;

import java.util.List;

public interface ISwitchoverLiveView extends IBaseView {
    void onLiveList(List<SwitchoverLiveInfo> liveInfoBeans, boolean isBuyScrollToBottom);
}
