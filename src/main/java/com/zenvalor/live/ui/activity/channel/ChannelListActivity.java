/*
 * Shows the channels of one live session as a paged, refreshable list and lets the user open or
 * delete a channel. startThisActivity puts the live id and a role into the Intent, and
 * onCreateViewAfter reads them back. It then builds the adapter over a shared list and asks
 * ChannelListPresenter for the first page. The presenter reports pages back through
 * loadingComplete and confirmed deletions through showDeleteChannelData. Both callbacks change
 * mList in place and then notify the adapter, so the adapter and the activity must keep sharing
 * that one list instance.
 */
package com.zenvalor.live.ui.activity.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseListActivity;
import com.zenvalor.live.model.channel.ChannelListBean;
import com.zenvalor.live.presenter.ChannelListPresenter;
import com.zenvalor.live.presenter.iview.IChannelListView;
import com.zenvalor.live.ui.adapter.channel.ChannelListAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.CommonDialog;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChannelListActivity extends BaseListActivity<IChannelListView, ChannelListPresenter>
        implements IChannelListView, View.OnClickListener{

    /**
     * These keys must match between startThisActivity, which writes the extras, and initParam,
     * which reads them.
     */
    private static String LIVEID = "LIVEID";
    private static String ROLE = "ROLE";
    @BindView(R.id.rv_girl_content)
    SuperRecyclerView mRecyclerView;
    @BindView(R.id.text_title)
    TextView tvTitle;

    View ivEmpty;
    View tvEmpty;
    View mEmptyView;

    List<ChannelListBean> mList;
    ChannelListAdapter mAdapter;

    private String mLiveId;
    private String mRole;

    CommonDialog commonDialog;

    //启动Activity的方法
    public static void startThisActivity(Context context, String liveId, String role) {

        Intent intent = new Intent(context,ChannelListActivity.class);
        intent.putExtra(LIVEID,liveId);
        intent.putExtra(ROLE,role);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateViewAfter(Bundle savedInstanceState) {
        // The extras are read first, because both the adapter's role and the presenter's first
        // request need them.
        initParam();
        showLoadingDialog("正在加载数据...");
        tvTitle.setText("频道列表");

        mList = new ArrayList<>();
        // The adapter holds this very list object, so later clear, addAll and remove calls only
        // need a notifyDataSetChanged.
        mAdapter = new ChannelListAdapter(this,mList);
        mAdapter.setRole(mRole);
        mPresenter.refresh(mLiveId);

        // This callback refers to commonDialog even though the dialog is created a few lines
        // below. That works because the dialog is only used when a row is clicked, and by then
        // onCreateViewAfter has returned.
        mAdapter.setChannelListItemCallback(new ChannelListAdapter.ChannelListItemCallback() {
            @Override
            public void onChannelListItemClick(String channelId) {
                Intent intent = new Intent(ChannelListActivity.this,ChannelDetailActivity.class);
                // ChannelDetailActivity is opened with the clicked channel's id under the key
                // "channelId".
                intent.putExtra("channelId",channelId);
                startActivity(intent);
            }

            @Override
            public void onChannelDeleteClick(final ChannelListBean channelListBean) {
                // The yes-listener is replaced on every delete click, so confirming always deletes
                // the row that opened the dialog most recently.
                commonDialog.setOnClickYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.deleteChannel(channelListBean);
                        commonDialog.dismiss();
                    }
                });
                commonDialog.show();
            }
        });

        commonDialog = new CommonDialog(this);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setMsg("是否删除频道？");
        commonDialog.setOnClickCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });



        findViewById(R.id.iv_back).setOnClickListener(this);

        // The list's empty view is fetched here, but the visibility changes below only touch the
        // text and the retry icon.
        mEmptyView = mRecyclerView.getEmptyView();
        tvEmpty = findViewById(R.id.tvEmpty);
        ivEmpty = findViewById(R.id.iv_try_load);
        // The hint starts hidden so it does not flash while the first page is loading.
        setEmptyView(View.INVISIBLE);

    }

    /////////-----Empty view-----///////////////////////////////////////////////////////////////////
    private void setEmptyView(int status){
        tvEmpty.setVisibility(status);
        ivEmpty.setVisibility(status);
    }

    ////////-----Param-----///////////////////////////////////////////////////////////////////////
    private void initParam()  {
        mLiveId = getIntent().getStringExtra(LIVEID);
        mRole = getIntent().getStringExtra(ROLE);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return mRecyclerView;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh asks again for the first page of the same live id.
        mPresenter.refresh(mLiveId);
    }

    @Override
    public void showError(String msg) {
        ToastUtil.shortShow(msg);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_channellist;
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        mPresenter.loadMore(mLiveId);

    }

    @Override
    public void loadingComplete(List<ChannelListBean> channelListBsenList , boolean isRefresh) {

        // On a refresh the old rows are dropped first, so the new first page replaces them instead
        // of being added after them.
        if(isRefresh){
            mList.clear();
        }

        // A full page is taken to mean 10 items. A page of 10 turns on load-more; a page of 7
        // turns it off, because it is read as the last page.
        if (channelListBsenList.size() == 10) {
            mRecyclerView.setHasMore(true);
        } else {
            mRecyclerView.setHasMore(false);
        }
        mList.addAll(channelListBsenList);
        mAdapter.notifyDataSetChanged();
        // The loading dialog opened in onCreateViewAfter is closed here, once any page has
        // arrived, whether from a refresh or from load-more.
        hideLoadingDialog();
        // The hint is shown only while the list holds no items.
        setEmptyView(mList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public SuperRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void showDeleteChannelData(ChannelListBean ChannelListBean) {
        // The row is removed by object equality with the bean that the dialog handed to
        // deleteChannel.
        mList.remove(ChannelListBean);
        mAdapter.notifyDataSetChanged();
        commonDialog.dismiss();
    }

    @Override
    protected ChannelListPresenter createPresenter() {
        return new ChannelListPresenter();
    }
    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so any other id does nothing.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
