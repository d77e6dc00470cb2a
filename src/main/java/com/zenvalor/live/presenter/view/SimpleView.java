/*
 * Marker view that declares no methods beyond IBaseView.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;

public interface SimpleView extends IBaseView {
}
