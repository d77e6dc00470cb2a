/*
 * Adds no methods of its own; implementers satisfy only IBaseView.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

public interface ISetFixationRewardView extends IBaseView {
}
