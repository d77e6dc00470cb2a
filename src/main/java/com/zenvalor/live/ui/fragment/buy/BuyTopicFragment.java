/*
 * Lists purchased topics from the presenter's topic list. A tap opens one of two detail screens,
 * chosen by the topic's type. A long press offers to hide the purchase record through askHide from
 * BaseBuyFragment.
 */
package com.zenvalor.live.ui.fragment.buy;

import android.support.v4.app.Fragment;

import com.zenvalor.live.config.LiveTypes;
import com.zenvalor.live.model.buy.NewTopicBuyRecordModel;
import com.zenvalor.live.ui.activity.topic.MediaDetailActivity;
import com.zenvalor.live.ui.activity.topic.NewTopicDetailActivity;
import com.zenvalor.live.ui.adapter.buy.BuyTopicAdapter;

public class BuyTopicFragment extends BaseBuyFragment {
    public static Fragment newInstance() {
        return new BuyTopicFragment();
    }

    @Override
    public void onCreateAdapter() {
        mAdapter = new BuyTopicAdapter(mPresenter.getTopics(), new BuyTopicAdapter.Listener() {
            @Override
            public void onClickItem(String id, String type) {
                // Types that LiveTypes.isMediaType accepts open MediaDetailActivity. Every other
                // type, as the fallback, opens NewTopicDetailActivity with the same id.
                if (LiveTypes.isMediaType(type)) {
                    MediaDetailActivity.startThisActivity(getContext(), id);
                } else {
                    NewTopicDetailActivity.startThisActivity(getContext(), id);
                }
            }

            @Override
            public void onLongClickItem(NewTopicBuyRecordModel.Record record) {
                // The hide request carries the record together with its topic id.
                askHide(record, record.getTopicId());
            }
        });
    }

    /**
     * Type value 0, the first of the five purchase tabs.
     */
    @Override
    public int onSetType() {
        return 0;
    }
}
