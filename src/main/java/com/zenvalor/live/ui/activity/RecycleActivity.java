/*
 * Shows a paged list of recycled purchase entries and lets the user restore each one. init creates
 * the shared mList and hands it to RecycleAdapter through initRecyclerView, then loads page one.
 * Pull-to-refresh reloads from page one, and scrolling near the end asks for the next page; both
 * go through getRecycleList, which tracks the page in mCurrentPage. A restore from an item calls
 * updateStatus, which on success removes that entry from mList. mList is only changed in place and
 * then announced to the adapter, so the activity and the adapter keep using the same list.
 */
package com.zenvalor.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.model.BoughtListModel;
import com.zenvalor.live.model.BoughtModel;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.net.apiserviceimpl.BoughtApiSImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.RecycleAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecycleActivity extends QLActivity {
    @BindView(R.id.iv_back)
    View iv_back;
    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    BoughtApiSImpl mBoughtService;
    RecycleAdapter mAdapter;
    List<BoughtModel> mList;

    /**
     * One-based number of the last page requested. A refresh resets it to 1, and each load-more
     * adds 1 before its request is sent.
     */
    private int mCurrentPage = 1;
    /**
     * A page with fewer items than this is taken as the last page.
     */
    private final int PAGE_SIZE = 20;

    @BehaviorTrace("yigou_delete")
    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        init();
    }

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, RecycleActivity.class);
        context.startActivity(intent);
    }

    /**
     * mList must exist before initRecyclerView passes it to the adapter. The adapter must exist
     * before the first load, because the load callbacks notify mAdapter.
     */
    private void init() {
        text_title.setText("回收页");
        mBoughtService = new BoughtApiSImpl();
        mList = new ArrayList<>();
        initRecyclerView();
        getRecycleList(true);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycle;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecycleAdapter(this, mList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setIsShowEmpty(true);
        recyclerView.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRecycleList(true);
            }
        });
        // Load-more ignores the item counts it is given and only asks for the page after
        // mCurrentPage.
        recyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                getRecycleList(false);
            }
        });
        mAdapter.setItemClickListener(new RecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BoughtModel model) {

            }

            @Override
            public void onRecover(BoughtModel model) {
                updateStatus(model);
            }
        });
    }

    /**
     * Moves mCurrentPage before sending the request: a refresh goes back to 1, and a load-more
     * advances it, for example from 2 to 3.
     */
    private void getRecycleList(final boolean isRefresh) {
        if (isRefresh) {
            mCurrentPage = 1;
        } else {
            mCurrentPage++;
        }
        addSubscribe(mBoughtService.getRecycleList(mCurrentPage).subscribe(new ResultSubscriber<BoughtListModel>() {
            @Override
            public void onSuccess(BoughtListModel model) {
                // A refresh replaces the list contents, while a load-more appends to them.
                if (isRefresh)
                    mList.clear();
                mList.addAll(model.getRecycleList());
                // For example, 20 items keep load-more on and 12 items turn it off. A full last
                // page leaves it on until a later request comes back short or empty.
                if (model.getRecycleList().size() < PAGE_SIZE) {
                    recyclerView.setHasMore(false);
                } else {
                    recyclerView.setHasMore(true);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e) {
                // Undoes the increment so the next load-more asks for the same page again; a
                // failed page 3, for example, leaves mCurrentPage at 2.
                if (!isRefresh)
                    mCurrentPage--;
                mAdapter.notifyDataSetChanged();
            }
        }));

    }

    private void updateStatus(final BoughtModel model) {
        showLoadingDialog("");
        // Sends the entry's id with the status "show". The loading dialog is hidden on both
        // success and failure.
        addSubscribe(mBoughtService.updateStatus(model.getId(), "show").subscribe(new ResultSubscriber<LogModel>() {
            @Override
            public void onSuccess(LogModel logModel) {
                hideLoadingDialog();
                // Looks the entry up again because a refresh may have replaced the list while the
                // request ran. An index of -1 means the entry is gone, and nothing is removed.
                int position = mList.indexOf(model);
                if (position >= 0) {
                    mList.remove(position);
                    mAdapter.notifyItemRemoved(position);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                hideLoadingDialog();
                ToastUtil.shortShow("恢复失败");
            }
        }));
    }
}
