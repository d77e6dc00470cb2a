/*
 * Declares access to the view's SuperRecyclerView and an onCleanFinish callback with no arguments.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public interface IMyParticipationView extends IBaseView {

    SuperRecyclerView getRecyclerView();

    void onCleanFinish();

}
