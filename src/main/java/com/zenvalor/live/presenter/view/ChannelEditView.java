/*
 * Callbacks for editing a channel: showing its data, image upload result and failure, post result
 * and failure, and deletion.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.channel.PostChannelModel;

public interface ChannelEditView extends IBaseView{

    void showChannelModel(NewChannelHomeModel.ChannelBean data);

    /**
     * Receives the URL of the uploaded image.
     */
    void uploadImageCallback(String url);

    void postSuccessCallback(PostChannelModel model);

    void postFailed();

    /*添加图片失败*/
    void showUploadError();

    void onDeleteChannelSuccess();
}
