/*
 * Shows the live rooms the user can switch to, split into rooms they created and rooms they
 * manage. The list is fetched through SwitchoverLiveRequest, which answers through onSuccess or
 * onError. The rooms are flattened into header rows and content rows in mLiveInfoList, which the
 * adapter reads directly, so this class mutates the list and then notifies the adapter. mIsRefresh
 * tells each response whether to clear the list first and whether to end the pull-refresh or the
 * load-more indicator. mIsFirstRequest decides whether a failure swaps the list for the no-network
 * panel.
 */
package com.zenvalor.live.switchover;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.LiveYanZhengAct;
import com.zenvalor.live.activity.login.LoginActivity;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.switchover.LiveBean;
import com.zenvalor.live.model.switchover.SwitchoverLiveBean;
import com.zenvalor.live.util.FastClickUtils;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.TopBar;
import com.zenvalor.live.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换房间
 */
public class SwitchoverLiveActivity extends BasicActivity implements View.OnClickListener, SwitchoverLiveRequest.LiveListCallBack {

    private SwitchoverLiveAdapter mAdapter;
    /**
     * The same list object is handed to the adapter. Changes made here become visible after
     * notifyDataSetChanged.
     */
    private List<SwitchoverLiveInfo> mLiveInfoList = new ArrayList<>();
    private SwitchoverLiveRequest mRequest;
    /**
     * True for pull-refresh, first load and retry (the list is cleared and refreshComplete runs).
     * False only after onLoadMore (rows are appended and loadMoreComplete runs).
     */
    private boolean mIsRefresh;
    private XRecyclerView mXRecyclerView;
    private boolean mIsFirstRequest = true;
    private LinearLayout mNotNet;

    @Override
    protected void setupView() {
        setContentView(R.layout.activity_switchover_live);
        new TopBar(this, ResourceHelper.getString(R.string.switchover_live_title));
        mXRecyclerView = (XRecyclerView)findViewById(R.id.switchover_live_list_view);
        mNotNet = (LinearLayout) findViewById(R.id.ll_net);
        init();
    }


    private void init(){
        // The launching intent must carry extras, or getExtras() returns null and this throws. A
        // missing live id leaves the adapter with null, so no row is checked.
        String switchoverLiveId = getIntent().getExtras().getString(SwitchoverLiveConfig.PARAMS_LIVE_ID);
        mRequest = new SwitchoverLiveRequest();
        mAdapter = new SwitchoverLiveAdapter(this,mLiveInfoList,switchoverLiveId);
        mRequest.setLiveListCallBack(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(manager);
        mXRecyclerView.setAdapter(mAdapter);
        mXRecyclerView.setPullRefreshEnabled(true);
        mXRecyclerView.setVisibility(View.VISIBLE);
        mXRecyclerView.setLoadingMoreEnabled(false);
        mNotNet.setVisibility(View.GONE);
        initData();
    }

    /**
     * Only prepares state and shows the loading dialog. Each caller then issues getLiveList
     * itself.
     */
    private void initData() {
        mIsRefresh = true;
        mXRecyclerView.hasMore(true);
        loading(ResourceHelper.getString(R.string.foot_loading));
    }

    @Override
    protected void addListener() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
                mRequest.getLiveList(mIsRefresh);
            }
            @Override
            public void onLoadMore() {
                // Marks the next response as an append, so onSuccess keeps the existing rows and
                // refresh() ends the load-more indicator.
                mIsRefresh = false;
                mRequest.getLiveList(mIsRefresh);
            }
        });

        mAdapter.setOnItemClickListener(new SwitchoverLiveAdapter.OnItemClickListener() {
            @Override
            public void onMakeLiveClickListener() {
                //前往生成直播间的验证
                LiveYanZhengAct.startThisActivity(SwitchoverLiveActivity.this, 1);
            }

            @Override
            public void onLiveClickListener() {
                finish();
            }
        });

        findViewById(R.id.image_net).setOnClickListener(this);
    }

    @Override
    protected void getData() {
        // getData issues the first request. mIsRefresh was already set to true by initData inside
        // setupView.
        mRequest.getLiveList(mIsRefresh);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.image_net:
                // The retry on the no-network panel is debounced by FastClickUtils, so rapid taps
                // send at most one request.
                if (!FastClickUtils.isFastClick()) {
                    initData();
                    mRequest.getLiveList(mIsRefresh);
                }
                break;
        }
    }

    @Override
    public void onError(int code, String message) {
        // Code 110 logs the account out and opens the login screen. Every other code shows the
        // server message as a toast.
        if (code == 110) {
            AccountManager.getInstance().logout();//clear Account info
            Utils.startActivity(this, LoginActivity.class);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

        // The no-network panel replaces the list only until the first success. Later failures keep
        // the rows already shown.
        if (mIsFirstRequest) {
            mNotNet.setVisibility(View.VISIBLE);
            mXRecyclerView.setVisibility(View.GONE);
        }
        // The dialog and the indicator are closed on failure too, so the screen does not stay in a
        // loading state.
        destroyDialog();

        refresh();
    }

    @Override
    public void onSuccess(SwitchoverLiveBean bean) {
        List<LiveBean> liveList = bean.data;
        List<LiveBean> liveCreateList = new ArrayList<>();
        List<LiveBean> liveManagerList = new ArrayList<>();
        // Rows keep the server's order within each role. Rooms whose role is neither creater nor
        // manager are dropped, and a null or empty data list produces neither group.
        if (liveList != null && liveList.size() > 0){
            for (LiveBean liveInfo : liveList){
                String role = liveInfo.role;
                if (SwitchoverLiveConfig.TYPE_CREATER.equals(role)){
                    liveCreateList.add(liveInfo);
                } else if (SwitchoverLiveConfig.TYPE_MANAGER.equals(role)){
                    liveManagerList.add(liveInfo);
                }
            }
        }
        if (mIsRefresh){
            mLiveInfoList.clear();
        }
        // With no created rooms, a single "create live" row takes the place of the creator header.
        // For example, two creater rooms and one manager room give five rows: creator title, two
        // contents, manager title, one content.
        if (liveCreateList.size() == 0){
            SwitchoverLiveInfo createLiveInfo = new SwitchoverLiveInfo();
            createLiveInfo.type = SwitchoverLiveConfig.VIEW_TYPE_CREATE_LIVE;
            mLiveInfoList.add(createLiveInfo);
        } else {
            SwitchoverLiveInfo createTitle = new SwitchoverLiveInfo();
            createTitle.type = SwitchoverLiveConfig.VIEW_TYPE_CREATER_TITLE;
            mLiveInfoList.add(createTitle);
            for (LiveBean live : liveCreateList){
                SwitchoverLiveInfo content = new SwitchoverLiveInfo();
                content.type = SwitchoverLiveConfig.VIEW_TYPE_ITEM_CONTENT;
                content.data = live;
                mLiveInfoList.add(content);
            }
        }

        // With no managed rooms the manager section is omitted entirely and the list is told there
        // is no more data.
        if (liveManagerList.size() == 0){
            mXRecyclerView.hasMore(false);
        } else {
            mXRecyclerView.hasMore(true);
            SwitchoverLiveInfo managerTitle = new SwitchoverLiveInfo();
            managerTitle.type = SwitchoverLiveConfig.VIEW_TYPE_MANAGER_TITLE;
            mLiveInfoList.add(managerTitle);
            for (LiveBean live : liveManagerList){
                SwitchoverLiveInfo managerItems = new SwitchoverLiveInfo();
                managerItems.type = SwitchoverLiveConfig.VIEW_TYPE_ITEM_CONTENT;
                managerItems.data = live;
                mLiveInfoList.add(managerItems);
            }

        }
        mIsFirstRequest = false;
        mNotNet.setVisibility(View.GONE);
        mXRecyclerView.setVisibility(View.VISIBLE);
        destroyDialog();

        // Ends the indicator that matches mIsRefresh, then redraws from the rebuilt list.
        refresh();
        mAdapter.notifyDataSetChanged();
    }

    private void refresh() {
        if (mIsRefresh){
            mXRecyclerView.refreshComplete();
        } else {
            mXRecyclerView.loadMoreComplete();
        }
    }
}
