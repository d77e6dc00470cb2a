/*
 * Presenter for SimpleView that declares nothing beyond BasePresenter.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.presenter.view.SimpleView;

public class SetFixationRewardPresenter extends BasePresenter<SimpleView> {
}
