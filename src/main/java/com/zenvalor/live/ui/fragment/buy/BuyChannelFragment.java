/*
 * Shows purchased channels as a two-column grid on top of BaseBuyFragment, which supplies the
 * recycler view, presenter, adapter field and askHide. The recycler is set up in
 * createAdapterBefore. The adapter is then built from the presenter's channel list. A tap on a
 * channel opens its home screen. A long press asks to hide that purchase record.
 */
package com.zenvalor.live.ui.fragment.buy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;

import com.zenvalor.live.R;
import com.zenvalor.live.model.buy.NewChannelBuyRecordModel;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.adapter.buy.BuyChannelAdapter;
import com.zenvalor.live.util.ResourceHelper;

public class BuyChannelFragment extends BaseBuyFragment {
    public static Fragment newInstance() {
        return new BuyChannelFragment();
    }

    /**
     * Puts two items in each row and applies the same y10 dimension as padding on all four sides
     * of the recycler.
     */
    @Override
    public void createAdapterBefore(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        int padding = ResourceHelper.getDimen(R.dimen.y10);
        mRecyclerView.setRecyclerPadding(padding, padding, padding, padding);
    }

    @Override
    public void onCreateAdapter() {
        // The adapter draws from the presenter's channel list. Its listener turns a tap into a
        // channel home intent for that id, and a long press into askHide.
        mAdapter = new BuyChannelAdapter(mPresenter.getChannels(), new BuyChannelAdapter.Listener() {
            @Override
            public void onClickItem(String id) {
                Intent intent = NewChannelHomeActivity.newIntent(getContext(), id);
                startActivity(intent);
            }

            @Override
            public void onLongClickItem(NewChannelBuyRecordModel.Record record) {
                // The record's channel id is passed alongside the record itself.
                askHide(record, record.getChannelId());
            }
        });
    }

    /**
     * Returns type value 1. The sibling tabs return 0 for topics, 2 for VIP, 3 for gifts and 4 for
     * files, so each tab has its own value.
     */
    @Override
    public int onSetType() {
        return 1;
    }
}
