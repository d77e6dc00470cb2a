/*
 * Keeps the comment list for a topic screen in step with the server and with pushed socket events.
 * The observable list's change hook notifies both of the presenter's comment adapters, so any
 * mutation that notifies redraws both views. Loads go through getTopicCommentList, which either
 * replaces the list (refresh) or appends to it (load more), using the last comment's create time
 * as the paging cursor. Sending a comment reloads the list on success; banning a user also deletes
 * that comment; socket pushes prepend new comments or remove one by id. Result callbacks treat a
 * null Result as success and a non-null one as an error to show.
 */
package com.zenvalor.live.net.serviceimpl;

import com.zenvalor.live.model.ObservableCollection;
import com.zenvalor.live.model.StateModel;
import com.zenvalor.live.model.comment.CommentBean;
import com.zenvalor.live.model.socket.TopicSocketMessageModel;
import com.zenvalor.live.model.topiclist.comment.CommentViewBean;
import com.zenvalor.live.net.Result;
import com.zenvalor.live.net.ResultCallback;
import com.zenvalor.live.presenter.ApiSubscriber;
import com.zenvalor.live.presenter.TopicDetailPresenter;
import com.zenvalor.live.ui.activity.topic.service.TopicDetailService;
import com.zenvalor.live.util.ToastUtil;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailCommentListImpl {

    TopicDetailService mTopicDetailService;

    TopicDetailPresenter mTopicDetailPresenter;

    ObservableCollection<CommentViewBean> mCommentList;


    /**
     * 评论列表
     */
    public ObservableCollection<CommentViewBean> getCommentList() {
        return mCommentList;
    }

    public TopicDetailCommentListImpl(TopicDetailService service, TopicDetailPresenter presenter) {
        this.mTopicDetailService = service;
        this.mTopicDetailPresenter = presenter;
        // The anonymous subclass links list changes to the adapters, so the presenter must already
        // have both adapters the first time the list notifies.
        mCommentList = new ObservableCollection<CommentViewBean>() {
            @Override
            public void OnDataSetChanged() {
                mTopicDetailPresenter.getTopicCommentAdapter().notifyDataSetChanged();
                mTopicDetailPresenter.getCommentAdapter().notifyDataSetChanged();
            }
        };
    }

    /**
     * 获取评论列表
     *
     * @param type 刷新类型：往上刷新、往下刷新
     * @param isHandle 是否需要插入到list中
     */
    private void getTopicCommentList(String type, String time, final boolean isHandle) {
        Subscription subscription = mTopicDetailService.getTopicCommentList(type, mTopicDetailPresenter.getLiveId2
                (), time, 1).b(new ApiSubscriber<CommentBean>() {
            @Override
            public void onSuccess(CommentBean model) {
                // A refresh clears without notifying, so the addAll below gives one redraw instead
                // of a flash of an empty list.
                if (!isHandle) {
                    mCommentList.clearNotNotify();
                }
                mCommentList.addAll(model.getLiveCommentViews());
                // An empty page still forces the comment adapter to redraw, so a refresh that
                // cleared the list silently also shows the empty state.
                if (model.getLiveCommentViews().size() == 0) {
                    mTopicDetailPresenter.getCommentAdapter().notifyDataSetChanged();
                }
                mTopicDetailPresenter.getCommentRecyclerView().setRefreshing(false);
                // More pages are assumed only when exactly 10 comments came back: 10 keeps paging
                // on, 7 ends it.
                mTopicDetailPresenter.getCommentRecyclerView().setHasMore(model.getLiveCommentViews().size() ==
                        10);

            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                mTopicDetailPresenter.getCommentRecyclerView().setRefreshing(false);
            }
        });
        mTopicDetailPresenter.addSubscribe(subscription);
    }

    /**
     * 访问topic时刷新/刷新列表
     */
    public void refreshTopicCommentList() {
        // An empty cursor with "before" asks for the first page, and isHandle false makes it
        // replace the current list.
        getTopicCommentList("before", "", false);
    }

    public void sendContent(String topicId, String content, String audiovisualTime, String createTime,
                            String id, String url, String text,
                            final ResultCallback resultCallBack) {
        // The presenter's topic id and live id are added to the caller's fields; the outcome
        // reaches the caller only through resultCallBack.
        mTopicDetailService.sendContent(topicId, content, audiovisualTime, createTime, mTopicDetailPresenter
                .getTopicId2(), id, url, text, mTopicDetailPresenter.getLiveId2(), resultCallBack);
    }

    public void speakEnable(final CommentViewBean bean) {
        Subscription subscription = mTopicDetailService.speakEnable(mTopicDetailPresenter
                .getLiveId2(), bean.getCreateBy()).b(new ApiSubscriber<StateModel>() {
            @Override
            public void onSuccess(StateModel model) {
                // After the ban succeeds, the banned user's comment is removed through
                // deleteTopicComment, which makes its own delete request.
                deleteTopicComment(bean);
                ToastUtil.shortShow("禁言成功");
            }
        });
        mTopicDetailPresenter.addSubscribe(subscription);
    }

    /**
     * 删除评论
     */
    public void deleteTopicComment(final CommentViewBean bean) {
        mTopicDetailService.deleteTopicComment(bean.getLiveId(), bean.getId(), new ResultCallback() {
            @Override
            public void onCall(Result result) {
                // A null result means the delete succeeded, so the comment is also removed
                // locally; otherwise the list is left as it was.
                if (result == null) {
                    mCommentList.remove(bean);
                } else {
                    mTopicDetailPresenter.showErrorMessage(result.getMessage());
                }
            }
        });
    }

    public void sendTopicComment(String content, String id, String type) {
        mTopicDetailService.sendTopicComment(content, id, mTopicDetailPresenter.getLiveId2(), "text", type, new
                ResultCallback() {
                    @Override
                    public void onCall(Result result) {
                        if (result == null) {
                            // A sent comment is not inserted locally; the whole list is reloaded
                            // so it appears as the server orders it.
                            refreshTopicCommentList();
                        } else {
                            mTopicDetailPresenter.showErrorMessage(result.getMessage());
                        }
                    }
                });
    }

    public void askMoreTopicCommentList() {
        // The cursor is the create time of the last loaded comment; with an empty list it falls
        // back to "", which fetches the first page but appends it instead of replacing.
        getTopicCommentList("before", mCommentList.size() > 0 ? mCommentList.get(mCommentList.size() -
                1).getCreateTime() : "", true);
    }

    public void pushComment(CommentViewBean bean) {
        // The pushed comment goes first and the existing ones follow; the list is cleared without
        // notifying and refilled, so the newest comment shows at the top after a single redraw.
        List commentViewBeen = new ArrayList();
        commentViewBeen.add(bean);
        commentViewBeen.addAll(mCommentList);
        mCommentList.clearNotNotify();
        mCommentList.addAll(commentViewBeen);

    }

    public void pushDeleteComment(TopicSocketMessageModel bean) {
        CommentViewBean deleteComment = null;
        // Only the first comment whose id equals the pushed commentId is removed; an unknown id
        // changes nothing. Each loaded comment needs a non-null id for equals to be called on it.
        for (CommentViewBean model : mCommentList) {
            if (model.getId().equals(bean.getCommentId())) {
                deleteComment = model;
                break;
            }
        }
        if (deleteComment != null) {
            mCommentList.remove(deleteComment);
        }
    }
}
