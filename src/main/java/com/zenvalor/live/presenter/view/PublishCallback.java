/*
 * Callbacks for publishing content, not tied to IBaseView: publish result, adding audio, images
 * and courses, audio upload result, and loading control.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.model.MsgCodeModel;

public interface PublishCallback {

    /**
     * 发表成功的回调
     */
    void publishSuccess(MsgCodeModel model);

    /**
     * 发表失败的回调
     */
    void publishFailed(Throwable throwable);

    /**
     * 是否可以添加音频
     */
    boolean canAddAudio();

    /**
     * 添加音频
     */
    void addAudio();

    /**
     * 上传音频成功的回调
     */
    void uploadAudioSuccess(String path, int duration);

    /**
     *添加图片
     */
    void addImage();

    void addCourse();

    /**
     * showLoading takes the message to display, and hideLoading dismisses it.
     */
    void showLoading(String msg);

    void hideLoading();

}
