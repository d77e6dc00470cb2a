/*
 * Adds no methods of its own beyond IBaseView.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

public interface ITopicMakeNextView extends IBaseView {
}
