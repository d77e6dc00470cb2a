/*
 * Presenter for PlaceholderView that adds nothing to BasePresenter.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.presenter.view.PlaceholderView;

public class WebViewPresenter extends BasePresenter<PlaceholderView> {
}
