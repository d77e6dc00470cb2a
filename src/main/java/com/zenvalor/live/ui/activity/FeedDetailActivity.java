/*
 * Shows one feed post and a paged list of its comments, followed by consult entries when the post
 * is linked to a topic or channel. setupView reads the feed id and calls loadData, which fetches
 * the post and then chains the comment request and, for linked posts, a consult-count request.
 * Comments are paged with a creation-timestamp cursor (mTime), and consults are paged with a page
 * number (consultPage). Once every comment is loaded, loadConsult switches onMoreAsked over to
 * consults, and judgeHasMore compares loaded sizes with the server counts to set the list's
 * has-more flag. Replying to a comment is enabled only when the post belongs to the user's own
 * live or the current live.
 */
package com.zenvalor.live.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.BehaviorTrace;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.databinding.ActivityFeedDetailBinding;
import com.zenvalor.live.base.BaseListDataBindingActivity;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.model.MsgCodeModel;
import com.zenvalor.live.model.live.CommentModel;
import com.zenvalor.live.model.live.FeedDetailModel;
import com.zenvalor.live.model.live.RelateModel;
import com.zenvalor.live.net.params.NetCommentModel;
import com.zenvalor.live.net.params.NetConsultModel;
import com.zenvalor.live.net.params.PageParams;
import com.zenvalor.live.presenter.FeedPresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.FeedDetailAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;

import rx.functions.Func1;

public class FeedDetailActivity extends BaseListDataBindingActivity<ActivityFeedDetailBinding> {
    /**
     * Intent extra key for the feed id that startThis writes and setupView reads.
     */
    private static final String FEED_ID = "feed_id";
    /**
     * BEFORE and AFTER are passed to getFeedComment as the paging direction: AFTER is used for the
     * first load and for refresh, and BEFORE for fetching older pages.
     */
    private static final String BEFORE = "before";
    private static final String AFTER = "after";
    private FeedDetailAdapter feedDetailAdapter;
    private FeedPresenter presenter = new FeedPresenter();
    private FeedDetailModel mFeedDetailModel;
    /**
     * Becomes true once all comments are in the adapter, and from then on a load-more request
     * fetches consults instead of comments.
     */
    private boolean loadConsult;
    /**
     * 1-based number of the next consult page to request; it is incremented as soon as a request
     * is sent and decremented if that request fails.
     */
    private int consultPage = 1;
    /**
     * Creation timestamp of the last comment loaded, used as the cursor when asking for older
     * comments.
     */
    private long mTime;
    /**
     * Built at most once, by judgeComment, and only when the feed belongs to the user's own live
     * or the current live.
     */
    private IReplay iReplay;
    /**
     * Set when the relate list holds a topic or channel entry; this decides whether consult counts
     * and pages are requested.
     */
    boolean hasConsult = false;
    private long feedId;
    /**
     * The comment being replied to, or null for a top-level comment; publishComment sends its id
     * as the reply id.
     */
    private CommentModel replayModel;

    /**
     * A non-positive id shows a "deleted" toast instead of opening the screen; the activity starts
     * for a result with request code 1.
     */
    public static void startThis(Activity activity, long feedId) {
        if (feedId > 0) {
            activity.startActivityForResult(new Intent(activity, FeedDetailActivity.class).putExtra(FEED_ID, feedId),1);
        }else ToastUtil.shortShow("该动态已被删除");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_detail;
    }


    @Override
    public void setupView(@Nullable Bundle savedInstanceState) {
        // A missing extra gives 0, which is then sent as the feed id.
        feedId = getIntent().getLongExtra(FEED_ID, 0);
        mViewBinding.toolbar.isNeedGlobalPlay(false);
        mViewBinding.toolbar.isNeedShare(false);
        mViewBinding.toolbar.setTitleCenter("动态详情");
        mViewBinding.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishComment();
            }
        });
        // Initial load: the newest comments (AFTER), not appended.
        loadData(AFTER, false, true);
    }


    @Override
    public RecyclerView.Adapter getAdapter() {
        if (feedDetailAdapter == null) feedDetailAdapter = new FeedDetailAdapter(this, presenter);
        return feedDetailAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        ((SimpleItemAnimator) mViewBinding.recyclerView.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        return mViewBinding.recyclerView;
    }

    private void loadData(final String type, final boolean isMore, boolean isRefresh) {
        // Fetches the post first; comments and the consult count are requested only from
        // onSuccess, because their callbacks write into mFeedDetailModel.
        addSubscribe(presenter.getFeedDetail(feedId, null, null).subscribe(new ResultSubscriber<FeedDetailModel>() {

            @Override
            public void onSuccess(FeedDetailModel data) {
                mViewBinding.recyclerView.hideProgress();
                mFeedDetailModel = data;
                // Stops at the first topic or channel relation; one is enough to mark the post as
                // having consults.
                for (RelateModel relateModel : mFeedDetailModel.getFeedInfo().getRelateList())
                    if ("topic".equals(relateModel.getRelateType()) || "channel".equals(relateModel.getRelateType())) {
                        hasConsult = true;
                        break;
                    }

                // isMore is passed through, so the refresh path (false) clears old comments and
                // consults before adding the new ones.
                getCommentData(type, isMore);
                if (hasConsult) {
                    getConsultCount();
                }

                // Runs after mFeedDetailModel is set; it reads the live id from the fresh data.
                judgeComment(data);

                feedDetailAdapter.setFeedDetail(data);
                feedDetailAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                mViewBinding.recyclerView.hideProgress();
                ToastUtil.shortShow(e.getMessage());
                // The list is still redrawn on failure so whatever the adapter already holds stays
                // shown.
                feedDetailAdapter.notifyDataSetChanged();
            }
        }));
    }

    // 判断是否可以评论
    private void judgeComment(FeedDetailModel data) {
        boolean isMyFeed = false;
        // The ownership check runs only while no reply callback exists, so once replies are
        // enabled they stay enabled on later refreshes.
        if (iReplay == null) {
            // The post counts as the user's own if its live id matches either the user's live id
            // or the live currently being viewed.
            isMyFeed = data.getFeedInfo().getLiveId().equals(LiveManager.getInstance().getMyLiveId()) ||
                    data.getFeedInfo().getLiveId().equals(LiveManager.getInstance().getCurrentLiveId()) ? true : false;

            if (isMyFeed) {
                iReplay = new IReplay() {
                    @Override
                    public void onClick(CommentModel model) {
                        commentClick(model);
                    }
                };
                // Without this callback the adapter has nothing to call when a comment is tapped,
                // so replies stay off for other users' posts.
                feedDetailAdapter.setiReplay(iReplay);
            }
        }
    }

    @BehaviorTrace("information_comment")
    private void commentClick(CommentModel model) {
        // A null model resets the input to a plain top-level comment; otherwise the hint shows the
        // name of the user being replied to.
        if (model == null) {
            mViewBinding.etInput.setHint("发表评论");
            replayModel = null;
        } else {
            mViewBinding.etInput.setHint("回复：" + model.getUserName());
            replayModel = model;
        }
    }

    private void getCommentData(final String type, final boolean isMore) {
        // A fresh load sends time 0; paging sends the timestamp of the oldest comment loaded so
        // far.
        long time = mTime;
        if (!isMore) time = 0;
        addSubscribe(presenter.getFeedComment(feedId, type, time, "feed").subscribe(new ResultSubscriber<NetCommentModel>() {


            @Override
            public void onSuccess(NetCommentModel data) {
                // On a fresh load, comments and consults are cleared and consult paging restarts
                // at page 1, so a refresh rebuilds the whole list.
                if (!isMore) {
                    feedDetailAdapter.clearCommentData();
                    feedDetailAdapter.clearConsultData();
                    loadConsult = false;
                    consultPage = 1;
                }

                // The item count before appending marks where the inserted range starts for
                // notifyItemRangeInserted.
                int start = feedDetailAdapter.getItemCount();
                feedDetailAdapter.addComment(data.getDiscussList(), data.getDiscussNum());

                // Keeps the stored comment total in step with the server, because judgeHasMore
                // compares against it.
                mFeedDetailModel.getFeedInfo().setDiscussCount(data.getDiscussNum());

                // When the comment list is null or already holds the server total, paging switches
                // to consults. Example: discussNum 5 with 5 loaded sets loadConsult, and because 5
                // < 7 the first consult page is fetched at once to fill the short list.
                if (hasConsult && (feedDetailAdapter.getCommentModelList() == null || feedDetailAdapter.getCommentModelList().size() >= data.getDiscussNum())) {
                    loadConsult = true;
                    if (feedDetailAdapter.getCommentModelList() == null || feedDetailAdapter.getCommentModelList().size() < 7) {
                        getConsultData();
                    }
                }


                // An empty page leaves the cursor unchanged, so the next request asks for the same
                // range again.
                if (data.getDiscussList().size() > 0)
                    mTime = data.getDiscussList().get(data.getDiscussList().size() - 1).getCreateTimeStamp();

                // Appends animate only the new range; a fresh load redraws everything because
                // earlier rows were cleared.
                if (isMore) feedDetailAdapter.notifyItemRangeInserted(start, feedDetailAdapter.getItemCount() - start);
                else feedDetailAdapter.notifyDataSetChanged();

                judgeHasMore();
            }
        }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After 200 ms the adapter is paused only if another activity is now in front, so a pause
        // that does not end with this screen losing the foreground leaves the adapter running.
        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (feedDetailAdapter != null && AppManager.getInstance().currentActivity() != FeedDetailActivity.this)
                    feedDetailAdapter.onPause();
            }
        }, 200);
    }

    public void getConsultCount() {
        // Only the first topic or channel relation is counted, matching the one used for consult
        // pages.
        for (RelateModel relateModel : mFeedDetailModel.getFeedInfo().getRelateList()) {
            if ("topic".equals(relateModel.getRelateType()) || "channel".equals(relateModel.getRelateType())) {
                addSubscribe(presenter.getConsultCount(relateModel.getRelateType(), relateModel.getRelateId()).subscribe(new ResultSubscriber<Integer>() {


                    @Override
                    public void onSuccess(Integer data) {
                        mFeedDetailModel.getFeedInfo().setConsultCount(data);
                        // Position 0 is redrawn so the new consult count shows there.
                        feedDetailAdapter.notifyItemChanged(0);
                        judgeHasMore();
                    }
                }));

                break;
            }
        }
    }

    private void getConsultData() {
        // Nothing is requested before the post has loaded or when it has no relate list.
        if (mFeedDetailModel == null || mFeedDetailModel.getFeedInfo().getRelateList()== null) return;
        for (RelateModel relateModel : mFeedDetailModel.getFeedInfo().getRelateList()) {
            if ("topic".equals(relateModel.getRelateType()) || "channel".equals(relateModel.getRelateType())) {
                // Asks for page consultPage with 20 items, and turns the response into comment
                // models before the subscriber sees it.
                addSubscribe(presenter.getConsult(relateModel.getRelateType(), relateModel.getRelateId(), new PageParams(consultPage, 20)).map(new Func1<NetConsultModel, NetConsultModel>() {
                    @Override
                    public NetConsultModel call(NetConsultModel netConsultModel) {
                        netConsultModel.transCommentModel();
                        return netConsultModel;
                    }
                }).subscribe(new ResultSubscriber<NetConsultModel>() {


                    @Override
                    public void onSuccess(NetConsultModel data) {
                        mFeedDetailModel.getFeedInfo().setConsultCount(data.getConsultNum());
                        int start = feedDetailAdapter.getItemCount();
                        feedDetailAdapter.addConsult(data.getCommentModelList(), data.getConsultNum());
                        feedDetailAdapter.notifyItemRangeInserted(start, feedDetailAdapter.getItemCount() - start);
                        judgeHasMore();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Undoes the increment made when the request was sent, so the next
                        // load-more retries the same page.
                        consultPage--;
                        ToastUtil.shortShow(e.getMessage());
                    }
                }));
                // The page number advances right after subscribing, before the response arrives,
                // which is why onFailure steps it back.
                consultPage++;
                // Only the first topic or channel relation is paged.
                return;
            }
        }
    }

    private void judgeHasMore() {
        // Load-more is turned off only when both lists have reached their server totals. Example:
        // 20 of 30 consults loaded keeps it on, even if every comment is loaded.
        if (feedDetailAdapter.getConsultList().size() >= mFeedDetailModel.getFeedInfo().getConsultCount() && feedDetailAdapter.getCommentModelList().size() >= mFeedDetailModel.getFeedInfo().getDiscussCount())
            mViewBinding.recyclerView.setHasMore(false);
        else mViewBinding.recyclerView.setHasMore(true);
    }

    public void publishComment() {
        // "0" as the reply id makes a top-level comment rather than a reply.
        String replayId = replayModel == null ? "0" : replayModel.getId();
        addSubscribe(presenter.publishCommentToFeed(feedId, mViewBinding.etInput.getText().toString(), replayId).subscribe(new ResultSubscriber<MsgCodeModel>() {


            @Override
            public void onSuccess(MsgCodeModel data) {
                ToastUtil.shortShow("发表成功");
                // After a successful post the input goes back to top-level mode, and the list
                // reloads from the newest comment.
                replayModel = null;
                mViewBinding.etInput.setText("");
                mViewBinding.etInput.setHint("发表评论");
                onRefresh();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                ToastUtil.shortShow(e.getMessage());
            }
        }));
    }

    @Override
    public void onRefresh() {
        // Refresh reloads the post and the newest comments, replacing what was shown.
        loadData(AFTER, false, false);
    }

    @Override
    public void onMoreAsked(int page, int total, int itemsCountPerPage) {
        // Load-more fetches consults once comments are exhausted; otherwise it fetches older
        // comments only when there are more than 20, the size of one page.
        if (loadConsult) getConsultData();
        else if (mFeedDetailModel != null && mFeedDetailModel.getFeedInfo().getDiscussCount() > 20)
            getCommentData(BEFORE, true);
    }

    @Override
    protected void onDestroy() {
        // The adapter is paused and the toolbar released before the base class tears the activity
        // down.
        feedDetailAdapter.onPause();
        mViewBinding.toolbar.destroy();
        super.onDestroy();
    }

    /**
     * Callback the adapter uses to report a tapped comment; commentClick handles a null model as a
     * reset to a plain comment.
     */
    public interface IReplay {
        void onClick(CommentModel model);
    }
}
