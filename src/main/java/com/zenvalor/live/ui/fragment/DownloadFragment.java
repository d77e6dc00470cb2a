/*
 * Abstract base list screen for locally downloaded items, stored in Realm and shown in a
 * SuperRecyclerView. It has a normal mode and a check mode for multi-select deletion. Subclasses
 * load mData in initData, build mAdapter in createAdapter and remove the selected items in
 * deleteDownload. setupView calls these in a fixed order, so the data exists before the operate
 * bar, adapter and count are set up. Selection lives in mIsCheckList and mIsCheckAll. The click
 * handlers, updateCount and cancelDelete keep the select-all icon, the delete label and the mode
 * layouts in step with them.
 */
package com.zenvalor.live.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.NewBaseListFragment;
import com.zenvalor.live.component.audio.minimal.MinimalModeManager;
import com.zenvalor.live.component.audio.minimal.NormalViewPlayCallback;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.ui.activity.MyDownloadActivity;
import com.zenvalor.live.ui.adapter.DownloadAdapter;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class DownloadFragment<T, V extends List<T>> extends NewBaseListFragment implements View.OnClickListener {

    @BindView(R.id.recycle_view)
    SuperRecyclerView mRecyclerView;

    @BindView(R.id.normal_status_layout)
    View mNormalStatusLayout;
    @BindView(R.id.count)
    TextView mTvCount;
    @BindView(R.id.btn_delete)
    TextView mBtnDelete;
    @BindView(R.id.check_status_layout)
    View mCheckStatusLayout;
    @BindView(R.id.btn_check)
    TextView mTvCheck;
    @BindView(R.id.btn_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.downloadAll)
    TextView mTvDownloadAll;
    @BindView(R.id.layout_operate)
    View layout_operate;
    @BindView(R.id.success_view)
    View mSuccessView;
    @BindView(R.id.empty_view)
    View mEmptyView;

    protected boolean mIsCheckAll = false;
    /**
     * Items currently selected for deletion. It is cleared on select-none and on cancel, and
     * filled with all of mData on select-all.
     */
    protected List<T> mIsCheckList = new ArrayList<>();
    protected DownloadAdapter mAdapter;
    protected V mData;
    protected Realm mRealm;

    /**
     * Hook given to the hosting activity. It refreshes the counts on data changes and reports
     * check mode through the visibility of the check layout.
     */
    protected MyDownloadActivity.INotifyDataChange iNotifyDataChange = new MyDownloadActivity.INotifyDataChange() {
        @Override
        public void notifyDataChange() {
            updateCount();
        }

        @Override
        public boolean isShowDelete() {
            return mCheckStatusLayout.getVisibility() == View.VISIBLE;
        }
    };

    @Override
    public void setupView(Bundle savedInstanceState, View view) {
        // initData must run first, because updateOperateView, the adapter and updateCount all read
        // mData.
        initData();
        updateOperateView();
        createAdapter();
        initView();
        addEvent();
        updateCount();
    }

    protected abstract void createAdapter();

    protected abstract void initData();

    protected void updateOperateView() {
        // With no data, the operate bar and success view are hidden and only the empty view shows.
        if (mData == null || mData.size() == 0) {
            layout_operate.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mSuccessView.setVisibility(View.GONE);
        } else {
            layout_operate.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mSuccessView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initRefreshAfter() {
        // Pull-to-refresh and overscroll are turned off because the data is local; onStart
        // disables refresh again each time the fragment starts.
        mRecyclerView.getSwipeToRefresh().setEnabled(false);
        mRecyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onStart() {
        super.onStart();
        mRecyclerView.getSwipeToRefresh().setEnabled(false);
    }

    protected void updateCount() {
        // mData must already be set, because the count text reads its size directly.
        mTvCount.setText("共" + mData.size() + "条");
        // Any difference between the selection size and the item count clears select-all and
        // restores the default icon. For example, 5 items with 3 selected gives select-all off and
        // a delete label showing 3.
        if (mData.size() != mIsCheckList.size()) {
            mIsCheckAll = false;
            Drawable drawable = ResourceHelper.getDrawable(R.mipmap.icon_list_check_default);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvCheck.setCompoundDrawables(drawable, null, null, null);
            mIsCheckAll = false;
        }
        mTvDelete.setText("删除（" + mIsCheckList.size() + "）");
        // The normal-mode bar is hidden when there are no items left to manage.
        mNormalStatusLayout.setVisibility(mData.size() == 0 ? View.GONE : View.VISIBLE);
    }

    private void initView() {
        mRecyclerView.setRefreshEnable(false);
        mCheckStatusLayout.setVisibility(View.GONE);
        // The view starts in normal mode, with the check controls and delete button hidden.
        mTvDelete.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    protected void addEvent() {
        mBtnDelete.setOnClickListener(this);
        mTvCheck.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        // This registration is undone in onDestroy.
        MinimalModeManager.getInstance().register(mPlayCallback);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        ((SimpleItemAnimator) mRecyclerView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        return mRecyclerView;
    }

    /**
     * Refresh and load-more do nothing, because all items come from the local database at once.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                // Switches to check mode and tells the adapter to show its delete state.
                mNormalStatusLayout.setVisibility(View.GONE);
                mCheckStatusLayout.setVisibility(View.VISIBLE);
                mTvDelete.setVisibility(View.VISIBLE);
                mAdapter.setDeleteStatus(true);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_cancel:
                cancelDelete();
                break;
            case R.id.btn_check:
                Drawable drawable;
                // Toggles select-all: turning it off empties the selection, and turning it on
                // replaces the selection with every item in mData.
                if (mIsCheckAll) {
                    mIsCheckAll = false;
                    drawable = ResourceHelper.getDrawable(R.mipmap.icon_list_check_default);
                    mIsCheckList.clear();
                } else {
                    mIsCheckAll = true;
                    drawable = ResourceHelper.getDrawable(R.mipmap.icon_list_check_active);
                    mIsCheckList.clear();
                    mIsCheckList.addAll(mData);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvCheck.setCompoundDrawables(drawable, null, null, null);
                mAdapter.notifyDataSetChanged();
                LogUtil.e("sss" + mIsCheckList.size());
                updateCount();
                break;
            case R.id.tv_delete:
                // The confirmation dialog opens only when at least one item is selected.
                if (mIsCheckList.size() != 0) {
                    showDeleteDialog();
                }
                break;
        }
    }

    protected void cancelDelete() {
        // While select-all is on, a simulated click on the check button toggles it off, which
        // clears the selection and resets the icon through the btn_check branch.
        if (mIsCheckAll) {
            mTvCheck.performClick();
        }
        mNormalStatusLayout.setVisibility(View.VISIBLE);
        mCheckStatusLayout.setVisibility(View.GONE);
        mTvDelete.setVisibility(View.GONE);
        mIsCheckList.clear();
        mAdapter.setDeleteStatus(false);
        mAdapter.notifyDataSetChanged();
    }

    private void showDeleteDialog() {
        CommonAffirmDialog.Builder(2)
                .setTitle("删除本地语音")
                .setContent("确定删除所选择的语音?")
                .setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                    @Override
                    public void onOkClick() {
                        // Deletion happens only after the user confirms.
                        deleteDownload();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show(getActivity().getSupportFragmentManager(), "");
    }

    protected abstract void deleteDownload();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Realm is obtained here, before setupView, so subclasses can query it in initData.
        mRealm = MyApplication.getRealm();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration is tied to the view lifetime and is undone in onDestroyView.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        MinimalModeManager.getInstance().unRegister(mPlayCallback);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * When playback state changes, hides the host's loading dialog and redraws the rows so they
     * reflect the new state.
     */
    NormalViewPlayCallback mPlayCallback = new NormalViewPlayCallback() {
        @Override
        public void onPlayingStateChange() {
            activity.hideLoadingDialog();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };
}
