/*
 * Activity base that inflates its layout through data binding and keeps the generated binding in
 * mViewBinding for subclasses.
 */
package com.zenvalor.live.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;

public abstract class BaseDataBindingActivity<T extends ViewDataBinding> extends QLActivity {
    public T mViewBinding;
    @Override
    protected void onBindView() {
        mViewBinding = DataBindingUtil.setContentView(this, getLayoutId());
    }
}
