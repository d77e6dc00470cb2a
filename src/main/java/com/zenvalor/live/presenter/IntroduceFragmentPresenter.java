package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;

/**
 * Adds nothing to BasePresenter and types its view as a plain Object.
 */
public class IntroduceFragmentPresenter extends BasePresenter<Object> {
}
