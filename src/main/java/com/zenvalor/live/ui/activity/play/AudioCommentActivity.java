/*
 * Full comment list for one audio/graphic topic, with an input box for posting a new comment. The
 * topic id comes from the "topicId" extra that startThis sets. getCommentData fetches a page, with
 * direction "after" for the first load and refresh, or "before" plus the last seen timestamp for
 * load-more, and fills the lazily built VideoCommentAdapter. Posting a comment empties the list
 * and reloads it from the top. The top bar's lifecycle is forwarded in onPause, onResume and
 * onDestroy.
 */
package com.zenvalor.live.ui.activity.play;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.databinding.ActivityAudioCommentBinding;
import com.zenvalor.live.base.BaseListDataBindingActivity;
import com.zenvalor.live.model.live.CommentModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.params.NetCommentModel;
import com.zenvalor.live.presenter.FeedPresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.play.VideoCommentAdapter;
import com.zenvalor.live.util.InputMethodUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.Utils;
import com.zenvalor.live.widget.TopBarView;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class AudioCommentActivity extends BaseListDataBindingActivity<ActivityAudioCommentBinding>
    implements View.OnClickListener {
    private String topicId;    //topic的ID

    private TopBarView mTopBarView;
    /**
     * The same presenter is handed to the adapter in getAdapter, so both talk to one instance.
     */
    private FeedPresenter presenter = new FeedPresenter();

    private VideoCommentAdapter feedDetailAdapter;
    private SuperRecyclerView recyclerView;
    private TextView sendTv, commentCount;
    private EditText etInput;
    /**
     * Creation timestamp of the last comment loaded; it is the cursor for the next "before" page
     * and stays unchanged when a page comes back empty.
     */
    private long mTime;

    @Override
    protected void setupView(Bundle savedInstanceState) {
        topicId = getIntent().getStringExtra("topicId");

        mTopBarView = (TopBarView) findViewById(R.id.toolbar);
        mTopBarView.setTitleCenter("全部评论");
        mTopBarView.isNeedShare(false);
        mTopBarView.setGlobalPlayResource(R.drawable.anim_black_playing);
        sendTv = (TextView) findViewById(R.id.send);
        etInput = (EditText) findViewById(R.id.etInput);
        commentCount = (TextView) findViewById(R.id.commentCount);
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setIsShowEmpty(true);

        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        recyclerView.setIsShowEmpty(true);
        // First load: direction "after", time 0, replacing rather than appending.
        getCommentData("after", false, false);
    }


    public static void startThis(Context context, String topicId) {
        Intent mIntent = new Intent(context, AudioCommentActivity.class);
        mIntent.putExtra("topicId", topicId);
        context.startActivity(mIntent);
    }


    private void getCommentData(String refesh, final boolean isMore, final boolean isFirst) {
        // Fresh loads send a time of 0; only load-more reuses mTime.
        long time = 0;
        if (isMore)
            time = mTime;

        // The subscription is registered through addSubscribe; "audioGraphic" is the fixed source
        // value and the last two arguments are passed as null.
        addSubscribe(presenter.getFeedCommentWithWaiting(topicId, refesh, time, "audioGraphic",null,null).subscribe(new ResultSubscriber<NetCommentModel>() {

            @Override
            public void onSuccess(NetCommentModel model) {
                recyclerView.hideProgress();
                // A fresh load replaces the rows, while load-more keeps the existing ones.
                if (!isMore)
                    feedDetailAdapter.clearCommentData();

                // currpos is the item count before adding, so the inserted range is the growth:
                // with 20 rows and a page of 15, the adapter is told of 15 rows inserted at
                // position 20.
                int currpos = feedDetailAdapter.getItemCount();
                feedDetailAdapter.addComment(model.getDiscussList(), model.getDiscussNum());
                if (model.getDiscussList().size() > 0) {
                    // The last entry's timestamp becomes the cursor for the next load-more.
                    mTime = ((CommentModel) model.getDiscussList().get(model.getDiscussList().size() - 1)).getCreateTimeStamp();
                }
                if (isMore) {
                    feedDetailAdapter.notifyItemRangeInserted(currpos, feedDetailAdapter.getItemCount() - currpos);
                } else {
                    feedDetailAdapter.notifyDataSetChanged();
                }
                // A page shorter than 20 ends paging: 15 comments turn load-more off, while
                // exactly 20 leave it on.
                if (model.getDiscussList() != null && model.getDiscussList().size() < 20) {//如果评论列表不满20个
                    recyclerView.setHasMore(false);
                    feedDetailAdapter.notifyDataSetChanged();
                } else {
                    recyclerView.setHasMore(true);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // On failure it only stops the progress, and the list keeps what it already had.
                super.onFailure(e);
                recyclerView.hideProgress();
            }
        }));
    }


    private void sendComment() {
        com.umeng.analytics.MobclickAgent.onEvent(AudioCommentActivity.this, "pinglunqu_interact_send_out");
        // Empty input never reaches the server; a toast asks for text instead.
        if (TextUtils.isEmpty(etInput.getText())) {
            ToastUtil.shortShow("请输入文字");
        } else {
            // Posts the typed text to this topic, with "0" and "audioGraphic" as fixed arguments.
            addSubscribe(presenter.publishComment(topicId, etInput.getText().toString(), "0","audioGraphic").subscribe(new ResultSubscriber<Object>() {
                @Override
                public void onSuccess(Object o) {
                    ToastUtil.shortShow("发表成功");
                    etInput.setText("");
                    // The list is emptied and onRefresh reloads it from the first page, so the new
                    // comment appears in a fresh list; the keyboard is closed in between.
                    feedDetailAdapter.clearCommentData();
                    InputMethodUtils.closeKeybord(etInput, AudioCommentActivity.this);
                    onRefresh();
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    // An ApiException carries a message that is shown as is; any other failure
                    // gets the generic network-error toast.
                    if (e instanceof ApiException) {
                        ToastUtil.shortShow(e.getMessage());
                    } else {
                        ToastUtil.shortShow("网络异常，请重试");
                    }
                }
            }));

        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_comment;
    }

    @Override
    protected void onDestroy() {
        // Destroying the top bar may throw; the error is reported and printed so that
        // super.onDestroy still runs.
        try {
            if (mTopBarView != null) {
                mTopBarView.destroy();
            }
        } catch (Exception e) {
            Utils.sendReport(e);
            e.printStackTrace();
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        mTopBarView.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        mTopBarView.onResume();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Built on first request and reused afterwards; the load callbacks use this field
        // directly, so getAdapter must have run before the first page returns.
        if (feedDetailAdapter == null) {
            feedDetailAdapter = new VideoCommentAdapter(this, presenter);
        }
        return feedDetailAdapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        // Change animations are turned off so that notifyDataSetChanged redraws rows in place
        // without the cross-fade change animation.
        SimpleItemAnimator animator = (SimpleItemAnimator) mViewBinding.recyclerView.getRecyclerView().getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        return mViewBinding.recyclerView;
    }

    @Override
    public void onRefresh() {
        // Refresh reloads the first page and replaces the list.
        getCommentData("after", false, true);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Load-more asks for the page "before" the stored mTime cursor and appends it.
        getCommentData("before", true, false);
    }
}
