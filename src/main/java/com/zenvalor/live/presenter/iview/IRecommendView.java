/*
 * Adds no methods beyond the IBaseView contract it extends.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

public interface IRecommendView extends IBaseView{
}
