/*
 * Lists the lives the user can switch to, loaded by SwitchoverLivePresenter, with results arriving
 * in onLiveList or showError. The adapter receives the list and the current live id. Tapping a
 * live posts the string event "switchover_live" on EventBus, sets the SWITCHOVER_LIVE result and
 * closes the screen. The create entry instead opens LiveAuthenticationActivity. Every load passes
 * true and paging is switched off, so each load replaces the whole list.
 */
package com.zenvalor.live.ui.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseListActivity;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.model.SwitchoverLiveInfo;
import com.zenvalor.live.presenter.SwitchoverLivePresenter;
import com.zenvalor.live.presenter.view.SwitchoverLiveView;
import com.zenvalor.live.ui.adapter.SwitchoverLiveAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p> 切换社群的集合 </p>
 */
public class SwitchoverLiveActivity extends BaseListActivity<SwitchoverLiveView, SwitchoverLivePresenter> implements View.OnClickListener, SwitchoverLiveView {
    /**
     * Result code that onLiveClickListener sets so the calling screen can tell a switch happened.
     */
    public static final int SWITCHOVER_LIVE = 100;
    @BindView(R.id.switchover_live_list_view)
    SuperRecyclerView mRecyclerView;
    @BindView(R.id.iv_try_load)
    View mErrorView;
    @BindView(R.id.text_title)
    TextView mTitle;

    /**
     * The list handed to the adapter; onLiveList refills this same instance instead of assigning a
     * new one.
     */
    private List<SwitchoverLiveInfo> mLiveInfoList = new ArrayList<>();
    private SwitchoverLiveAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchover_live;
    }

    @Override
    protected void onCreateViewAfter(Bundle savedInstanceState) {
        // The current live id is passed to the adapter together with the list.
        final String myLiveId = LiveManager.getInstance().getCurrentLiveId();
        mAdapter = new SwitchoverLiveAdapter(SwitchoverLiveActivity.this, mLiveInfoList, myLiveId);
        mAdapter.setOnItemClickListener(new SwitchoverLiveAdapter.OnItemClickListener() {
            @Override
            public void onMakeLiveClickListener() {
                Bundle bundle = new Bundle();
                // Marks the launch with the "create_index" value under the "index" key.
                bundle.putString("index", "create_index");
                Intent intent = new Intent(SwitchoverLiveActivity.this, LiveAuthenticationActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onLiveClickListener() {
                // The event is posted before finish so subscribers hear of the switch while the
                // caller also receives the result code.
                EventBus.getDefault().post("switchover_live");
                setResult(SWITCHOVER_LIVE);
                finish();
            }

        });

        findViewById(R.id.iv_back).setOnClickListener(this);
        mErrorView.setOnClickListener(this);
        mTitle.setText(getResources().getString(R.string.switchover_live_title));
        // Initial load; the presenter answers through onLiveList or showError.
        mPresenter.loadLiveList(true);
    }

    @Override
    protected SwitchoverLivePresenter createPresenter() {
        return new SwitchoverLivePresenter();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return mRecyclerView;
    }

    /**
     * Clears both the retry dialog and the list's progress indicator, since either may be showing
     * when an error arrives.
     */
    @Override
    public void showError(String s) {
        hideLoadingDialog();
        mRecyclerView.hideProgress();
        ToastUtil.shortShow(s);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the start, the same as the initial load.
        mPresenter.loadLiveList(true);
    }

    /**
     * Left empty because onLiveList always disables more loading.
     */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_try_load:
                // The dialog is hidden again in onLiveList or showError.
                showLoadingDialog("");
                mPresenter.loadLiveList(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLiveList(List<SwitchoverLiveInfo> liveInfoList, boolean hasMore) {
        hideLoadingDialog();
        mRecyclerView.setLoadComplete(true);
        // The presenter's hasMore is ignored and false is passed, so no further pages are
        // requested.
        mRecyclerView.setHasMore(false);
        // Clear-then-add replaces the contents of the adapter's list, and a full notify follows
        // because every row may have changed.
        mLiveInfoList.clear();
        mLiveInfoList.addAll(liveInfoList);
        mAdapter.notifyDataSetChanged();
    }
}
