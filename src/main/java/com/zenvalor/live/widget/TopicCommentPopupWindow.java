/*
 * Shows a topic's comment list in a popup whose adapter and network calls come from the
 * TopicDetailPresenter passed in. The constructor sizes and styles the window, then initView
 * inflates the layout and initEvent wires the list, the comment box and the adapter's delete, ban
 * and reply callbacks to the presenter. Pull-to-refresh and load-more forward to the presenter.
 * showOnBottom dims the host window and the dismiss listener restores it, so the Context must be
 * an Activity, and a FragmentActivity for the ban dialog.
 */
package com.zenvalor.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvalor.live.R;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.model.topiclist.comment.CommentViewBean;
import com.zenvalor.live.net.Result;
import com.zenvalor.live.net.ResultCallback;
import com.zenvalor.live.presenter.TopicDetailPresenter;
import com.zenvalor.live.ui.adapter.topic.TopicCommentAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.UniqueUtils;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

public class TopicCommentPopupWindow extends PopupWindow implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OnMoreListener {

    private Context mContext;

    private View mRootView;
    /**
     * Window alpha applied to the host Activity while the popup is shown; 1f is restored on
     * dismiss.
     */
    private float default_transparency = 0.5f;

    private TopicDetailPresenter mPresenter;

    private SuperRecyclerView mRecyclerView;
    private TextView mEditCommentView;
    private LinearLayout mTopAreaView;
    CommonDialog mCommonDialog;
    CommonInputDialog mCommonInputDialog;

    TopicCommentInputDialog mInputDialog;

    public TopicCommentPopupWindow(Context context, final TopicDetailPresenter presenter, int width, int height) {
        mContext = context;

        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setFocusable(true);
        setOutsideTouchable(true);

        // Every dismissal path resets the Activity alpha to fully opaque, undoing the dimming
        // applied in showOnBottom.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // The presenter must be set before initView and initEvent, since initEvent reads its
        // adapter and registers callbacks on it.
        this.mPresenter = presenter;
        initView();
        initEvent();
    }

    public TopicCommentPopupWindow(Context context, TopicDetailPresenter presenter) {
        this(context, presenter, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void initView() {
        // Inflated with a null parent, so the root's layout params are not applied; the window
        // size comes from setWidth and setHeight instead.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.pop_topic_comment, null);

        mRecyclerView = (SuperRecyclerView) mRootView.findViewById(R.id.recyclerView);
        mEditCommentView = (TextView) mRootView.findViewById(R.id.edit_comment);
        mTopAreaView = (LinearLayout) mRootView.findViewById(R.id.ll_top);
        this.setContentView(mRootView);

    }

    private void initEvent() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setRefreshListener(this);
        mRecyclerView.setRefreshingColorResources(R.color.blue);
        // Load-more is registered with 1 as the second argument; onMoreAsked then calls the
        // presenter.
        mRecyclerView.setupMoreListener(this, 1);
        // The popup shares the presenter's adapter, so whatever the presenter loads or changes
        // there appears in this list.
        mRecyclerView.setAdapter(mPresenter.getTopicCommentAdapter());
        mRecyclerView.setIsShowEmpty(true);
        mTopAreaView.setOnClickListener(this);

        mPresenter.getTopicCommentAdapter().setDeleteCommentCallback(new TopicCommentAdapter.DeleteCommentCallback() {
            @Override
            public void onDeleteComment(final CommentViewBean commentViewBean, int position) {
                // One CommonDialog is reused, but its yes listener is replaced on each delete
                // request so it captures the current commentViewBean.
                if (mCommonDialog == null) {
                    mCommonDialog = new CommonDialog(mContext);
                }

                mCommonDialog.setOnClickCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCommonDialog.dismiss();
                    }
                });

                mCommonDialog.setOnClickYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion runs through the presenter; this code does not itself remove
                        // the row from the adapter.
                        mPresenter.deleteComment(commentViewBean);
                        mCommonDialog.dismiss();
                    }
                });
                mCommonDialog.show();
            }

            @Override
            public void onBanned(final CommentViewBean commentViewBean, final int position) {
                // Confirms the ban with a CommonAffirmDialog shown through the host's support
                // FragmentManager, which requires mContext to be a FragmentActivity.
                CommonAffirmDialog.Builder(2).setContent("是否禁言").setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                    @Override
                    public void onOkClick() {
                        // After the presenter call, the row at position is redrawn through
                        // getCommentAdapter.
                        mPresenter.enableSpeak(commentViewBean);
                        mPresenter.getCommentAdapter().notifyItemChanged(position);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).show(((FragmentActivity) mContext).getSupportFragmentManager(), "");

            }
        });

        mEditCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input dialog and its finish callback are built once; later clicks just show
                // it again.
                if (mInputDialog == null) {
                    mInputDialog = new TopicCommentInputDialog(mContext);
                    mInputDialog.setOnFinishCallback(new TopicCommentInputDialog.OnFinishCallback() {
                        @Override
                        public void onFinish(String content, String referenceText) {
                            // Empty content is rejected with a toast; either way the dialog is
                            // dismissed afterwards.
                            if (!TextUtils.isEmpty(content)) {
                                String randomStr = UniqueUtils.getImageViewUnique();
                                mPresenter.sendComment(content, referenceText, randomStr);
                            } else {
                                ToastUtil.shortShow("发言不能为空");
                            }
                            mInputDialog.dismiss();
                        }
                    });

                }
                mInputDialog.show();
            }
        });

        mPresenter.getTopicCommentAdapter().setTopicCommentReplayCallback(new TopicCommentAdapter.TopicCommentReplayCallback() {
            @Override
            public void onReplay(final CommentViewBean commentViewBean) {
                if (mCommonInputDialog == null) {
                    mCommonInputDialog = new CommonInputDialog(mContext);
                    mCommonInputDialog.setEditTextHind("点击发送后，回复内容会同步到直播主屏，回复内容可以为空");
                }
                // The post listener is replaced per reply so the request targets the comment just
                // tapped.
                mCommonInputDialog.setYesOnClickListener(new CommonInputDialog.OnPostTxtListener() {
                    @Override
                    public void onPost(String text) {
                        // Submit is disabled while the request is in flight, preventing duplicate
                        // posts, and re-enabled in the callback whatever the result.
                        mCommonInputDialog.setSubmitEnable(false);
                        String randomStr = UniqueUtils.getImageViewUnique();
                        mPresenter.sendContent(commentViewBean.getId(), text, "Y", "", "", "text", randomStr, new ResultCallback() {
                            @Override
                            public void onCall(Result result) {
                                // A null Result is treated as success: the comment is marked
                                // replied with Y, its row refreshed and the dialog closed; any
                                // non-null Result keeps the dialog open for another try.
                                if (result == null) {
                                    mCommonInputDialog.dismiss();
                                    commentViewBean.setIsReplay("Y");
                                    mPresenter.getTopicCommentAdapter().notifyItem(commentViewBean);
                                    ToastUtil.shortShow("上墙成功");
                                } else {
                                    ToastUtil.shortShow("上墙失败，请重新上墙！");
                                }
                                mCommonInputDialog.setSubmitEnable(true);
                            }
                        });
                    }
                });
                mCommonInputDialog.setSubmitEnable(true);
                mCommonInputDialog.show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the top area closes the popup, which also triggers the alpha reset.
            case R.id.ll_top:
                this.dismiss();
                break;

        }
    }


    public void showOnBottom(View parent) {
        // Anchored to the bottom of the parent's window with no offset, then the Activity is
        // dimmed to default_transparency.
        super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(default_transparency);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // mContext must be an Activity; the window's attributes are read, changed and written back
        // so the new alpha takes effect.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh asks the presenter to reload the comments.
        mPresenter.reloadComments();
    }

    public SuperRecyclerView getCommentRecyclerView() {
        return mRecyclerView;
    }


    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        mPresenter.loadMoreComments();
    }


}
