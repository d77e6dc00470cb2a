/*
 * Loads a paged list of replies the first time the fragment becomes visible. It uses the same
 * "after"/"before" paging with FeedPresenter.getSelfComment, but sends an empty live id. The
 * adapter gets no reply callback, so rows here open no input. Only that first load shows failure
 * toasts; later refreshes and page requests fail silently.
 */
package com.zenvalor.live.ui.fragment.dynamic;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zenvalor.live.R;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.NewBaseListFragment;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.params.SelfCommentModel;
import com.zenvalor.live.presenter.FeedPresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.MsgCommentReplyAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import java.util.List;

/**
 * <pre>
 * desc   : 回复列表
 * </pre>
 */
public class ReplyFragment extends NewBaseListFragment {

    MsgCommentReplyAdapter adapter;

    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    /**
     * Create timestamp of the last loaded reply, used as the anchor for older pages; it stays -1
     * until a non-empty page arrives.
     */
    private long lastItemTime = -1;
    private static final String AFTER = "after";
    private static final String BEFORE = "before";

    private FeedPresenter presenter = new FeedPresenter();

    /**
     * Nothing to set up here; loading waits for setUserVisibleHint.
     */
    @Override
    public void setupView(Bundle savedInstanceState, View view) {

    }

    /**
     * Makes the visibility-triggered load run only once per instance.
     */
    private boolean hasFirstLoaded = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive before the activity is attached. In that case the load runs on the
        // UI thread after 200 ms. The flag is set at once, so the delayed load is not queued
        // again.
        if (isVisibleToUser && !hasFirstLoaded) {

            if(activity == null){
                MyApplication.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        loadData(AFTER, false, true);
                    }
                },200);
            }else{
                loadData(AFTER, false, true);
            }
            hasFirstLoaded = true;
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        if (adapter == null) {
            // The false flag is what sets this adapter apart from the comment list.
            adapter = new MsgCommentReplyAdapter(activity, false);
        }

        return adapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        recyclerView.setIsShowEmpty(true);
        return recyclerView;
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // Paging and refresh pass false, so their failures show no toast.
        loadData(BEFORE, true, false);
    }

    @Override
    public void onRefresh() {
        loadData(AFTER, false, false);
    }

    private void loadData(final String direction, final boolean isMore, final boolean showFailedTip) {
        // Older pages use the anchor, and a fresh list sends 0.
        long createTime = isMore ? lastItemTime : 0;

        addSubscribe(presenter.getSelfComment(direction, createTime, "", null, null)
                .subscribe(new ResultSubscriber<List<SelfCommentModel>>() {

                    @Override
                    public void onSuccess(List<SelfCommentModel> commentModelList) {
                        recyclerView.hideProgress();

                        if (!isMore) {
                            adapter.clearData();
                        }

                        // A page shorter than pageSize switches off further paging.
                        if (commentModelList.size() < NewBasePresenter.pageSize) {
                            recyclerView.setHasMore(false);
                        } else {
                            recyclerView.setHasMore(true);
                        }

                        adapter.addData(commentModelList);
                        adapter.notifyDataSetChanged();

                        if (commentModelList.size() > 0) {
                            // The anchor moves only on a non-empty page.
                            lastItemTime = commentModelList.get(commentModelList.size() - 1).getDiscuss().getCreateTimeStamp();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);

                        recyclerView.hideProgress();
                        adapter.notifyDataSetChanged();

                        // A toast appears only when the tip flag is set and the error is an
                        // ApiException.
                        if (showFailedTip && e instanceof ApiException) {
                            ToastUtil.longShow(e.getMessage());
                        }
                    }
                }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyclerview;
    }

    public static ReplyFragment newInstance() {
        return new ReplyFragment();
    }

}
