/*
 * View contract for the mine screen: setters for user name and head image, and callbacks for a
 * loaded live list, the live view and download-state changes.
 */
package com.zenvalor.live.ui.fragment.mine;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.switchover.LiveListBean;

public interface IMyView extends IBaseView {

    void setUserName(String userName);

    void setHeadImage(String imgUrl);

    void getLiveListSuccess(LiveListBean liveListBean);

    void setLiveView();

    void onDownloadStateChange();
}
