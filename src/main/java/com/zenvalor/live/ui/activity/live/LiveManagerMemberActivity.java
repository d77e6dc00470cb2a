/*
 * Shows the managers of one live room in a refreshable list and lets roles that are allowed to do
 * so invite or remove managers. On creation the activity reads the room id, logo and role from the
 * intent extras. The role decides whether the invite button shows and whether the adapter offers
 * deletion, and then the first page loads. The presenter answers through onGetMemberSuccess,
 * onDeleteMemberSuccess and showError, and each of these closes the loading dialog that the
 * matching request opened. Rows change only when mManagerMemberList is edited in place and the
 * adapter is then notified.
 */
package com.zenvalor.live.ui.activity.live;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseListActivity;
import com.zenvalor.live.model.manager.ManagerModel;
import com.zenvalor.live.model.live.ManagerPersonInfo;
import com.zenvalor.live.presenter.LiveManagerMemberPresenter;
import com.zenvalor.live.presenter.view.ManagerMemberView;
import com.zenvalor.live.ui.adapter.ManagerAdapter;
import com.zenvalor.live.util.RoleUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LiveManagerMemberActivity extends BaseListActivity<ManagerMemberView, LiveManagerMemberPresenter> implements View.OnClickListener, ManagerMemberView {

    /**
     * These keys are read from the incoming extras and two of them are reused on the intent that
     * opens the invite screen.
     */
    public static final String KEY_LIVE_ID = "live_id";
    public static final String KEY_LIVE_LOGO = "live_logo";
    public static final String KEY_LIVE_ROLE = "live_role";
    @BindView(R.id.text_title)
    TextView mTitle;
    @BindView(R.id.invite_manager)
    TextView mInviteManager;
    @BindView(R.id.live_manager_list)
    SuperRecyclerView mRecyclerView;
    @BindView(R.id.iv_try_load)
    View mErrorView;
    private ManagerAdapter mAdapter;
    /**
     * This is the list handed to the adapter, so it is never replaced: a refresh clears it, a
     * load-more appends to it and a delete removes one index.
     */
    private List<ManagerPersonInfo> mManagerMemberList = new ArrayList<>();
    private String mLiveId;
    private String mLiveRole;
    private String mLiveLogo;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_manager_member;
    }

    @Override
    protected void onCreateViewAfter(Bundle savedInstanceState) {
        mTitle.setText("直播间管理员");
        // The launching intent must carry extras, because getExtras() returns null when there are
        // none and this chained call would then throw.
        mLiveId = getIntent().getExtras().getString(KEY_LIVE_ID);
        mLiveLogo = getIntent().getExtras().getString(KEY_LIVE_LOGO);
        mLiveRole = getIntent().getExtras().getString(KEY_LIVE_ROLE);

        findViewById(R.id.iv_back).setOnClickListener(this);
        mInviteManager.setOnClickListener(this);
        mErrorView.setOnClickListener(this);

        if (RoleUtils.canInviteManager(mLiveRole)) {
            mInviteManager.setVisibility(View.VISIBLE);
        } else {
            mInviteManager.setVisibility(View.GONE);
        }

        // The third argument turns the delete control on or off for this role, and the callback
        // sends each delete tap to a confirmation dialog rather than deleting at once.
        mAdapter = new ManagerAdapter(LiveManagerMemberActivity.this, mManagerMemberList, RoleUtils.canDeleteManager(mLiveRole), new ManagerAdapter.CallBack() {
            @Override
            public void onDeleteMember(int position) {
                showDeleteDialog(position);
            }
        });

        // The first load counts as a refresh, so onGetMemberSuccess replaces the list instead of
        // appending to it.
        getMemberList(true);
    }

    private void showDeleteDialog(final int position) {
        final Dialog mDialog = new Dialog(this, R.style.MyAlertDialog);
        View dialogView = LayoutInflater.from(LiveManagerMemberActivity.this).inflate(R.layout.dialog_text, null);
        // Because the dialog cannot be cancelled, only its cancel or confirm button closes it.
        mDialog.setCancelable(false);
        mDialog.setContentView(dialogView);
        mDialog.show();
        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        dialogView.findViewById(R.id.issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                // The id and live id are read at the position captured when the dialog opened, and
                // that same position travels to the presenter and comes back in
                // onDeleteMemberSuccess.
                deleteMember(mManagerMemberList.get(position).getId(), mManagerMemberList.get(position).getLiveId(), position);
            }
        });
    }

    private void deleteMember(String userId, String liveId, int position) {
        // onDeleteMemberSuccess or showError closes this dialog.
        showLoadingDialog("删除中...");
        mPresenter.deleteMember(userId, liveId, position);
    }

    @Override
    public void onDeleteMemberSuccess(int position) {
        hideLoadingDialog();
        ToastUtil.shortShow("删除成功");
        // The row is removed by index, so the index must still point to the same member it pointed
        // to when the delete was confirmed.
        mManagerMemberList.remove(position);
        mAdapter.notifyDataSetChanged();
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
        getMemberList(true);
    }

    @Override
    public void onMoreAsked(int currentPcount, int recyclerviewItemCount, int lastVisibleItemPosition) {
        // The paging arguments are ignored, and every load-more request simply asks for the next
        // batch with isRefresh set to false.
        getMemberList(false);
    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        // A null or empty message closes the dialog without showing a toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.shortShow(msg);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.invite_manager:
                Bundle bundle = new Bundle();
                bundle.putString(KEY_LIVE_ID, mLiveId);
                bundle.putString("key_live_logo", mLiveLogo);
                bundle.putString(KEY_LIVE_ROLE, mLiveRole);
                Intent intent = new Intent(LiveManagerMemberActivity.this, InviteLiveManagerActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // Tapping the error view retries with a full refresh.
            case R.id.iv_try_load:
                getMemberList(true);
                break;
        }
    }

    /**
     * isRefresh goes to the presenter and comes back in onGetMemberSuccess, where it decides
     * between replacing and appending.
     */
    private void getMemberList(boolean isRefresh) {
        showLoadingDialog("加载中");
        mPresenter.loadMembers(mLiveId, isRefresh);
    }

    @Override
    public void onGetMemberSuccess(ManagerModel data, boolean isRefresh) {
        hideLoadingDialog();

        List<ManagerPersonInfo> liveUserRefViews = data.getLiveUserRefViews();
        // A null or empty page returns before the clear below. A refresh that finds no managers
        // empties the rows on screen first.
        if (liveUserRefViews == null || liveUserRefViews.size() == 0) {
            if (isRefresh) {
                mManagerMemberList.clear();
                mAdapter.notifyDataSetChanged();
            }
            return;
        }

        // With 10 rows on screen and a page of 5 arriving, a refresh leaves 5 rows and a load-more
        // leaves 15.
        if (isRefresh) {
            mManagerMemberList.clear();
        }
        mManagerMemberList.addAll(liveUserRefViews);

        mAdapter.notifyDataSetChanged();

    }

    @Override
    protected LiveManagerMemberPresenter createPresenter() {
        return new LiveManagerMemberPresenter();
    }
}
