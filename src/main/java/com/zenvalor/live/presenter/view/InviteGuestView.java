/*
 * Delivers the InviteGuestModel once the guest invitation URL request succeeds.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.topicsetting.InviteGuestModel;

public interface InviteGuestView extends IBaseView{

    void onGetInviteGuestUrlSuccess(InviteGuestModel inviteGuestModel);
}
