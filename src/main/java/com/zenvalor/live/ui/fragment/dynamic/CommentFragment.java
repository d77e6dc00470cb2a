/*
 * Shows a paged list of comments for the current live room and lets the user reply to one of them.
 * Every load goes through loadData, which asks FeedPresenter for comments in a direction ("after"
 * for a fresh list, "before" for older pages) and then either replaces or extends the adapter's
 * data. The create time of the last loaded comment is kept as the anchor for the next older page.
 * A tap on a row reaches iReplay, which opens the reply input only for a comment without replies
 * and remembers it in mCommentModel. The send button then calls publishComment, which posts the
 * reply and reloads the list from the newest items.
 */
package com.zenvalor.live.ui.fragment.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.databinding.FragmentCommentBinding;
import com.zenvalor.live.base.BaseListDataBindingFragment;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.model.MsgCodeModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.params.SelfCommentModel;
import com.zenvalor.live.presenter.FeedPresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.MsgCommentReplyAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.ISuperRefreshView;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * <pre>
 * desc   : 评论列表
 * </pre>
 */
public class CommentFragment extends BaseListDataBindingFragment<FragmentCommentBinding> {

    /**
     * Comment the user chose to reply to, set by iReplay and cleared after a successful send;
     * publishComment reads its feed id and discuss id.
     */
    private SelfCommentModel mCommentModel;

    /**
     * Callback the adapter calls with the tapped comment.
     */
    public interface IReplay {
        void onClick(SelfCommentModel model);
    }

    MsgCommentReplyAdapter adapter;

    IReplay iReplay;

    /**
     * Create timestamp of the last comment loaded so far, sent as the anchor for "before" pages;
     * it stays -1 until a non-empty page arrives.
     */
    private long lastItemTime = -1;
    private static final String AFTER = "after";
    private static final String BEFORE = "before";

    private FeedPresenter presenter = new FeedPresenter();

    @Override
    public void setupView(Bundle savedInstanceState, View view) {

        iReplay = new IReplay() {
            @Override
            public void onClick(SelfCommentModel model) {
                // A comment that already has replies (say a reply list of size 1) hides the input;
                // only a comment without replies opens it. In the hidden branch mCommentModel
                // keeps its previous value.
                if (model.getDiscuss().getReplyList() != null && model.getDiscuss().getReplyList().size() > 0) {
                    mViewBinding.commentInput.setVisibility(View.GONE);
                } else {
                    mViewBinding.commentInput.setVisibility(View.VISIBLE);
                    // The hint names the author of the chosen comment.
                    mViewBinding.inputEdit.setHint("回复：" + model.getDiscuss().getUserName());
                    mCommentModel = model;
                }
            }
        };

        mViewBinding.sendText.setOnClickListener(new View.OnClickListener() {
            // Join point handed to ClickAspect; an anonymous class cannot hold static state
            private final JoinPoint.StaticPart onClickJoinPoint;

            {
                // Builds the static join point once per listener instance, describing this onClick
                // for ClickAspect.
                Factory factory = new Factory("CommentFragment.java", getClass());
                onClickJoinPoint = factory.makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1",
                                "onClick",
                                "com.zenvalor.live.ui.fragment.dynamic.CommentFragment$2", "android.view.View", "v",
                                "",
                                "void"),
                        60);
            }

            @Override
            public void onClick(View v) {
                // The aspect is called before the reply is sent, with this listener passed as both
                // this and target.
                JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
                ClickAspect.aspectOf().click(joinPoint, v);
                publishComment();
            }
        });

        // First load fetches the newest comments, replaces the list, and shows failure toasts.
        loadData(AFTER, false, true);

    }

    public void publishComment() {
        // Sends the input text as a reply to the chosen discuss inside its feed; addSubscribe
        // registers the subscription.
        addSubscribe(presenter.publishCommentToFeed(mCommentModel.getFeed().getId(), mViewBinding.inputEdit.getText().toString(), mCommentModel.getDiscuss().getId()).subscribe(new ResultSubscriber<MsgCodeModel>() {
            @Override
            public void onSuccess(MsgCodeModel msgCodeModel) {
                ToastUtil.shortShow("发表回复成功");

                // After a successful send, the selection is cleared and the input is hidden and
                // emptied. The list is reloaded from the newest comments, and the keyboard is
                // closed using the input field's window token.
                mCommentModel = null;
                mViewBinding.commentInput.setVisibility(View.GONE);

                mViewBinding.inputEdit.setText("");
                loadData(AFTER, false, true);

                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mViewBinding.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void onFailure(Throwable e) {
                // The toast shows the throwable's own message after the base subscriber has
                // handled it.
                super.onFailure(e);
                ToastUtil.shortShow(e.getMessage());
            }
        }));
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Creates the adapter once; the true flag is what sets it apart from the reply list, which
        // passes false. The reply callback is attached again on every call.
        if (adapter == null) {
            adapter = new MsgCommentReplyAdapter(activity, true);
        }

        adapter.setiReplay(iReplay);
        return adapter;
    }

    @Override
    public ISuperRefreshView<RecyclerView.Adapter> getRefreshView() {
        mViewBinding.recyclerView.setIsShowEmpty(true);
        return mViewBinding.recyclerView;
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        loadData(BEFORE, true, true);
    }

    @Override
    public void onRefresh() {
        loadData(AFTER, false, true);
    }

    private void loadData(final String direction, final boolean isMore, final boolean isShowFailedTip) {

        // Older pages use the saved anchor, and a fresh list sends 0. For example, if the last
        // page ended at timestamp T, the next "before" request carries T.
        long createTime = isMore ? lastItemTime : 0;

        // The current live id is turned into a string for the request.
        addSubscribe(presenter.getSelfComment(direction, createTime, LiveManager.getInstance().getCurrentLiveId() + "", null, null)
                .subscribe(new ResultSubscriber<List<SelfCommentModel>>() {

                    @Override
                    public void onSuccess(List<SelfCommentModel> commentModelList) {
                        mViewBinding.recyclerView.hideProgress();

                        // A fresh load clears old rows before adding, and paging appends.
                        if (!isMore) {
                            adapter.clearData();
                        }

                        // A short page ends paging. If pageSize were 20, a reply of 12 items would
                        // switch off "more", and a full 20 would keep it on.
                        if (commentModelList.size() < NewBasePresenter.pageSize) {
                            mViewBinding.recyclerView.setHasMore(false);
                        } else {
                            mViewBinding.recyclerView.setHasMore(true);
                        }

                        adapter.addData(commentModelList);
                        adapter.notifyDataSetChanged();

                        if (commentModelList.size() > 0) {
                            // The anchor moves only on a non-empty page, so an empty page keeps
                            // the previous anchor.
                            lastItemTime = commentModelList.get(commentModelList.size() - 1).getDiscuss().getCreateTimeStamp();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);

                        mViewBinding.recyclerView.hideProgress();
                        // The list is redrawn even on failure. A toast appears only for an
                        // ApiException with the tip flag set, and every call to loadData here
                        // passes true.
                        adapter.notifyDataSetChanged();

                        if (e instanceof ApiException && isShowFailedTip) {
                            ToastUtil.longShow(e.getMessage());
                        }
                    }
                }));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    public static CommentFragment newInstance() {
        return new CommentFragment();
    }

}
