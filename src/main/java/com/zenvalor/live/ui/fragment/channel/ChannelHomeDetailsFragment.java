/*
 * Shows a channel's profile entries in a list with no paging, with the channel abstract pinned at
 * the top as a "text" entry when one is set. newInstance stores the channel id in the arguments.
 * onActivityCreatedAfter reads the id, builds the adapter over mAbstractList and asks the
 * presenter for profiles. The presenter answers through onChannelAbstractSuccess,
 * onChannelAbstractFail or showError. Refresh and the error button both reload through onLoad.
 * setmChannelAbstract can arrive before or after the load, and addAbstractItem keeps the pinned
 * entry current either way.
 */
package com.zenvalor.live.ui.fragment.channel;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseListFragment;
import com.zenvalor.live.model.channel.ChannelAbstractInfo;
import com.zenvalor.live.model.channel.ChannelProfileModel;
import com.zenvalor.live.presenter.ChannelHomeDetailsPresenter;
import com.zenvalor.live.presenter.iview.IChannelHomeDetailsView;
import com.zenvalor.live.ui.adapter.channel.ChannelAbstractAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChannelHomeDetailsFragment extends BaseListFragment<IChannelHomeDetailsView, ChannelHomeDetailsPresenter>
        implements IChannelHomeDetailsView, View.OnClickListener {

    @BindView(R.id.channel_abstract_list)
    public SuperRecyclerView mRecyclerView;
    @BindView(R.id.error_view)
    public View mErrorView;

    private ChannelAbstractAdapter mAbstractAdapter;
    /**
     * Shared with the adapter by reference, so edits here appear after notifyDataSetChanged.
     */
    private List<ChannelAbstractInfo> mAbstractList = new ArrayList<>();
    private String mChannelId;
    private String mChannelAbstract;
    /**
     * Cleared by the first success. After that, failures keep the existing list instead of
     * swapping in the error view.
     */
    private boolean mIsFirstRequest = true;

    public static ChannelHomeDetailsFragment newInstance(String channelId) {
        ChannelHomeDetailsFragment instance = new ChannelHomeDetailsFragment();
        Bundle bundle =new Bundle();
        bundle.putString("channelId", channelId);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Before onActivityCreatedAfter the adapter is still null, so only the list is updated. The
     * abstract appears once the adapter is built over that same list.
     */
    public void setmChannelAbstract(String abstractLable) {
        this.mChannelAbstract = abstractLable;
        addAbstractItem();
        if (mAbstractAdapter != null){
            mAbstractAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_details_home_channel;
    }

    @Override
    public void onActivityCreatedAfter(Bundle savedInstanceState, View view) {
        mChannelId = getArguments().getString("channelId");
        // Paging is off here, and onMoreAsked is left empty to match.
        mRecyclerView.setHasMore(false);
        mView.findViewById(R.id.btn_error).setOnClickListener(this);
        mAbstractAdapter = new ChannelAbstractAdapter(getContext(), mAbstractList);
        onLoad();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAbstractAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return mRecyclerView;
    }

    @Override
    public void onLoad() {
        mPresenter.getProfiles(mChannelId);
    }

    @Override
    protected ChannelHomeDetailsPresenter createPresenter() {
        return new ChannelHomeDetailsPresenter();
    }

    /**
     * Only hides the dialog and shows the message. The list and error view keep their current
     * visibility.
     */
    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
    }

    @Override
    public void onChannelAbstractSuccess(ChannelProfileModel bean) {
        hideLoadingDialog();
        mIsFirstRequest = false;
        mRecyclerView.setLoadComplete(true);
        mRecyclerView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mAbstractList.clear();
        // The list was just cleared, so addAbstractItem only inserts the abstract. Running it
        // before addAll puts the abstract at index 0, ahead of the profiles. bean.getProfiles()
        // must be non-null for addAll.
        addAbstractItem();
        mAbstractList.addAll(bean.getProfiles());
        mAbstractAdapter.notifyDataSetChanged();
    }

    /**
     * Example: with [text "old", image] and abstract "new", "old" is removed and "new" inserted,
     * giving [text "new", image]. With an empty abstract, the leading text entry is only removed.
     */
    private void addAbstractItem() {
        //首项为 text 类型的简介时先移除，再按当前简介重新插入到首位
        if (mAbstractList.size()>0) {
            String type = mAbstractList.get(0).getType();
            if ("text".equals(type)) mAbstractList.remove(0);
        }
        if (!TextUtils.isEmpty(mChannelAbstract)) {
            ChannelAbstractInfo abstractInfo = new ChannelAbstractInfo();
            abstractInfo.setType("text");
            abstractInfo.setMsg(mChannelAbstract);
            mAbstractList.add(0, abstractInfo);
        }
    }

    @Override
    public void onChannelAbstractFail() {
        hideLoadingDialog();
        mRecyclerView.setLoadComplete(true);
        if (mIsFirstRequest){
            mRecyclerView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        //不需要
    }

    @Override
    public void onRefresh() {
        onLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_error:
                // Shows the loading dialog before retrying. Each presenter callback hides it
                // again.
                showLoadingDialog();
                onLoad();
                break;
            default:
                break;
        }
    }
}
