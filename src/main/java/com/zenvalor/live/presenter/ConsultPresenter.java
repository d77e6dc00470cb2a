/*
 * Validates and submits a consultation message for a topic and reports the outcome to a SendView.
 * An empty topicId or subjectId stops with the same toast, and empty content stops with its own
 * toast. Only after these checks is the API created on demand, the loading dialog shown and the
 * request sent. Server errors pass their message to onSendFailure; any other failure gets a fixed
 * text.
 */
package com.zenvalor.live.presenter;

import android.text.TextUtils;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.apiserviceimpl.ConsultApisImpl;
import com.zenvalor.live.presenter.view.SendView;
import com.zenvalor.live.util.ToastUtil;

/**
 * 发表presenter
 */
public class ConsultPresenter extends BasePresenter<SendView> {
    /**
     * Created on the first valid submit and reused afterwards.
     */
    private ConsultApisImpl consultApi;

    /**
     * 发表留言
     *
     * @param topicId
     * @param subjectId
     * @param content
     */
    public void submitConsult(String topicId, String subjectId, String content) {
        if (TextUtils.isEmpty(topicId)) {
            ToastUtil.shortShow("话题不存在");
            return;
        }
        if (TextUtils.isEmpty(subjectId)) {
            ToastUtil.shortShow("话题不存在");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.shortShow("咨询内容不能为空");
            return;
        }
        if (consultApi == null) {
            consultApi = new ConsultApisImpl();
        }
        mViewRef.get().showLoadingDialog("提交中");
        consultApi.sendConsult(topicId, subjectId, content)
                .subscribe(new ResultSubscriber<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel result) {
                        handleSuccess(result);
                    }

                    public void handleSuccess(BaseModel result) {
                        mViewRef.get().onSendSuccess();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // An ApiException carries a server message that is shown as is; other
                        // failures, e.g. network errors, get a generic message.
                        if(e instanceof ApiException){
                            mViewRef.get().onSendFailure(e.getMessage());
                        }else{
                            mViewRef.get().onSendFailure("发送失败");
                        }
                    }
                });
    }
}
