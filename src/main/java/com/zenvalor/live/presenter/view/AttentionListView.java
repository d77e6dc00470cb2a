package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.AttentionModel;

import java.util.List;

/**
 * Follow list callbacks. The list arrives with two flags, so one method covers the fan and follow
 * views and both paging modes.
 */
public interface AttentionListView  extends IBaseView {


    void onInitFails();

    void onAttentionListSuccess(List<AttentionModel.Entity> list, boolean isFansLive,boolean isLoadMore);

    /**
     * Reports a follow change as a status code plus the live id it applies to.
     */
    void onAttentionSuccess(int status, String liveId);



}
