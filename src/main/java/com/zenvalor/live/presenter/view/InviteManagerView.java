/*
 * Delivers the InviteManagerModel once the manager invitation URL request succeeds.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.live.InviteManagerModel;

public interface InviteManagerView extends IBaseView{

    void onGetInviteManagerUrlSuccess(InviteManagerModel inviteManagerModel);
}
