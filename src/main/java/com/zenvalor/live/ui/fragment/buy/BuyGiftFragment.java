/*
 * Lists gifts the user has bought, built from the presenter's gift list. A tap opens a web page
 * chosen from the record's type and id.
 */
package com.zenvalor.live.ui.fragment.buy;

import android.support.v4.app.Fragment;

import com.zenvalor.live.common.WebLinks;
import com.zenvalor.live.model.buy.GiftBuyRecordModel;
import com.zenvalor.live.ui.activity.web.WebViewBrowser;
import com.zenvalor.live.ui.adapter.buy.BuyGiftAdapter;

public class BuyGiftFragment extends BaseBuyFragment {
    public static Fragment newInstance() {
        return new BuyGiftFragment();
    }

    @Override
    public void onCreateAdapter() {
        mAdapter = new BuyGiftAdapter(mPresenter.getGifts(), new BuyGiftAdapter.Listener() {
            @Override
            public void onClickItem(GiftBuyRecordModel.Record model) {
                // Only "topic" and "channel" records get a page, from topicUrl or channelUrl. Any
                // other type, including null, falls through and nothing opens.
                String type = model.getType();
                if ("topic".equals(type)) {
                    WebViewBrowser.startWebView(getContext(), WebLinks.topicUrl(model.getId()));
                } else if ("channel".equals(type)) {
                    WebViewBrowser.startWebView(getContext(), WebLinks.channelUrl(model.getId()));
                }
            }
        });
    }

    /**
     * Type value 3, distinct from the 0, 1, 2 and 4 used by the other purchase tabs.
     */
    @Override
    public int onSetType() {
        return 3;
    }
}
