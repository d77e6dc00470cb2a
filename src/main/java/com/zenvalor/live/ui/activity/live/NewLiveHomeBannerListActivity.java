/*
 * Shows one live room's banner list and lets the user open the add screen (up to 8 banners), open
 * a banner for editing, delete a banner after confirmation, and save the current order. The list
 * is reloaded from the banner service on every onResume and on pull-to-refresh, and each load
 * replaces the contents of mList, the same list instance handed to the adapter. Returning from a
 * started activity with a result sets a flag that makes the next successful load scroll to the
 * last item. Saving sends the banner ids in list order and closes the screen on success.
 */
package com.zenvalor.live.ui.activity.live;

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
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.model.live.NewLiveHomeBannerListModel;
import com.zenvalor.live.model.live.NewLiveHomeBannerModel;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.net.apiserviceimpl.LiveBannerApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.live.NewLiveHomeBannerListAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理banner页
 */
public class NewLiveHomeBannerListActivity extends QLActivity {

    /**
     * Intent extra key shared by startThisActivity, which writes the live id, and assignParam,
     * which reads it back.
     */
    private static String LIVEID = "live_id";
    @BindView(R.id.tv_add_banner)
    View tv_add_banner;
    @BindView(R.id.tv_save_banner)
    View tv_save_banner;
    @BindView(R.id.iv_back)
    View iv_back;
    @BindView(R.id.text_title)
    TextView tv_title;
    @BindView(R.id.recyclerView)
    SuperRecyclerView mRecyclerView;
    /**
     * Created once in init and given to the adapter, so later loads clear and refill it in place
     * rather than assigning a new list.
     */
    List<NewLiveHomeBannerModel> mList;
    NewLiveHomeBannerListAdapter mAdapter;
    LiveBannerApisImpl mLiveBannerService;
    private String mLiveId;
    /**
     * Set in onActivityResult and consumed by the next successful getSortList, which resets it so
     * the scroll happens only once.
     */
    private boolean mNeedToScrollToBottom = false;

    public static void startThisActivity(Context context, String liveId) {
        Intent intent = new Intent(context, NewLiveHomeBannerListActivity.class);
        intent.putExtra(LIVEID, liveId);
        context.startActivity(intent);
    }

    /**
     * Order matters: mLiveId must be read before the listeners that use it, and init must create
     * mAdapter before initEvent sets its click listener. The loading dialog shown here is hidden
     * by the getSortList call that onResume makes right after creation.
     */
    @Override
    protected void onCreateBaseView(@Nullable Bundle savedInstanceState) {
        assignParam();
        init();
        initEvent();
        showLoadingDialog("");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first display and again when returning from the add or edit screen, so the list
        // picks up their changes.
        getSortList();
    }

    private void init() {
        mList = new ArrayList<NewLiveHomeBannerModel>();
        mAdapter = new NewLiveHomeBannerListAdapter(this, mList);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setIsShowEmpty(true);

        mLiveBannerService = new LiveBannerApisImpl();

        mRecyclerView.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortList();
            }
        });
    }

    private void initEvent() {
        tv_add_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit counts the banners currently loaded: with 7 the add screen opens, with
                // 8 a toast is shown instead.
                if (mList.size() < 8) {
                    NewLiveBannerActivity.startThisActivity(NewLiveHomeBannerListActivity.this, mLiveId);
                } else {
                    ToastUtil.shortShow("最多上传8张轮播图");
                }
            }
        });

        mAdapter.setOnViewClickListener(new NewLiveHomeBannerListAdapter.OnViewClickListener() {
            @Override
            public void edit(NewLiveHomeBannerModel item) {
                NewLiveBannerActivity.startThisActivity(NewLiveHomeBannerListActivity.this, item);
            }

            @Override
            public void delete(final NewLiveHomeBannerModel item) {
                CommonAffirmDialog.Builder(2)
                        .setTitle("是否删除当前图片")
                        .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                            @Override
                            public void onOkClick() {
                                // Deletion only happens after the user confirms; cancelling does
                                // nothing.
                                deleteItem(item);

                            }

                            @Override
                            public void onCancelClick() {
                            }
                        })
                        .show(getSupportFragmentManager(), "");
            }
        });

        tv_save_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSort();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title.setText("轮播图列表");
    }

    private void assignParam() {
        mLiveId = getIntent().getStringExtra(LIVEID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_live_home_banner_list;
    }

    /**
     * 保存顺序
     */
    private void saveSort() {
        // With zero or one banner there is no order to save, so the screen just closes without a
        // request.
        if (mList.size() <= 1) {
            finish();
            return;
        }

        showLoadingDialog("保存中");

        // Ids follow the current list order, e.g. banners A, B, C are sent as [A's id, B's id, C's
        // id].
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            ids.add(mList.get(i).getId());
        }

        addSubscribe(mLiveBannerService.changeSort(mLiveId, ids)
                .subscribe(new ResultSubscriber<LogModel>(){
                    @Override
                    public void onSuccess(LogModel model) {
                        hideLoadingDialog();
                        // The screen closes only on success; on failure it stays open so the user
                        // can save again.
                        finish();
                        ToastUtil.shortShow("保存顺序成功");
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        hideLoadingDialog();
                        ToastUtil.shortShow("保存顺序失败");
                    }
                }));
    }

    /**
     * 获取排序列表
     */
    private void getSortList() {
        addSubscribe(mLiveBannerService.getBannerList(mLiveId)
                .subscribe(new ResultSubscriber<NewLiveHomeBannerListModel>() {
                    @Override
                    public void onFailure(Throwable error) {
                        hideLoadingDialog();
                    }

                    @Override
                    public void onSuccess(NewLiveHomeBannerListModel model) {
                        hideLoadingDialog();
                        // Clearing and refilling the shared list, instead of replacing it, is what
                        // lets the adapter show the new data after notifyDataSetChanged.
                        mList.clear();
                        mList.addAll(model.getList());
                        mAdapter.notifyDataSetChanged();

                        if (mNeedToScrollToBottom) {
                            mNeedToScrollToBottom = false;
                            mRecyclerView.moveToPosition(mList.size()-1);
                        }
                    }
                }));
    }

    /**
     * 删除item
     *
     * @param item 对象
     */
    private void deleteItem(NewLiveHomeBannerModel item) {
        showLoadingDialog("删除中");

        addSubscribe(mLiveBannerService.deleteBannerItem(item.getId())
                .subscribe(new ResultSubscriber<LogModel>() {
                    @Override
                    public void onSuccess(LogModel result) {
                        hideLoadingDialog();
                        ToastUtil.shortShow("删除成功");
                        // The position is read before removal because notifyItemRemoved needs the
                        // item's old index; for example, deleting the second of three items
                        // reports position 1.
                        int index = mList.indexOf(item);
                        mList.remove(item);
                        mAdapter.notifyItemRemoved(index);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        hideLoadingDialog();
                        ToastUtil.shortShow("删除失败");
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Android delivers this before onResume, so the reload that onResume starts sees the flag
        // and scrolls to the last banner. The flag is set whatever the request or result code.
        mNeedToScrollToBottom = true; //下次刷新列表后滚动到底部
    }
}
