/*
 * Shows the comments of one topic in a paged XRecyclerView and lets the user post or delete
 * comments. onCreateContent reads the topic, live and role extras and the token, and registers
 * with EventBus; onDestroy unregisters. Pull-to-refresh and load-more both go through
 * tryGetCommentList, which pages by the createTime of the last loaded comment. Send and delete
 * requests go through CommentRequest and only show toasts; the list itself changes on a fresh page
 * or on the set_comment and delete_comment events, which insert at the top or remove by id.
 */
package com.zenvalor.live.activity.comment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvalor.live.R;
import com.zenvalor.live.activity.BasicActivity;
import com.zenvalor.live.activity.comment.adapter.CommentAdapter;
import com.zenvalor.live.activity.comment.bean.CommentBean;
import com.zenvalor.live.activity.comment.bean.CommentParam;
import com.zenvalor.live.model.topiclist.comment.CommentViewBean;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.util.UniqueUtils;
import com.zenvalor.live.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 查看评论首页
 */

public class CommentActivity extends BasicActivity {

    private XRecyclerView xRecyclerView;


    /**
     * Backs the adapter, which receives this same list object at construction; each change here is
     * followed by notifyDataSetChanged.
     */
    private List<CommentViewBean> mCommentViewBeans = new ArrayList<>();
    private CommentAdapter adapter;

    private CommentRequest mCommentRequest;

    private String topicId;

    private TextView edit_comment;
    /**
     * Holds "Y" or "N" for the question toggle in the post dialog; it is reset to "N" on cancel
     * and when a send result arrives.
     */
    private String isQuestion = "N";

    private LinearLayout ll_all, ll_back, ll_empty;

    private String mToken ;

    private String roleStr ;

    private String liveId;

    private String liveRole ;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Requested before setContentView, as Android requires window features to be set before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comment);
        // Registration here pairs with unregister in onDestroy, so the @Subscriber methods receive
        // events only between the two calls.
        EventBus.getDefault().register(this);
        // getExtras() is dereferenced directly, so the activity must be started with extras;
        // missing keys just give null strings.
        topicId = getIntent().getExtras().getString("topicId");
        liveId = getIntent().getExtras().getString("liveId");
        roleStr = getIntent().getExtras().getString("role");
        liveRole = getIntent().getExtras().getString("liveRole");
        mToken = AccountManager.getInstance().getAccountInfo().getToken();
        mCommentRequest = new CommentRequest();
    }

    @Override
    protected void setupView() {
        super.setupView();
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);

        edit_comment = (TextView) findViewById(R.id.edit_comment);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                tryGetCommentList(false);
            }

            @Override
            public void onLoadMore() {
                tryGetCommentList(true);
            }
        });
        // The role strings go to the adapter; delete requests come back through the callback
        // below.
        adapter = new CommentAdapter(this, mCommentViewBeans,topicId,roleStr,liveRole);
        adapter.setDeleteCommentCallback(new CommentAdapter.DeleteCommentCallback() {
            @Override
            public void onDeleteComment(final CommentViewBean commentViewBean, int position) {
                CommentParam commentParam = new CommentParam();
                commentParam.setQLTOKEN(mToken);
                commentParam.setCommentId(commentViewBean.getId());
                commentParam.setTopicId(topicId);
                // A successful delete only shows a toast; the row is removed when a delete_comment
                // event arrives.
                mCommentRequest.startDeleteCommentRequest(commentParam, new CommentRequest.RequestCommentDeleteResultCallback() {
                    @Override
                    public void onResultFail(int status, String message) {
                        // An empty server message falls back to the local failure string.
                        if (StringUtils.isEmpty(message)) {
                            showToast(getResources().getString(R.string.comment_delete_fail_text));
                        } else {
                            showToast(message);
                        }
                    }

                    @Override
                    public void onResultSuccess(BaseModel baseModel) {
                        showToast(getResources().getString(R.string.comment_delete_success_text));
                    }
                });
            }
        });
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setRefreshing(true);
    }

    /**
     * 尝试获取评论列表
     *
     * @param isLoadMore
     */
    private void tryGetCommentList(final boolean isLoadMore) {
        CommentParam commentParam = new CommentParam();
        commentParam.setQLTOKEN(mToken);
        // Load-more sends the createTime of the last loaded comment as the page cursor, so it
        // needs at least one item in the list; a refresh sends an empty value instead.
        if (isLoadMore) {
            commentParam.setCurrentTime(mCommentViewBeans.get(
                    mCommentViewBeans.size() - 1).getCreateTime());
        } else {
            commentParam.setCurrentTime("");
        }
        commentParam.setLiveId(liveId);
        commentParam.setTopicId(topicId);
        mCommentRequest.startGetCommentListRequest(commentParam, new CommentRequest.RequestGetCommentResultCallback() {
            @Override
            public void onResultFail(int errorType, String message) {
                xRecyclerView.refreshComplete();
                // Error type -105 gets the local data-error string; any other failure shows the
                // message only when it is not empty. refreshComplete runs for both refresh and
                // load-more failures.
                if (-105 == errorType) {
                    showToast(getResources().getString(R.string.data_error));
                } else {
                    if (!StringUtils.isEmpty(message)) {
                        showToast(message);
                    }
                }
            }

            @Override
            public void onResultSuccess(CommentBean commentBean) {
                // The status code is parsed as an int; a null or non-numeric code makes
                // Integer.valueOf throw NumberFormatException.
                int stateCode = Integer.valueOf(commentBean.getStatusCode());
                if (200 == stateCode) {
                    List<CommentViewBean> commentViewBeen = commentBean.getLiveCommentViews();
                    // An empty page from a refresh hides the list and shows the empty view; an
                    // empty load-more page keeps the loaded list.
                    if (commentViewBeen.size() > 0){
                        ll_empty.setVisibility(View.GONE);
                        xRecyclerView.setVisibility(View.VISIBLE);
                        if (!isLoadMore) {
                            // A refresh clears the old items before adding the new page, so the
                            // page replaces them; load-more appends.
                            mCommentViewBeans.clear();
                            xRecyclerView.refreshComplete();
                        } else {
                            xRecyclerView.loadMoreComplete();
                        }
                        // Whether more pages exist comes from mCommentRequest, not from the size
                        // of this page.
                        xRecyclerView.hasMore(mCommentRequest.hasMore());
                        mCommentViewBeans.addAll(commentViewBeen);
                        adapter.notifyDataSetChanged();
                    }else{
                        if (isLoadMore) {
                            xRecyclerView.loadMoreComplete();
                        } else {
                            xRecyclerView.refreshComplete();
                            xRecyclerView.setVisibility(View.GONE);
                            ll_empty.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // A non-200 status stops whichever indicator this request started and shows
                    // the server message; the list is left unchanged.
                    if (isLoadMore) {
                        xRecyclerView.loadMoreComplete();
                    } else {
                        xRecyclerView.refreshComplete();
                    }
                    showToast(commentBean.getMsg());
                }
            }
        });
    }

    @Override
    protected void addListener() {
        super.addListener();

        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        edit_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new non-cancelable dialog is built on each tap, so it closes only through its
                // cancel and finish buttons.
                final Dialog mDialog = new Dialog(CommentActivity.this, R.style.MyAlertDialog);

                View view = LayoutInflater.from(CommentActivity.this).inflate(R.layout.dialog_comment, null);

                mDialog.setCancelable(false);
                mDialog.setContentView(view);
                mDialog.show();

                // The soft keyboard is opened 500 ms after the dialog is shown, not in the same
                // step.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openSolfInputView();
                    }
                }, 500);

                final ImageView image_question = (ImageView) view.findViewById(R.id.image_question);

                LinearLayout ll_question = (LinearLayout) view.findViewById(R.id.ll_question);

                ll_question.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips isQuestion and swaps the icon to match.
                        if ("N".equals(isQuestion)) {
                            image_question.setImageResource(R.drawable.yuantu_icon_click);
                            isQuestion = "Y";
                        } else {
                            image_question.setImageResource(R.drawable.yuantu_icon02);
                            isQuestion = "N";
                        }
                    }
                });

                TextView text_cancel = (TextView) view.findViewById(R.id.text_cancel);

                // This local EditText in the dialog shadows the edit_comment field, which is the
                // TextView that opens the dialog.
                final EditText edit_comment = (EditText) view.findViewById(R.id.edit_comment);

                TextView text_finish = (TextView) view.findViewById(R.id.text_finish);

                text_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String commentStr = edit_comment.getText().toString().trim();

                        if (TextUtils.isEmpty(commentStr)) {
                            showToast("请输入评论内容");
                        } else {
                            // The dialog is closed before the request starts, so the typed text is
                            // not kept if sending fails.
                            mDialog.cancel();
                            // Each send gets a fresh unique id from UniqueUtils.
                            String unicodeId = UniqueUtils.getImageViewUnique();
                            CommentParam commentParam = new CommentParam();
                            commentParam.setContent(commentStr);
                            commentParam.setQLTOKEN(mToken);
                            commentParam.setTopicId(topicId);
                            commentParam.setIsQuestion(isQuestion);
                            commentParam.setUniqueId(unicodeId);
                            commentParam.setType("text");
                            mCommentRequest.startSendCommentRequest(commentParam, new CommentRequest.RequestCommentSendResultCallback() {
                                @Override
                                public void onResultFail(int status, String message) {
                                    // Reset on both outcomes so the next comment starts as a
                                    // non-question.
                                    isQuestion = "N";
                                    showToast(message);
                                }

                                @Override
                                public void onResultSuccess(BaseModel baseModel) {
                                    isQuestion = "N";
                                    showToast(getResources().getString(R.string.comment_send_success_text));
                                }
                            });
                        }
                    }
                });

                text_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.cancel();
                        isQuestion = "N";
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; back() still runs so the custom exit
        // animation is applied, and the result is OK either way.
        setResult(RESULT_OK);
        super.onBackPressed();
        back();
    }

    private void back() {
        setResult(RESULT_OK);
        finish();
        // Called right after finish so the transition applies to this screen's exit.
        overridePendingTransition(R.anim.a_back_b_of_in_1, R.anim.a_back_b_of_out_1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscriber(tag = "set_comment")
    private void updateComment(String jsonStr) {
        Log.d(TAG, "updateComment:" + jsonStr);
        // The payload is split on the literal separator &!1@#, none of whose characters is a regex
        // metacharacter, and only the part before it is parsed as a CommentViewBean. A payload
        // without the separator, or ending with it and nothing after, yields one element because
        // split drops trailing empty strings, and is ignored; e.g. "{json}&!1@#x" is handled,
        // "{json}&!1@#" is not.
        String[] params = jsonStr.split("&!1@#");
        if(params.length != 1){
            try {
                Gson gson = new Gson();
                CommentViewBean commentViewBean = gson.fromJson(params[0], CommentViewBean.class);
                // Only comments of this topic are inserted, at the top; parse errors and a missing
                // topic id end in the catch block, which logs them.
                if(commentViewBean.getTopicId().equals(topicId)){
                    mCommentViewBeans.add(0,commentViewBean);
                    adapter.notifyDataSetChanged();
                    if(mCommentViewBeans.size() > 0){
                        // Inserting into a list that showed the empty view brings the list back.
                        ll_empty.setVisibility(View.GONE);
                        xRecyclerView.setVisibility(View.VISIBLE);
                        xRecyclerView.refreshComplete();
                    }
                }
            }catch (Exception e){
                Log.e(TAG,e.getMessage());
            }
        }
    }

    @Subscriber(tag = "delete_comment")
    private void deleteComment(String jsonStr) {
        String commentId = "";
        try{
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The payload must be a JSON object with an id field; parse failures are logged and
            // leave commentId as initialised.
            commentId = jsonObject.getString("id").toString();
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
        if(!StringUtils.isBlank(commentId)){
            // Only the first comment with a matching id is removed; break leaves the for-each loop
            // right after remove, before its iterator advances over the changed list.
            for(CommentViewBean c : mCommentViewBeans){
                if(commentId.equals(c.getId())){
                    mCommentViewBeans.remove(c);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            // Removing the last comment switches to the empty view.
            if(mCommentViewBeans.size() == 0){
                xRecyclerView.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            }
        }
    }
}
