/*
 * Declares callbacks for a ManagerModel page with enableLoadMore, and member deletion reported by
 * list position.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.manager.ManagerModel;

public interface ILiveManagerMemberView extends IBaseView {
    void onGetMemberSuccess(ManagerModel model, boolean enableLoadMore);

    void onDeleteMemberSuccess(int position);
}
