/*
 * Adds no methods; implementers only need to satisfy IBaseView's contract.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

public interface IIntroduceFragmentView extends IBaseView {
}
