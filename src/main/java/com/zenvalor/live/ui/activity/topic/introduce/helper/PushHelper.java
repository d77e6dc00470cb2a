/*
 * Shows the course push dialog for a live feed item: setData stores the item and starts a request
 * for its remaining push count, with a loading dialog shown meanwhile. On success the loading
 * dialog is dismissed and a PushDialog is built from the item and the count. On failure a toast is
 * shown and the loading dialog is dismissed. Dismissal always goes through basicHandler, so it
 * runs on that handler's looper.
 */
package com.zenvalor.live.ui.activity.topic.introduce.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import rx.functions.Action1;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.model.PublishLessCountModel;
import com.zenvalor.live.model.live.LiveFeedTypeModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.presenter.DynamicApiPresenter;
import com.zenvalor.live.ui.activity.topic.introduce.widget.PushDialog;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.widget.LoadingDialog;

/**
 * 课程推送类
 */
public class PushHelper extends BasePresenter {

    private LiveFeedTypeModel liveFeedTypeModel;
    public LoadingDialog dialog;
    private Context mContext;
    private PushDialog mTopicPushDialog;

    public PushHelper(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Created without a Looper, so it binds to the looper of the thread that constructs the
     * helper; any message dismisses the loading dialog, and the message contents are ignored.
     */
    public Handler basicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (dialog != null) {
                dialog.dismiss();
            }

        }
    };

    /**
     * The model is stored first because both the request and the push dialog read it.
     */
    public void setData(LiveFeedTypeModel liveFeedTypeModel) {
        this.liveFeedTypeModel = liveFeedTypeModel;
        getPushTimes();
    }

    private void getPushTimes() {
        loading("");
        // The count is requested for the item id and type together with the current live id from
        // LiveManager.
        addSubscribe(DynamicApiPresenter.getPublishLessCount(liveFeedTypeModel.getId(),liveFeedTypeModel.getType(), LiveManager.getInstance().getCurrentLiveId()).subscribe(new Action1<PublishLessCountModel>() {
                    @Override
                    public void call(PublishLessCountModel model) {
                        destroyDialog();
                        pushCourse(model);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ApiException) {
                            ToastUtil.shortShow(throwable.getMessage());
                        }else {
                            LogUtil.e("",throwable.getMessage());
                            ToastUtil.shortShow("获取推送次数失败");
                        }
                        destroyDialog();
                    }
                }
        ));
    }

    private void pushCourse(PublishLessCountModel model) {
        mTopicPushDialog = new PushDialog(mContext,liveFeedTypeModel,model);
        // Type "topic" selects dialog type 1; every other type, including null, selects 0.
        if("topic".equals(liveFeedTypeModel.getType())) {
            mTopicPushDialog.setType(1);
        }else {
            mTopicPushDialog.setType(0);
        }
        mTopicPushDialog.show();
    }

    /**
     * The loading dialog is created once and reused; errors while showing it are printed and
     * otherwise ignored, so the request still runs.
     */
    private void loading(String text) {
        try {
            if (dialog == null) {
                dialog = new LoadingDialog(mContext);
            }
            dialog.show(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroyDialog() {
        basicHandler.sendEmptyMessage(0);
    }

}
