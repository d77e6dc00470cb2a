/*
 * Runs the flow for pushing a topic notification. push() stores the ids and asks the server how
 * many pushes remain for the live. A TopicPushDialog then shows that count and the returned text.
 * Tapping issue sends the push request for the topic. A shared LoadingDialog is shown during each
 * network call and dismissed through basicHandler. A successful push closes the dialog and calls
 * the optional OnPushListener. Both requests are registered through addSubscribe from
 * BasePresenter.
 */
package com.zenvalor.live.ui.activity.topic.introduce.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvalor.live.R;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.live.LivePushTimesBean;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByTopicParams;
import com.zenvalor.live.net.params.TopicTimesParams;
import com.zenvalor.live.net.apiservice.IPushApis;
import com.zenvalor.live.ui.activity.topic.introduce.widget.TopicPushDialog;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.LoadingDialog;

import rx.functions.Action1;

public class TopicPushHelper extends BasePresenter {

    /**
     * Replaced on every pushCourse call. The success callback of tryPushRequest dismisses
     * whichever dialog is current at that time.
     */
    private TopicPushDialog mTopicPushDialog;

    private Context mContext;

    private IPushApis mPushApis;

    /**
     * Set by push() before the count request. The success callback reads mTopicId only when the
     * response arrives.
     */
    private String mLiveId;
    private String mTopicId;

    /**
     * Created lazily by loading() and reused for every request afterwards.
     */
    public LoadingDialog dialog;

    private OnPushListener mListener;

    /**
     * The context is used for dialogs and resource strings. The API proxy is built once per
     * helper.
     */
    public TopicPushHelper(Context context) {
        this.mContext = context;
        mPushApis = BaseRetrofitClient.getInstance().create(IPushApis.class);
    }


    public void push(String liveId, String topicId) {
        mLiveId = liveId;
        mTopicId = topicId;
        getPushTimes();
    }

    private void getPushTimes() {
        loading("");
        // The remaining count is requested by live id only. The topic id is used later, when the
        // push itself is sent.
        TopicTimesParams topicTimesParams = new TopicTimesParams(null, mLiveId,"push");
        addSubscribe(mPushApis.getTopicPushTimes(new BaseParams<>(topicTimesParams))
                .compose(RxUtil.<LivePushTimesBean>handleResult())
                .subscribe(new Action1<LivePushTimesBean>() {
                    @Override
                    public void call(LivePushTimesBean livePushTimesBean) {
                        // The loading dialog is dismissed before the push dialog opens, so the two
                        // don't overlap.
                        destroyDialog();
                        pushCourse(mTopicId, livePushTimesBean.getTimes(), livePushTimesBean.getContent());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Server errors show the message from the server. Any other failure is
                        // logged and shown as a fixed failure message. In both cases no push
                        // dialog is shown.
                        if (throwable instanceof ApiException) {
                            ToastUtil.shortShow( throwable.getMessage());
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            ToastUtil.shortShow("获取推送次数失败");
                        }
                        destroyDialog();
                    }
                }));
    }

    /**
     * Shows the push dialog straight away, for a caller that already has the remaining count.
     */
    public void pushCourse(String topicId, int times) {
        // Passes null as content, so the dialog gets no text from the server.
        pushCourse(topicId, times, null);
    }

    /**
     * times is captured when the dialog is built. A click checks that captured value, not a fresh
     * count.
     */
    private void pushCourse(final String topicId, final int times, String content) {
        mTopicPushDialog = new TopicPushDialog(mContext, new TopicPushDialog.ClickListener() {
            @Override
            public void onIssueClick() {
                // With 0 remaining, for example, only a hint toast appears and no request is sent.
                if (times > 0) {
                    tryPushRequest(topicId);
                } else {
                    ToastUtil.shortShow(ResourceHelper.getString(R.string.push_course_hint));
                }
            }
        });
        mTopicPushDialog.setPushTimes(times);
        mTopicPushDialog.setContent(content);
        mTopicPushDialog.show();
    }

    private void tryPushRequest(String topicId) {
        loading("正在推送通知...");
        InfoByTopicParams topicParams = new InfoByTopicParams(topicId);
        addSubscribe(mPushApis.pushTopic(new BaseParams<>(topicParams))
                .compose(RxUtil.<Object>handleResult())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        destroyDialog();
                        // Only success closes the push dialog. After a failure it stays open, and
                        // the user can tap issue again.
                        mTopicPushDialog.dismiss();
                        ToastUtil.shortShow(mContext.getResources()
                                .getString(R.string.push_course_success));
                        if (mListener != null) {
                            mListener.onPushSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            ToastUtil.shortShow((throwable).getMessage());
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            ToastUtil.shortShow(mContext.getResources()
                                    .getString(R.string.push_course_fail));
                        }
                        destroyDialog();
                    }
                }));
    }

    /**
     * Any exception while creating or showing the dialog is caught and printed, so the request
     * still runs without a loading indicator.
     */
    private void loading(String txt) {
        try {
            if (dialog == null) {
                dialog = new LoadingDialog(mContext);
            }
            dialog.show(txt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismissal is posted to basicHandler instead of being done here, so it runs on that handler's
     * thread whichever thread calls this method.
     */
    public void destroyDialog() {
        basicHandler.sendEmptyMessage(0);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * helper, so that thread must have a looper, normally the main thread.
     */
    public Handler basicHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (dialog != null)
                dialog.dismiss();
        }
    };

    /**
     * The listener is optional. With null, a successful push only shows the success toast.
     */
    public void setOnPushListener(OnPushListener listener) {
        mListener = listener;
    }

    public interface OnPushListener {
        void onPushSuccess();
    }
}
