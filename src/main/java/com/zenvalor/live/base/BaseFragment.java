package com.zenvalor.live.base;

import android.content.Context;
import android.os.Bundle;

import com.zenvalor.live.component.NewBaseFragment;

/**
 * MVP fragment: the presenter from createPresenter is attached with this fragment as its view in
 * onCreate and detached in onDestroy. mActivity is the hosting screen.
 */
public abstract class BaseFragment<V extends IBaseView, T extends BasePresenter<? super V>> extends NewBaseFragment {
    protected T mPresenter;
    protected QLActivity mActivity;

    protected abstract T createPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // Unchecked: the subclass must implement V.
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
