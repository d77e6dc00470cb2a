/*
 * Adds no methods to IBaseView; implementers need only the base view's members.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;

public interface IWebView extends IBaseView {
}
