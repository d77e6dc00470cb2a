/*
 * Declares no methods of its own beyond those inherited from IBaseView.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

public interface IImagePageView extends IBaseView {
}
