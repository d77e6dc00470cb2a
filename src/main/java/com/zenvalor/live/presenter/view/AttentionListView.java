package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.AttentionModel;

import java.util.List;

/**
 * Follow list callbacks. The list arrives with two flags: whether it replaces the list shown, and
 * whether more pages may follow.
 */
public interface AttentionListView  extends IBaseView {


    void onInitFails();

    void onAttentionListSuccess(List<AttentionModel.Entity> list, boolean isRefresh,boolean hasMore);

    /**
     * Reports a follow change as a status code plus the live id it applies to.
     */
    void onAttentionSuccess(int status, String liveId);



}
