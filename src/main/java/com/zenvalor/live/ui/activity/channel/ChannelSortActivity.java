/*
 * Shows an ordered list for a type and target id passed in the launch Intent, and saves the order
 * through ChannelSortPresenter. newIntent packs the two extras, and onCreateViewAfter hands them
 * to the presenter before the first load. Loading, retry, pull-to-refresh and load-more all call
 * presenter.refresh, with true for a full reload and false from onMoreAsked. The presenter reports
 * back through the ChannelSortView callbacks: onGetSortSuccess, onGetSortFail, showError and
 * onSaveSuccess. Each of these hides the loading dialog that tryInitData or the save action
 * opened.
 */
package com.zenvalor.live.ui.activity.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BaseListActivity;
import com.zenvalor.live.presenter.ChannelSortPresenter;
import com.zenvalor.live.presenter.view.ChannelSortView;
import com.zenvalor.live.ui.adapter.ChannelSortAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class ChannelSortActivity extends BaseListActivity<ChannelSortView, ChannelSortPresenter> implements View.OnClickListener, ChannelSortView {

    /**
     * Accepted values for the type extra. Only TYPE_CHANNEL_SORT picks the first toolbar title;
     * any other value, including TYPE_TOPIC_SORT or null, gets the second.
     */
    public static final String TYPE_CHANNEL_SORT = "channel_sort";//专栏
    public static final String TYPE_TOPIC_SORT = "topic_sort";//话题

    /**
     * Extra keys shared by newIntent and onCreateViewAfter; changing one side alone leaves mType
     * and mId null.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_ID = "id";

    private String mType;
    private String mId;

    @BindView(R.id.toolsbar)
    public Toolbar mToolBar;
    @BindView(R.id.recycle_view)
    public SuperRecyclerView mRecyclerView;
    @BindView(R.id.toolbar_title)
    public TextView mTitle;
    @BindView(R.id.error_view)
    public View mErrorView;
    private ChannelSortAdapter mAdapter;

    /**
     * Neither argument is checked, so a null type or id reaches the presenter as null.
     */
    public static Intent newIntent(Context context, String type, String id) {
        Intent channelListIntent = new Intent(context, ChannelSortActivity.class);
        channelListIntent.putExtra(KEY_TYPE, type);
        channelListIntent.putExtra(KEY_ID, id);
        return channelListIntent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_sort;
    }

    @Override
    protected void onCreateViewAfter(Bundle savedInstanceState) {
        mType = getIntent().getStringExtra(KEY_TYPE);
        mId = getIntent().getStringExtra(KEY_ID);
        // The presenter must receive type and id before tryInitData below starts the first
        // refresh.
        mPresenter.setType(mType);
        mPresenter.setTargetId(mId);
        setSupportActionBar(mToolBar);
        // Blanks the action bar's own title so that only mTitle shows text in the toolbar.
        setTitle("");
        // Comparing constant-first keeps a missing type extra (null) from throwing; null falls to
        // the else branch.
        if (TYPE_CHANNEL_SORT.equals(mType)) {
            mTitle.setText("系列课排序");
        } else {
            mTitle.setText("课程排序");
        }
        // getAdapter returns this instance to BaseListActivity, so it must exist before any load
        // result arrives.
        mAdapter = new ChannelSortAdapter();
        // Lets the list ask for more items, which arrives as onMoreAsked and calls refresh(false).
        mRecyclerView.setHasMore(true);
        findViewById(R.id.btn_error).setOnClickListener(this);
        tryInitData();
    }

    @Override
    public ChannelSortAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        return mRecyclerView;
    }

    @Override
    public void onSaveSuccess() {
        hideLoadingDialog();
        ToastUtil.shortShow("保存成功");
        finish();
    }

    @Override
    public SuperRecyclerView onGetRecycleView() {
        return mRecyclerView;
    }

    /**
     * Also used by the retry button; the dialog it opens is closed by whichever load callback
     * fires.
     */
    public void tryInitData() {
        showLoadingDialog("");
        mPresenter.refresh(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_ok supplies action_submit, which is forced visible and retitled here as the save
        // action.
        getMenuInflater().inflate(R.menu.menu_ok, menu);
        MenuItem item = menu.findItem(R.id.action_submit);
        item.setVisible(true);
        item.setTitle("保存");
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled cases still fall through to the superclass, and its return value is what is
        // returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_submit:
                // The dialog stays up until onSaveSuccess or showError hides it.
                showLoadingDialog("保存中...");
                mPresenter.save();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected ChannelSortPresenter createPresenter() {
        return new ChannelSortPresenter();
    }

    @Override
    public void showError(String error) {
        hideLoadingDialog();
        ToastUtil.shortShow(error);
    }

    @Override
    public void onGetSortSuccess() {
        hideLoadingDialog();
        mRecyclerView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetSortFail() {
        hideLoadingDialog();
        mRecyclerView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_error:
                tryInitData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        mPresenter.refresh(true);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        mPresenter.refresh(false);
    }
}
