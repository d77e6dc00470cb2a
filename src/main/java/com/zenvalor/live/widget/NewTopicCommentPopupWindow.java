/*
 * Shows a bottom popup that lists a topic's comments through the presenter's TopicCommentAdapter,
 * with pull-to-refresh, load-more, a toggle between all comments and questions only, and an input
 * row for posting. Construction inflates the layout and then wires the listeners. Loading,
 * sending, deleting, banning and replying all go through NewTopicDetailPresenter. mFilterAll is
 * the one filter state passed on every reload and page request. showOnBottom dims the host window
 * and attaches the text watcher, and the dismiss listener undoes both, so the two must stay
 * paired. The context is cast to Activity and FragmentActivity, so it must be both.
 */
package com.zenvalor.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.zenvalor.live.R;
import com.zenvalor.live.component.dialog.CommonAffirmDialog;
import com.zenvalor.live.model.topiclist.comment.CommentViewBean;
import com.zenvalor.live.net.Result;
import com.zenvalor.live.net.ResultCallback;
import com.zenvalor.live.presenter.NewTopicDetailPresenter;
import com.zenvalor.live.ui.adapter.topic.TopicCommentAdapter;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.UniqueUtils;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

/**
 * 话题评论列表弹窗
 */

public class NewTopicCommentPopupWindow extends PopupWindow implements View.OnClickListener, OnRefreshListener, OnMoreListener {

    private SuperRecyclerView mRecyclerView;
    private Context mContext;
    private NewTopicDetailPresenter mPresenter;

    /**
     * Created on the first reply and then reused, so its hint text is set only once.
     */
    CommonInputDialog mCommonInputDialog;
    /**
     * Created on the first delete request and reused. Its buttons are bound again each time, so
     * Yes deletes the comment chosen last.
     */
    CommonDialog mCommonDialog;
    private CheckBox cb_question;
    private View ivSend;//发送按钮
    private EmoticonsEditText mEditCommentView;  //编辑评论视图


    private View iv_dismiss;//关闭按钮

    private LinearLayout mTopAreaView;  //顶部视图

    /**
     * initView must run before initEvent, because initEvent binds listeners to the views that
     * initView finds.
     */
    public NewTopicCommentPopupWindow(Context context, NewTopicDetailPresenter presenter
            , int width, int height) {
        super();
        this.mContext = context;
        setWidth(width);
        setHeight(height);

        // 设置PopupWindow的背景
        this.setBackgroundDrawable(new ColorDrawable(0));
        // 设置PopupWindow动画
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置PopupWindow获取焦点
        this.setFocusable(true);
        // 设置PopupWindow可点击范围以外消失
        this.setOutsideTouchable(true);
        // 监听PopupWindow消失的事件，消失后恢复背景透明度
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity of the host window, undoing the dimming from showOnBottom.
                backgroundAlpha(1.0f);
                // Detaches the watcher added in showOnBottom, so a show and dismiss cycle leaves
                // no extra watcher on the field.
                mEditCommentView.removeTextChangedListener(mTextWatcher);
            }
        });
        this.mPresenter = presenter;
        initView();
        initEvent();
    }

    /**
     * Full-screen variant: both dimensions are MATCH_PARENT.
     */
    public NewTopicCommentPopupWindow(Context context, NewTopicDetailPresenter presenter) {
        this(context, presenter, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    private View mRootView;

    private void initView() {

        // Inflated with no parent, because the popup hosts it through setContentView.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.pop_topic_comment, null);

        mRecyclerView = (SuperRecyclerView) mRootView.findViewById(R.id.recyclerView);
        mEditCommentView = (EmoticonsEditText) mRootView.findViewById(R.id.edit_comment);
        mTopAreaView = (LinearLayout) mRootView.findViewById(R.id.ll_top);
        ivSend = mRootView.findViewById(R.id.ivSend);
        cb_question = (CheckBox) mRootView.findViewById(R.id.cb_question);

        iv_dismiss = mRootView.findViewById(R.id.iv_dismiss);
        tv_just_question = mRootView.findViewById(R.id.tv_just_question);

        this.setContentView(mRootView);


    }

    private void initEvent() {


        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setRefreshListener(this);
        mRecyclerView.setRefreshingColorResources(R.color.blue);
        mRecyclerView.setupMoreListener(this, 1);
        // The adapter belongs to the presenter, so the presenter's loads fill this list directly.
        mRecyclerView.setAdapter(mPresenter.getTopicCommentAdapter());
        mRecyclerView.setIsShowEmpty(true);


        mTopAreaView.setOnClickListener(this);
        iv_dismiss.setOnClickListener(this);
        tv_just_question.setOnClickListener(this);

        mPresenter.getTopicCommentAdapter().setDeleteCommentCallback(new TopicCommentAdapter.DeleteCommentCallback() {
            @Override
            public void onDeleteComment(final CommentViewBean commentViewBean, final int position) {
                // The adapter reports which comment to delete; the dialog only confirms, and the
                // presenter does the deletion.
                if (mCommonDialog == null) {
                    mCommonDialog = new CommonDialog(mContext);
                }
                mCommonDialog.setOnClickCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCommonDialog.dismiss();
                    }
                });
                mCommonDialog.setOnClickYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.deleteComment(commentViewBean);
                        mCommonDialog.dismiss();
                    }
                });
                mCommonDialog.show();
            }

            @Override
            public void onBanned(final CommentViewBean commentViewBean, final int position) {
                // On confirm, the presenter bans for this comment and the row at position is
                // redrawn through getCommentAdapter(). Cancel does nothing. Showing the dialog
                // casts mContext to FragmentActivity for its fragment manager.
                CommonAffirmDialog.Builder(2).setContent("是否禁言").setIAffirmDialogClick(new CommonAffirmDialog.IAffirmDialogClick() {
                    @Override
                    public void onOkClick() {
                        mPresenter.banSpeaker(commentViewBean);
                        mPresenter.getCommentAdapter().notifyItemChanged(position);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show(((FragmentActivity) mContext).getSupportFragmentManager(), "");

            }
        });

        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question flag is sent as "Y" when the checkbox is ticked, otherwise "N".
                String question = "N";
                if (cb_question.isChecked()) {
                    question = "Y";
                }
                String s = mEditCommentView.getText().toString();
                // Empty input shows a toast and sends nothing. Otherwise the text is read into s
                // before the field is cleared, and a fresh unique id goes with the send.
                if (!TextUtils.isEmpty(s)) {
                    String uniqueId = UniqueUtils.getImageViewUnique();

                    mEditCommentView.setText("");
                    mPresenter.sendComment(s, question, uniqueId);
                } else {
                    ToastUtil.shortShow("发言不能为空");
                }
            }
        });

        mPresenter.getTopicCommentAdapter().setTopicCommentReplayCallback(new TopicCommentAdapter.TopicCommentReplayCallback() {
            @Override
            public void onReplay(final CommentViewBean commentViewBean) {
                //话题评论回复,要点击“发布后”，回复内容才能同步到直播主屏，回复内容可为空，直接留空点击“发布”即可
                if (mCommonInputDialog == null) {
                    // The hint is set only on creation, because the dialog is reused for later
                    // replies.
                    mCommonInputDialog = new CommonInputDialog(mContext);
                    mCommonInputDialog.setEditTextHind("点击发送后，回复内容会同步到直播主屏，回复内容可以为空");
                }
                mCommonInputDialog.setYesOnClickListener(new CommonInputDialog.OnPostTxtListener() {
                    @Override
                    public void onPost(String question) {

                        // Submit is disabled while the request runs so a second tap cannot post
                        // twice; the callback enables it again for both outcomes.
                        mCommonInputDialog.setSubmitEnable(false);

                        String uniqueId = UniqueUtils.getImageViewUnique();
                        // Posts a reply tied to the comment id, with the typed text (which may be
                        // empty) and type "text". A null Result counts as success: the comment is
                        // marked as replied, its row is redrawn, and the dialog closes. Any other
                        // Result keeps the dialog open for a retry.
                        mPresenter.sendContent(commentViewBean.getId(), question, "Y", "", "", "text", uniqueId, new ResultCallback() {
                            @Override
                            public void onCall(Result res) {
                                if (res == null) {//成功返回null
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
                // Enabled before each show, so a reused dialog whose last request never returned
                // still accepts input.
                mCommonInputDialog.setSubmitEnable(true);
                mCommonInputDialog.show();
            }
        });


    }

    private View tv_just_question;

    /**
     * 点击事件监听
     *
     * @param view
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Both the top area and the close button dismiss the popup.
            case R.id.ll_top://点击空白区域
            case R.id.iv_dismiss:
                dismiss();
                break;
            case R.id.tv_just_question:
                // Toggles between "all" and "question" and mirrors the choice in the label's
                // selected state, then reloads from the start so the list matches. Starting from
                // "all", one tap gives "question" and a second tap returns to "all".
                if ("all".equals(mFilterAll)) {
                    mFilterAll = "question";
                    tv_just_question.setSelected(true);
                } else {
                    mFilterAll = "all";
                    tv_just_question.setSelected(false);
                }

                mPresenter.loadCommentsFromStart(mFilterAll);

                break;
        }

    }

    /**
     * Alpha applied to the host window while the popup shows; dismiss restores it to 1.0.
     */
    private float default_transparency = 0.5f; //弹窗显示时的背景透明度
    /**
     * Current filter, either "all" or "question", sent with every reload and page request.
     */
    String mFilterAll = "all";


    /**
     * 显示PopupWindow
     *
     * @param parent
     */
    public void showOnBottom(View parent) {
        // Anchored to the bottom with no offset. The watcher is added here and removed on dismiss.
        super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(default_transparency);
        mEditCommentView.addTextChangedListener(mTextWatcher);
    }

    /**
     * 设置外部背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole host Activity window, which dims everything behind the
        // popup.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    @Override
    public void onRefresh() {
        // Refresh reloads with the current filter, so it keeps a questions-only view instead of
        // going back to all comments.
        mPresenter.loadCommentsFromStart(mFilterAll);
    }

    public SuperRecyclerView getCommentRecyclerView() {
        return mRecyclerView;
    }

    //加载更多
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The next page is requested with the same filter as the rows already loaded.
        mPresenter.loadMoreComments(mFilterAll);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The send button is visible only while the field holds text. Until the text first
            // changes, it keeps the visibility given by the layout.
            if (s.length() > 0) {
                ivSend.setVisibility(View.VISIBLE);
            } else {
                ivSend.setVisibility(View.GONE);
            }
        }
    };


}
