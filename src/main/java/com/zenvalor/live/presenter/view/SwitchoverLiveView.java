/*
 * Delivers a list of SwitchoverLiveInfo items, with isLast marking whether it is the final one.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.SwitchoverLiveInfo;

import java.util.List;

public interface SwitchoverLiveView extends IBaseView{
    void onLiveList(List<SwitchoverLiveInfo> list, boolean isLast);
}
