/*
 * Declares callbacks for loading a live by id, saving live info with success or a code-and-message
 * failure, and init failure.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.live.LiveInfoBean;

public interface ILiveManagerView extends IBaseView {
    void onGetLiveByIdSuccess(LiveInfoBean model);

    void onSetLiveInfoSuccess();

    void onSetLiveInfoFail(String code, String message);

    void onInitFail(String message);
}
