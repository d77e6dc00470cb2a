/*
 * Pushes a course to an audience in two network round trips. push stores the live and topic ids,
 * fetches the remaining push count, and opens a dialog showing that count. The dialog's issue
 * button sends the push request only while the count is above zero. One lazily built loading
 * dialog is shown during each request and cancelled through basicHandler. A successful push closes
 * the dialog, shows a toast and notifies the optional listener.
 */
package com.zenvalor.live.activity.topic.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenvalor.live.R;
import com.zenvalor.live.activity.live.livedetail.LiveRoomRequest;
import com.zenvalor.live.activity.live.livedetail.model.LivePushTimesBean;
import com.zenvalor.live.activity.topic.request.TopicIntroducePagerRequest;
import com.zenvalor.live.ui.activity.topic.introduce.widget.TopicPushDialog;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.util.ResourceHelper;
import com.zenvalor.live.util.StringUtils;
import com.zenvalor.live.widget.LoadingDialog;

public class TopicPushHelper {

    private TopicIntroducePagerRequest mPushRequest;
    private Context mContext;
    private TopicPushDialog mTopicPushDialog;
    private LiveRoomRequest mLiveRoomRequest;
    private String mLiveId;
    private String mTopicId;
    /**
     * One loading dialog is shared by both requests. loading creates it on first use and reuses it
     * after that.
     */
    public LoadingDialog dialog;

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * the helper. Whichever thread calls destroyDialog, the cancel runs there, and any message
     * content cancels it.
     */
    public Handler basicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null != dialog) {
                dialog.cancel();
            }
        }
    };

    public TopicPushHelper(Context mContext) {
        this.mContext = mContext;
        mPushRequest = new TopicIntroducePagerRequest();
        mLiveRoomRequest = new LiveRoomRequest();
    }

    /**
     * The ids are saved in fields because getPushTimes and its callback read them later, not from
     * arguments.
     */
    public void push(String liveId, String mTopicId) {
        this.mLiveId = liveId;
        this.mTopicId = mTopicId;
        getPushTimes();
    }

    private void getPushTimes() {
        loading("");
        mLiveRoomRequest.getLivePushRemainingTimes(mLiveId, new IHttpCallBack() {
            @Override
            public void onError(int statusCode, String errorData) {
                destroyDialog();
                // A blank error body falls back to a fixed message; otherwise the server's own
                // text is shown.
                if (StringUtils.isBlank(errorData)) {
                    Toast.makeText(mContext, "获取推送次数失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, errorData, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Object object, String requestData) {
                destroyDialog();
                // This assumes the success object is a LivePushTimesBean. A count of zero still
                // opens the dialog so the user sees it.
                LivePushTimesBean livePushTimesBean = (LivePushTimesBean) object;
                int times = livePushTimesBean.getData().getTimes();
                pushCourse(mTopicId, times);
            }
        });
    }

    /**
     * Each call builds a new dialog and overwrites mTopicPushDialog, the instance that
     * tryPushRequest later dismisses. The count is fixed when the dialog is built, so the button
     * checks that captured value.
     */
    public void pushCourse(String mTopicId, final int pushTimes) {
        mTopicPushDialog = new TopicPushDialog(mContext, new TopicPushDialog.ClickListener() {
            @Override
            public void onIssueClick() {
                if (pushTimes > 0) {
                    tryPushRequest(mTopicId);
                } else {
                    Toast.makeText(mContext, ResourceHelper.getString(R.string.push_course_hint), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // With pushTimes 3 the label embeds "3" between the fixed prefix and suffix.
        mTopicPushDialog.setSurplusPushNumber("还剩" + pushTimes + "次推送机会");
        mTopicPushDialog.show();
    }

    private void tryPushRequest(String topicId) {
        loading("正在推送课程...");
        mPushRequest.pushTopic(topicId, new IHttpCallBack() {
            @Override
            public void onError(int statusCode, String errorData) {
                destroyDialog();

                if (StringUtils.isBlank(errorData)) {
                    Toast.makeText(mContext, ResourceHelper.getString(R.string.push_course_fail), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, errorData, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Object object, String requestData) {
                destroyDialog();

                // Closes the dialog most recently built by pushCourse, before the toast and the
                // listener call.
                mTopicPushDialog.dismiss();
                Toast.makeText(mContext, ResourceHelper.getString(R.string.push_course_success), Toast.LENGTH_SHORT).show();
                if (mListener != null) {
                    mListener.onPushSuccess();
                }
            }
        });
    }

    private void loading(String message) {
        // Any exception from creating or showing the dialog is printed and swallowed. The network
        // request that follows each call still starts.
        try {
            if (null == dialog) {
                dialog = new LoadingDialog(mContext);
            }
            dialog.show(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroyDialog() {
        // The cancel is posted to basicHandler instead of being called here, so it runs on that
        // handler's looper.
        basicHandler.sendEmptyMessage(0);
    }
    /**
     * Optional; while null, a successful push only dismisses the dialog and shows the toast.
     */
    private OnPushListener mListener;
    public void setOnPushListener(OnPushListener listener) {
        mListener = listener;
    }

    public interface OnPushListener {
        void onPushSuccess();
    }
}
