/*
 * Declares a single callback, delivering an InviteManagerModel, beyond what IBaseView requires.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.live.InviteManagerModel;

public interface IInviteLiveMemberView extends IBaseView {
    /**
     * 获取管理员邀请链接成功
     *
     * @param model
     */
    void onGetInviteManagerUrlSuccess(InviteManagerModel model);
}
