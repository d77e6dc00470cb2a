/*
 * Fragment base that inflates its layout once, binds it with data binding and ButterKnife, and
 * hands the resulting view to ClickAspect. The static part is built once at class load. Each
 * onCreateView call wraps its three arguments into a join point and passes that, with the view, to
 * the aspect's createView.
 */
package com.zenvalor.live.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.component.NewBaseFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class BaseDataBindingFragment<T extends ViewDataBinding> extends NewBaseFragment {
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;
    public T mViewBinding;

    static {
        initStaticParts();
    }

    // Describes the onCreateView execution handed to the click aspect
    private static void initStaticParts() {
        Factory factory = new Factory("BaseDataBindingFragment.java", BaseDataBindingFragment.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.zenvalor.live.base.BaseDataBindingFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 25);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this,
                new Object[]{inflater, container, savedInstanceState});
        // While mView is non-null, later calls skip inflation and reuse the cached view along with
        // the existing binding.
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), container, false);
            mViewBinding = DataBindingUtil.bind(mView);
            isInit = false;
        }
        // ButterKnife binds on every call, including when mView is reused, and the new unbinder
        // replaces mUnBinder.
        mUnBinder = ButterKnife.bind(this, mView);
        View view = mView;
        // The aspect gets the view whether it was just inflated or reused.
        ClickAspect.aspectOf().createView(joinPoint, view);
        return view;
    }


}
