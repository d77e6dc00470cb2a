/*
 * Lists purchased files from the presenter's file list, with no click handling, under type value
 * 4.
 */
package com.zenvalor.live.ui.fragment.buy;

import android.support.v4.app.Fragment;

import com.zenvalor.live.ui.adapter.buy.BuyFileAdapter;

public class BuyFileFragment extends BaseBuyFragment {
    public static Fragment newInstance() {
        return new BuyFileFragment();
    }

    @Override
    public void onCreateAdapter() {
        mAdapter = new BuyFileAdapter(mPresenter.getFiles());
    }

    @Override
    public int onSetType() {
        return 4;
    }
}
