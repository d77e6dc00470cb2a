/*
 * Shows a bottom-anchored dialog that lists a topic's comments, with pull-to-refresh, load-more
 * paging and a box for sending a new comment. onCreate creates the subscription container.
 * onCreateDialog then builds the window, and initView wires the views and starts the first load,
 * so request tracking already exists by then. Every load goes through getCommentData, which either
 * replaces the list using cursor 0 or appends the page older than mTime, the timestamp of the last
 * comment loaded. Posting a comment reloads the first page, and onDestroy cancels the tracked list
 * requests.
 */
package com.zenvalor.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import rx.Subscription;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.zenvalor.live.R;
import com.zenvalor.live.aop.annotation.QLBehaviorTrac;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.event.MapHolder;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.params.NetCommentModel;
import com.zenvalor.live.presenter.FeedPresenter;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.ui.adapter.play.VideoCommentAdapter;
import com.zenvalor.live.util.InputMethodUtils;
import com.zenvalor.live.util.KeyboardChangeListener;
import com.zenvalor.live.util.ScreenUtils;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.recyclerView.OnMoreListener;
import com.zenvalor.live.widget.recyclerView.SuperRecyclerView;

import rx.subscriptions.CompositeSubscription;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class TopicCommentDialog extends DialogFragment implements OnRefreshListener, OnMoreListener {

    /**
     * Direction values passed to the presenter: AFTER with cursor 0 fetches the newest page, and
     * BEFORE with mTime fetches the page older than the last loaded comment.
     */
    private static final String BEFORE = "before";
    private static final String AFTER = "after";
    private String topicId;

    private Dialog mDialog;
    private WindowManager.LayoutParams layoutParams;
    private int screenHeight;
    private Window window;
    private TextView sendTv;
    EditText etInput;
    private TextView commentCount;
    private SuperRecyclerView recyclerView;
    private FeedPresenter presenter = new FeedPresenter();
    VideoCommentAdapter feedDetailAdapter;


    private String type;
    /**
     * Paging cursor: the createTimeStamp of the last comment in the most recent non-empty page,
     * sent only when loading more.
     */
    private long mTime;

    QLActivity activity;

    public TopicCommentDialog(QLActivity activity, String topicId, String type) {
        this.activity = activity;
        this.topicId = topicId;
        this.type = type;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity(), R.style.BottomDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_topic_comment);
        mDialog.setCanceledOnTouchOutside(true);
        window = mDialog.getWindow();
        layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        screenHeight = ScreenUtils.getScreenHeight(activity);
        // Leaves 220dp of screen above the dialog; if 220dp converts to 660px, a 1920px screen
        // gives a 1260px-tall dialog.
        layoutParams.height = screenHeight - ScreenUtils.dp2px(activity, 220);
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        initView();
        return mDialog;
    }

    private void initView() {
        sendTv = (TextView) mDialog.findViewById(R.id.send);
        etInput = (EditText) mDialog.findViewById(R.id.etInput);
        commentCount = (TextView) mDialog.findViewById(R.id.commentCount);
        recyclerView = (SuperRecyclerView) mDialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setIsShowEmpty(true);
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        mDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.umeng.analytics.MobclickAgent.onEvent(activity, "pinglunqu_close_comment");
                dismiss();
            }
        });
        feedDetailAdapter = new VideoCommentAdapter(activity, presenter);
        recyclerView.setAdapter(feedDetailAdapter);
        recyclerView.setRefreshListener(this);
        recyclerView.setupMoreListener(this, 1);
        // Initial load: the newest page, in replace mode.
        getCommentData(AFTER, false, false);

        // While the keyboard is up, the dialog shrinks by half the keyboard height from its
        // current height, so 1260px with an 800px keyboard becomes 860px; when the keyboard hides,
        // the height is set to screen height minus 200dp.
        new KeyboardChangeListener(activity).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (isShow) {
                    com.umeng.analytics.MobclickAgent.onEvent(activity, "pinglunqu_interact_speak");
                    layoutParams.height = layoutParams.height - keyboardHeight / 2;
                } else {
                    layoutParams.height = screenHeight - ScreenUtils.dp2px(activity, 200);
                }
                window.setAttributes(layoutParams);
            }
        });

    }

    /**
     * @param beforeOrAfter before Or After
     * @param loadMore      是否是 loadMore，loadMore 不清除本地 commentList
     */

    private void getCommentData(String beforeOrAfter, final boolean loadMore, final boolean isRefresh) {
        // Load-more sends mTime as the cursor, while a first load or refresh sends 0.
        addSubscribe(presenter.getFeedCommentWithWaiting(topicId, beforeOrAfter, loadMore ? mTime : 0, type, null, null)
                .subscribe(new ResultSubscriber<NetCommentModel>() {
                    @Override
                    public void onSuccess(NetCommentModel result) {
                        recyclerView.hideProgress();
                        if (!loadMore) {
                            // In replace mode the old list is dropped before the new page is
                            // added.
                            feedDetailAdapter.clearCommentData();
                        }
                        // Counted before adding so the inserted range can be computed: with 20
                        // items present and a 20-item page, the notification covers 20 items
                        // starting at position 20.
                        int itemCount = feedDetailAdapter.getItemCount();
                        if (result.getDiscussList() != null) {
                            feedDetailAdapter.addComment(result.getDiscussList(), result.getDiscussNum());
                        }
                        int discussNum = result.getDiscussNum();

                        // Broadcasts the server's showNum string over EventBus under code
                        // "post_discuss_count" for any subscriber, while the count label below
                        // uses discussNum.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("code", "post_discuss_count");
                        map.put("count", result.getShowNum());
                        EventBus.getDefault().post(new MapHolder(map));

                        commentCount.setText(discussNum + "");

                        // An empty or missing page leaves mTime unchanged, so the next load-more
                        // request sends the same cursor.
                        if (result.getDiscussList() != null && result.getDiscussList().size() > 0) {
                            mTime = result.getDiscussList().get(result.getDiscussList().size() - 1).getCreateTimeStamp();
                        }
                        // Appends notify only the new range; replace mode redraws the whole list.
                        if (loadMore) {
                            feedDetailAdapter.notifyItemRangeInserted(itemCount, feedDetailAdapter.getItemCount() - itemCount);
                        } else {
                            feedDetailAdapter.notifyDataSetChanged();
                        }
                        // A page of fewer than 20 comments means the oldest end was reached, so
                        // load-more is turned off; a full page of 20 keeps it on.
                        if (result.getDiscussList() != null && result.getDiscussList().size() < 20) {
                            TopicCommentDialog.this.recyclerView.setHasMore(false);
                        } else {
                            TopicCommentDialog.this.recyclerView.setHasMore(true);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // After ResultSubscriber's own failure handling, only the progress
                        // indicator is stopped; the list and mTime stay as they were.
                        recyclerView.hideProgress();
                    }
                }));
    }

    /**
     * Rejects empty input with a toast, then publishes the text with the topic id, "0" and type.
     * On success it clears the field and the list, hides the keyboard and reloads the first page
     * through onRefresh.
     */
    @QLBehaviorTrac("send_comment")
    private void sendComment() {
        com.umeng.analytics.MobclickAgent.onEvent(activity, "pinglunqu_interact_send_out");
        if (TextUtils.isEmpty(etInput.getText())) {
            ToastUtil.shortShow("请输入文字");
            return;
        }
        presenter.publishComment(topicId, etInput.getText().toString(), "0", type)
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        ToastUtil.shortShow("发表成功");
                        etInput.setText("");
                        feedDetailAdapter.clearCommentData();
                        InputMethodUtils.closeKeybord(etInput, activity);
                        onRefresh();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // An ApiException's message is shown as-is; any other error gets a generic
                        // network-error toast.
                        if (e instanceof ApiException) {
                            ToastUtil.shortShow(e.getMessage());
                        } else {
                            ToastUtil.shortShow("网络异常，请重试");
                        }
                    }
                });
    }

    /**
     * Holds list-load requests so onDestroy can cancel them; it is created in onCreate, which runs
     * before onCreateDialog starts the first request.
     */
    public CompositeSubscription mCompositeSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeSubscription = new CompositeSubscription();
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks for the soft keyboard on the input field 100ms later through the app's UI-thread
        // runner, not immediately.
        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etInput, InputMethodManager.SHOW_FORCED);
            }
        }, 100);

    }

    /**
     * If the container is missing or already unsubscribed, for example for a request started after
     * onDestroy, the subscription is not tracked.
     */
    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * Pull-to-refresh reloads the newest page in replace mode; sendComment also calls this after a
     * successful post.
     */
    @Override
    public void onRefresh() {
        getCommentData(AFTER, false, true);
    }

    /**
     * Ignores the scroll positions and fetches the page before mTime, appending it to the list.
     */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        getCommentData(BEFORE, true, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes every request added through addSubscribe, so their callbacks no longer run
        // against this dialog's views.
        mCompositeSubscription.unsubscribe();
    }
}
