package com.zenvalor.live.fragment;

import android.support.v4.app.Fragment;

/**
 * Lazy-loading fragment of the old screens: isVisible follows setUserVisibleHint, and lazyLoad is
 * called each time the fragment becomes visible (subclasses guard against repeated loads).
 */
public abstract class BaseFragment extends Fragment {
    /** Whether the page is the one the user sees. */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
