/*
 * Shows purchased VIP memberships in a two-column grid built from the presenter's VIP list.
 * Tapping an entry opens that live room's home screen by id.
 */
package com.zenvalor.live.ui.fragment.buy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;

import com.zenvalor.live.R;
import com.zenvalor.live.ui.activity.live.LiveHomeActivity;
import com.zenvalor.live.ui.adapter.buy.BuyVIPAdapter;
import com.zenvalor.live.util.ResourceHelper;

public class BuyVIPFragment extends BaseBuyFragment {
    public static Fragment newInstance() {
        return new BuyVIPFragment();
    }

    /**
     * Two columns per row, padded on every side by the y16 dimension. The channel grid uses y10
     * instead.
     */
    @Override
    public void createAdapterBefore(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        int padding = ResourceHelper.getDimen(R.dimen.y16);
        mRecyclerView.setRecyclerPadding(padding, padding, padding, padding);
    }

    @Override
    public void onCreateAdapter() {
        mAdapter = new BuyVIPAdapter(mPresenter.getVips(), new BuyVIPAdapter.Listener() {
            @Override
            public void onClickItem(String id) {
                // The id from the clicked item goes straight to LiveHomeActivity.start.
                LiveHomeActivity.start(getContext(), id);
            }
        });
    }

    /**
     * Type value 2, unique among the five purchase tabs.
     */
    @Override
    public int onSetType() {
        return 2;
    }
}
