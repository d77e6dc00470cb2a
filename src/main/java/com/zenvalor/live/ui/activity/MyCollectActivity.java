/*
 * Shows the user's collected items in a pull-to-refresh, paged list driven by MyCollectPresenter,
 * with an optional "guess you like" footer under it. onCreateViewAfter builds the adapter from the
 * presenter's collection list and requests the first page. Pull-to-refresh, the error view's retry
 * button and load-more all call loadCollections: true restarts from the beginning, false asks for
 * more. The presenter answers through the GuessLikeView callbacks, which switch between the list
 * and the error view, end the list's loading state and refresh the adapter.
 */
package com.zenvalor.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.aop.internal.log.LogManager;
import com.zenvalor.live.base.BaseListActivity;
import com.zenvalor.live.model.CollectListModel;
import com.zenvalor.live.model.GuessYouLikeModel;
import com.zenvalor.live.presenter.MyCollectPresenter;
import com.zenvalor.live.presenter.view.GuessLikeView;
import com.zenvalor.live.ui.activity.channel.NewChannelHomeActivity;
import com.zenvalor.live.ui.adapter.GuessYouLikeSmalChildAdapter;
import com.zenvalor.live.ui.adapter.MyCollectAdapter;
import com.zenvalor.live.util.QLUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * Acts as its own presenter view and as the click listener for the error view's retry button.
 */
public class MyCollectActivity extends BaseListActivity<GuessLikeView, MyCollectPresenter> implements View.OnClickListener, GuessLikeView {

    @BindView(R.id.recycle_view)
    SuperRecyclerView mRecyclerView;

    @BindView(R.id.error_view)
    View mErrorView;

    @BindView(R.id.top_bar)
    TopBarView mTopBarView;

    View mFootView;
    RecyclerView mGuessRecyclerView;

    /**
     * Created in onCreateViewAfter, and every presenter callback that touches it assumes that has
     * already happened.
     */
    private MyCollectAdapter mAdapter;

    @Override
    @BehaviorTrace("mine_collect")
    protected void onCreateViewAfter(Bundle savedInstanceState) {
        mTopBarView.setTitle("我的收藏");
        findViewById(R.id.btn_error).setOnClickListener(this);
        // Collection items of type "channel" open the channel home page for their business id. Any
        // other type, including a null type, goes through QLUtil.jump with the item's style. The
        // adapter's own load-more click requests the next page, the same as onMoreAsked.
        mAdapter = new MyCollectAdapter(mPresenter.getCollections(), new MyCollectAdapter.Listener() {
            @Override
            public void onItemClick(CollectListModel.Collection collection) {
                // The constant sits on the left so a null type falls through to the generic jump
                // instead of throwing.
                if ("channel".equals(collection.getType())) {
                    Intent i = NewChannelHomeActivity.newIntent(MyCollectActivity.this, collection.getBusinessId());
                    startActivity(i);
                } else {
                    QLUtil.jump(MyCollectActivity.this, collection.getStyle(), collection.getBusinessId());
                }

            }

            @Override
            public void loadMoreClick() {
                mPresenter.loadCollections(false);
            }
        });
        // The first load passes true, the same flag used by refresh and retry.
        mPresenter.loadCollections(true);
        LogManager.getInstance().setPage("MyCollectActivity").setRegion("trace").build(1,this);
        // Inflated with no parent and not attached. The footer stays invisible until onShowGuess
        // hands it to the adapter. Its inner recycle_view is looked up inside the footer, so it is
        // a separate view from the activity's mRecyclerView even though the id is the same.
        mFootView = LayoutInflater.from(this).inflate(R.layout.item_guess_you_like_parant, null, false);
        mGuessRecyclerView = (RecyclerView) mFootView.findViewById(R.id.recycle_view);

    }
    public static Intent newIntent(Context context) {
        Intent i = new Intent(context, MyCollectActivity.class);
        return i;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collect;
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
        mPresenter.loadCollections(true);
    }

    /**
     * The position arguments are ignored, and paging is left entirely to loadCollections(false).
     */
    @Override
    public void onMoreAsked(int signalOnce, int numberBefore, int numberAfter) {
        mPresenter.loadCollections(false);
    }

    @Override
    protected MyCollectPresenter createPresenter() {
        return new MyCollectPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_error:
                // Only the retry path shows a blocking dialog. showError, onSuccess and
                // onInitFailure each hide it, so every outcome of the retry closes it.
                showLoadingDialog("");
                mPresenter.loadCollections(true);
                break;
        }

    }

    @Override
    public void showError(String msg) {
        hideLoadingDialog();
        ToastUtil.shortShow(msg);
        // The list's loading state is ended on every outcome, error included, as onSuccess and
        // onInitFailure also do.
        mRecyclerView.setLoadComplete(true);
    }

    @Override
    public void onSetHasMore(boolean hasMore) {
        mAdapter.setHasMore(hasMore);
    }

    @Override
    public void onSuccess() {
        hideLoadingDialog();
        mErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setLoadComplete(true);
        // The adapter is only notified here, so new rows appear through the list it received from
        // getCollections().
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onInitFailure() {
        hideLoadingDialog();
        mErrorView.setVisibility(View.VISIBLE);
        // The list is hidden behind the error view, and its btn_error retries through onClick.
        mRecyclerView.setVisibility(View.GONE);
        mRecyclerView.setLoadComplete(true);
    }

    @Override
    public void onShowGuess(GuessYouLikeModel models) {
        // A null or empty guess list leaves the footer unattached, so nothing extra is shown.
        if (models.getList() != null && !models.getList().isEmpty()) {
            // This local variable shadows the field, which is why the collection adapter is
            // reached through this.mAdapter below.
            GuessYouLikeSmalChildAdapter mAdapter = new GuessYouLikeSmalChildAdapter(models.getList());
            mGuessRecyclerView.setAdapter(mAdapter);
            mGuessRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            this.mAdapter.setFootView(mFootView);
            this.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (mTopBarView != null) {
            mTopBarView.destroy();
        }
        super.onDestroy();
    }
}
