/*
 * Declares one callback delivering an InviteGuestModel when the guest invite URL request succeeds.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.topicsetting.InviteGuestModel;

public interface IInviteGuestView extends IBaseView{
    void onGetInviteGuestUrlSuccess(InviteGuestModel model);
}
