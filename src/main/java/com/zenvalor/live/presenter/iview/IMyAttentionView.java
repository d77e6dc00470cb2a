/*
 * Declares callbacks for an attention result on an id with a string state, a paged
 * AttentionModel.Entity list with two flags, and init failure.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.AttentionModel;

import java.util.List;

public interface IMyAttentionView extends IBaseView{

    void onAttentionSuccess(int id, final String isAttention);

    void onAttentionListSuccess(List<AttentionModel.Entity> entityList, boolean isLoadMore, boolean b);

    void onInitFails();
}
