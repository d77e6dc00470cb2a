/*
 * List fragment base that inflates its layout once, binds it with data binding, and passes the
 * view to ClickAspect. The join point it passes describes onCreateView. Unlike
 * BaseDataBindingFragment, it does no ButterKnife binding here.
 */
package com.zenvalor.live.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalor.live.aop.aspect.ClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class BaseListDataBindingFragment<T extends ViewDataBinding> extends NewBaseListFragment {
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;
    public T mViewBinding;

    static {
        initStaticParts();
    }

    // Describes the onCreateView execution handed to the click aspect
    private static void initStaticParts() {
        Factory factory = new Factory("BaseListDataBindingFragment.java", BaseListDataBindingFragment.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.zenvalor.live.base.BaseListDataBindingFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 21);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this,
                new Object[]{inflater, container, savedInstanceState});
        // Inflation and binding happen only while mView is null; later calls return the same view
        // and keep the existing mViewBinding.
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), container, false);
            mViewBinding = DataBindingUtil.bind(mView);
            // Reset only when a new view is inflated, not when the cached one is reused.
            isInit = false;
        }
        View view = mView;
        // The aspect receives the view whether it was just inflated or reused.
        ClickAspect.aspectOf().createView(joinPoint, view);
        return view;
    }
}
