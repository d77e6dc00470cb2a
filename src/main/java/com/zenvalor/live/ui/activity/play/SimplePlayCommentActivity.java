/*
 * Comment list for a live topic, opened with a live id, a topic id and an optional title.
 * getTopicCommentList loads pages into mCommentList, the same list the adapter was built with, so
 * changes appear after notifyDataSetChanged. Load-more continues from the last item's create time
 * and drops any leading repeats of the last shown comment. Tapping the input opens
 * PublishCommentDialog with a fresh MinimalModePresenter, and the dialog's callback refreshes the
 * list.
 */
package com.zenvalor.live.ui.activity.play;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import com.zenvalor.live.R;
import com.zenvalor.live.databinding.SimpleplayCommentBinding;
import com.zenvalor.live.base.BaseListDataBindingActivity;
import com.zenvalor.live.model.comment.CommentBean;
import com.zenvalor.live.model.topiclist.comment.CommentViewBean;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;
import com.zenvalor.live.presenter.MinimalModePresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.play.SimplePlayCommentAdapter;
import com.zenvalor.live.widget.PublishCommentDialog;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;

import java.util.ArrayList;
import java.util.List;

public class SimplePlayCommentActivity extends BaseListDataBindingActivity<SimpleplayCommentBinding> implements View.OnClickListener {
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place and never replaced,
     * so the adapter keeps seeing the current rows.
     */
    List<CommentViewBean> mCommentList;
    private SimplePlayCommentAdapter simplePlayCommentAdapter;
    private String mLiveId;
    /**
     * Create time of the last loaded comment, used as the cursor for "before" pages; it stays null
     * until a page with items arrives.
     */
    private String lastItemTime;
    /** The comment dialog's presenter; it listens on EventBus until this screen goes. */
    private MinimalModePresenter mCommentPresenter;

    public SimplePlayCommentActivity() {
        mCommentList = new ArrayList<>();
    }

    public static void startThis(Context context, String liveId, String topicid, String topicTitle) {
        Intent intent = new Intent(context, SimplePlayCommentActivity.class);
        intent.putExtra("liveId", liveId);
        intent.putExtra("title", topicTitle);
        intent.putExtra("topicId", topicid);
        context.startActivity(intent);
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // liveId is kept in a field, while topicId is read again from the intent wherever it is
        // needed.
        mLiveId = getIntent().getStringExtra("liveId");
        String title = getIntent().getStringExtra("title");
        // A missing or empty title falls back to the default heading.
        if (TextUtils.isEmpty(title)) {
            title = "全部评论";
        }
        mViewBinding.toolbar.setTitle(title);
        mViewBinding.toolbar.isNeedGlobalPlay(false);
        mViewBinding.recyclerView.setIsShowEmpty(true);
        mViewBinding.inputText.setOnClickListener(this);

        getTopicCommentList("after", false);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Created once around mCommentList; the load callback calls this adapter directly, so
        // getAdapter must run before the first page returns.
        if (simplePlayCommentAdapter == null)
            simplePlayCommentAdapter = new SimplePlayCommentAdapter(this, mCommentList);
        return simplePlayCommentAdapter;
    }

    @Override
    protected void onDestroy() {
        // mCommentPresenter is still null if the input was never tapped.
        if (mCommentPresenter != null) {
            mCommentPresenter.detachView();
        }
        mViewBinding.toolbar.destroy();
        super.onDestroy();
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        SimpleItemAnimator animator = (SimpleItemAnimator) mViewBinding.recyclerView.getRecyclerView().getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        return mViewBinding.recyclerView;
    }

    private void getTopicCommentList(String type, final boolean isAsked) {
        // Fresh loads send "0", and load-more sends the stored cursor.
        String commentTime = "0";
        if (isAsked)
            commentTime = lastItemTime;
        // A new API helper is built for each request and given the topic id; the 1 and "all"
        // arguments are fixed.
        TopicDetailApisImpl mTopicDetailApis = new TopicDetailApisImpl();
        mTopicDetailApis.setTopicId(getIntent().getStringExtra("topicId"));
        addSubscribe(mTopicDetailApis.getTopicCommentList(type, mLiveId, commentTime, 1, "all").subscribe(new ResultSubscriber<CommentBean>() {//获取评论列表

            @Override
            public void onSuccess(CommentBean commentBean) {
                // Refresh clears the list first, so the duplicate check below only compares
                // against rows kept during load-more.
                if (!isAsked)
                    mCommentList.clear();
                // This is judged on the raw page size, before any duplicates are removed: a page
                // of exactly 20 keeps load-more on even if its first item is dropped, and 19 turns
                // it off.
                mViewBinding.recyclerView.setHasMore(commentBean.getLiveCommentViews().size() == 20);//是否有更多评论，如果有显示查看更多，没有不显示
                removeRepeate(commentBean);
                mCommentList.addAll(commentBean.getLiveCommentViews());
                simplePlayCommentAdapter.notifyDataSetChanged();
                String commentCount = commentBean.getTotalNum() + "";
                // The badge caps at 99: a total of 99 shows "99", and 100 shows "99+".
                if (commentBean.getTotalNum() > 99) {
                    commentCount = "99+";
                }
                if (mCommentList.size() > 0) {
                    // The cursor is taken from the whole list, so a page made only of duplicates
                    // leaves it where it was.
                    lastItemTime = mCommentList.get(mCommentList.size() - 1).getCreateTime();//用于获取下一页
                }
                mViewBinding.commentCount.setText(commentCount);
                // Ends the refresh indicator once the page has been shown.
                mViewBinding.recyclerView.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }
        }));
    }

    private void removeRepeate(CommentBean commentBean) {
        // Nothing is done for a null or empty page.
        if (commentBean != null && commentBean.getLiveCommentViews() != null && commentBean.getLiveCommentViews().size() > 0) {
            if (mCommentList.size() > 0) {//存在重复当当页之前的最后一条
                // Drops the page's first comment while its id equals the last shown one, recursing
                // after each removal: if the list ends with id A and the page is [A, A, B], both A
                // entries go and only B is added.
                if (TextUtils.equals(mCommentList.get(mCommentList.size() - 1).getId(), ((CommentViewBean) commentBean.getLiveCommentViews().get(0)).getId())) {
                    commentBean.getLiveCommentViews().remove(0);
                    removeRepeate(commentBean);
                }
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simpleplay_comment;
    }

    @Override
    public void onRefresh() {
        getTopicCommentList("after", false);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        getTopicCommentList("before", true);
    }

    @Override
    public void onClick(View v) {
        // Only the etInput id is handled, and other clicks fall through.
        switch (v.getId()) {
            case R.id.etInput:
                // Any previous dialog's presenter is detached before a new one replaces it, so
                // only one stays attached at a time.
                if (mCommentPresenter != null) {
                    mCommentPresenter.detachView();
                }
                MinimalModePresenter presenter = mCommentPresenter = new MinimalModePresenter(SimplePlayCommentActivity.this);
                // The new presenter is asked to load the topic by id before the dialog is shown.
                presenter.loadTopic2(getIntent().getStringExtra("topicId"));
                // The dialog's refresh callback reloads the list from the first page.
                new PublishCommentDialog(SimplePlayCommentActivity.this, presenter, new PublishCommentDialog.IRefreshComment() {
                    @Override
                    public void refreshComment() {
                        onRefresh();
                    }
                }).show(getSupportFragmentManager(), "");
                break;
        }
    }
}
