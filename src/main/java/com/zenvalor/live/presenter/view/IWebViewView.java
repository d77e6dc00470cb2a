package com.zenvalor.live.presenter.view;

/**
 * View of the web browser screen. It adds no callbacks; it is a PlaceholderView so that the
 * browser's WebViewPresenter (a presenter of PlaceholderView) can be attached to it.
 */
public interface IWebViewView extends PlaceholderView {
}
