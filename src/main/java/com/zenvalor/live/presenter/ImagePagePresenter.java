package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.presenter.view.BlankView;

/**
 * Adds nothing to BasePresenter and is bound to a BlankView.
 */
public class ImagePagePresenter extends BasePresenter<BlankView> {
}
