/*
 * Callbacks for member management: a loaded page with whether more exist, and deletion at a
 * position.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.manager.ManagerModel;

public interface ManagerMemberView extends IBaseView {

    void onGetMemberSuccess(ManagerModel model, boolean hasMore);

    void onDeleteMemberSuccess(int pos);
}
