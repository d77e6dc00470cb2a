/*
 * Declares callbacks that show live room info and a function panel, switch lives, and deliver an
 * integer topic-times count.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.live.FunctionPanelBean;
import com.zenvalor.live.model.live.LiveInfoBean;

public interface ILiveRoomView extends IBaseView { 
    void showLiveRoomInfoByIdData(LiveInfoBean liveRoomBean); 

    void showBottomItemData(FunctionPanelBean bean);

    void switchoverLive();

    void getCreateTopicTimesSuccess(int topicTimes);
}
