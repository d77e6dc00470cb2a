/*
 * Shows the channels of one live room as a paged, pull-to-refresh list and lets the user open or
 * delete a channel. startThisActivity puts the live id and role into the intent. onCreate reads
 * them, along with the account token, in initData before initUI wires the views and starts the
 * first load. The first load, refresh, load-more, retry tap and the reload after a delete all go
 * through tryGetChannelList. It leaves page bookkeeping to one ChannelListRequest and merges each
 * reply into mChannelListBeanList, which the adapter holds by reference. The loading dialog opened
 * in initUI is closed by the first request's callbacks or by the offline branch.
 */
package com.zenvalor.live.activity.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.channel.adapter.ChannelListAdapter;
import com.zenvalor.live.model.channel.ChannelListBean;
import com.zenvalor.live.activity.channel.model.ChannelParamsInfo;
import com.zenvalor.live.activity.channel.model.JTBChannelListInfo;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.CommonDialog;
import com.zenvalor.live.widget.LoadingDialog;
import com.zenvalor.live.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChannelListActivity extends BasicActivity implements View.OnClickListener {


    /**
     * The adapter keeps this exact list, so it is changed in place with clear and addAll and never
     * reassigned; each change must be followed by notifyDataSetChanged.
     */
    private List<ChannelListBean> mChannelListBeanList = new ArrayList<>();
    /**
     * Gates the offline check in tryGetChannelList; no shown code sets it to false, so that check
     * runs before every request.
     */
    private boolean mIsFistLoad = true;
    private String mToken;
    private XRecyclerView mRecyclerView;
    private ChannelListAdapter mChannelListAdapter;
    /**
     * Holds the page counter and has-more flag between calls, so every list request of this screen
     * must go through this one instance.
     */
    private ChannelListRequest mChannelListRequest;
    private LoadingDialog mLoading;
    private String mLiveId;
    private TextView mToolBarTitle;
    private LinearLayout mNetView;
    private String mRole;

    /**
     * The extra keys "liveId" and "role" must match the ones read in initData.
     */
    public static void startThisActivity(Context context, String liveId,String role){
        Intent mIntent = new Intent(context,ChannelListActivity.class);
        mIntent.putExtra("liveId",liveId);
        mIntent.putExtra("role",role);
        context.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list_main);
        mLoading = new LoadingDialog(this);
        mChannelListRequest = new ChannelListRequest();
        // initData must run before initUI, because initUI hands mRole to the adapter and fires the
        // first request with mLiveId and mToken.
        initData();
        initUI();
    }

    private void initUI() {

        // Shown before the first request; closed by whichever callback ends it, or at once when
        // the device is offline.
        mLoading.show(ResourceHelper.getString(R.string.loading_hint));
        mToolBarTitle = (TextView) findViewById(R.id.toolbar_title);
        mToolBarTitle.setText(ResourceHelper.getString(R.string.channel_list_title_text));
        mNetView = (LinearLayout) findViewById(R.id.ll_net);
        mNetView.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rv_channel_list);
        // The adapter receives the backing list itself, not a copy made here.
        mChannelListAdapter = new ChannelListAdapter(this, mChannelListBeanList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mChannelListAdapter);
        mChannelListAdapter.setRole(mRole);
        //刷新、和加载更多的回调
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh makes ChannelListRequest reset to page 1.
                tryGetChannelList(mLiveId, false);

            }

            @Override
            public void onLoadMore() {
                // Load-more makes ChannelListRequest advance one page.
                tryGetChannelList(mLiveId, true);
            }
        });

        //频道的点击和删除回调
        mChannelListAdapter.setChannelListItemCallback(new ChannelListAdapter.ChannelListItemCallback() {
            @Override
            public void onChannelListItemClick(String channelId) {
                // Taps that FastClickUtils reports as too quick are dropped, so repeated taps do
                // not open several detail screens.
                if (!FastClickUtils.isFastClick()) {
                    turnToChannelDetail(mLiveId, channelId);
                }

            }

            @Override
            public void onChannelDeleteClick(String channelId) {

                final String mChannelId = channelId;
                final CommonDialog dialog = new CommonDialog(ChannelListActivity.this);
                dialog.show();
                dialog.setMsg(ResourceHelper.getString(R.string.channel_delete_hint));
                dialog.setOnClickYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete is sent only when the user confirms, and carries the token
                        // and the chosen channel id.
                        ChannelParamsInfo channelParamsInfo = new ChannelParamsInfo();
                        channelParamsInfo.setToken(mToken);
                        channelParamsInfo.setChannelId(mChannelId);
                        mChannelListRequest.deleteChannelRequest(channelParamsInfo, new ChannelListRequest.DeleteChannelResultCallback() {
                            @Override
                            public void onResultFail(int errorType, String message) {
                                dialog.dismiss();
                                showToast(message);
                            }

                            @Override
                            public void onResultSuccess(BaseModel baseModel) {
                                dialog.dismiss();
                                // The status code arrives as a string, and a non-numeric value
                                // makes parseInt throw. Only 200 counts as deleted. That case
                                // reloads from page 1 so the removed row disappears; any other
                                // code shows the server's message.
                                int stateCode = Integer.parseInt(baseModel.getStatusCode());
                                if (200 == stateCode) {
                                    showToast(ResourceHelper.getString(R.string.channel_delete_success_text));
                                    tryGetChannelList(mLiveId, false);
                                } else {
                                    showToast(baseModel.getMsg());
                                }
                            }
                        });
                    }
                });
                dialog.setOnClickCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // The first load goes out as a refresh, so the page counter starts at 1.
        tryGetChannelList(mLiveId, false);
    }

    private void turnToChannelDetail(String liveId, String channelId) {
        // The detail screen receives both ids under the keys "channelId" and "liveId".
        Intent intent = new Intent(this, ChannelDetailActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("liveId", liveId);
        startActivity(intent);
    }

    private void initData() {

        mToken = AccountManager.getInstance().getAccountInfo().getToken();
        mLiveId = getIntent().getStringExtra("liveId");
        mRole = getIntent().getStringExtra("role");
    }

    private void tryGetChannelList(String liveId, final boolean isMore) {

        // Offline, the retry view replaces the list but the request below is still sent; its
        // failure callback closes the refresh indicator.
        if (mIsFistLoad) {
            boolean isNet = Utils.isNetworkAvailable(this);
            if (!isNet) {
                if (mLoading != null) {
                    mLoading.cancel();
                }
                //无网络显示网络加载不出来的布局
                mNetView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }

        ChannelParamsInfo channelParamsInfo = new ChannelParamsInfo();
        channelParamsInfo.setToken(mToken);
        channelParamsInfo.setLiveId(liveId);
        // isMore is final so the callback can end the matching indicator, refresh or load-more.
        mChannelListRequest.startChannelListRequest(channelParamsInfo, isMore, new ChannelListRequest.RequestChannelListResultCallback() {
            @Override
            public void onResultFail(int errorType, String message) {
                // Each failure ends the indicator that matches the request kind so the list does
                // not stay in its loading state.
                mLoading.cancel();
                if (isMore) {
                    mRecyclerView.loadMoreComplete();
                } else {
                    mRecyclerView.refreshComplete();
                }
                showToast(message);
            }

            @Override
            public void onResultSuccess(JTBChannelListInfo channelListInfo) {


                // A non-numeric status string makes valueOf throw here.
                int stateCode = Integer.valueOf(channelListInfo.getStatusCode());
                if (200 == stateCode) {
                    // Empty page: a refresh clears the rows, because the server has no channels,
                    // while a load-more keeps what is shown and only ends its indicator.
                    if (channelListInfo.getData() == null || channelListInfo.getData().size() <= 0) {
                        if (!isMore) {
                            mRecyclerView.refreshComplete();
                            mChannelListBeanList.clear();
                            mChannelListAdapter.notifyDataSetChanged();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        // hasMore was set in ChannelListRequest before this callback ran, so it
                        // reflects this reply.
                        mRecyclerView.hasMore(mChannelListRequest.hasMore());
                        mLoading.cancel();
                        return;
                    }
                    // A refresh replaces the rows and a load-more appends them; for example, 10
                    // rows plus a page of 4 gives 14.
                    if (!isMore) {
                        mRecyclerView.refreshComplete();
                        mChannelListBeanList.clear();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }


                    // Brings the list back if an earlier offline call showed the retry view.
                    mNetView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.hasMore(mChannelListRequest.hasMore());
                    mChannelListBeanList.addAll(channelListInfo.getData());
                    mLoading.cancel();
                    mChannelListAdapter.notifyDataSetChanged();
                } else {
                    // A non-200 reply leaves the rows untouched and shows the server message.
                    mLoading.cancel();
                    if (isMore) {
                        mRecyclerView.loadMoreComplete();
                    } else {
                        mRecyclerView.refreshComplete();
                    }
                    showToast(channelListInfo.getMsg());
                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.ll_net:
                // The retry view reloads from page 1; it stays visible until a non-empty page
                // arrives.
                tryGetChannelList(mLiveId, false);
                break;
            default:
                break;
        }
    }


}
