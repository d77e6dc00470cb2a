/*
 * Declares channel callbacks: an uploaded image URL or upload error, post success with
 * PostChannelModel or failure, showing a NewChannelHomeModel.ChannelBean, and deletion success.
 */
package com.zenvalor.live.presenter.iview;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.channel.PostChannelModel;

public interface INewChannelView extends IBaseView {

    void uploadImageCallback(String commonUrl);

    void showUploadError();

    void postSuccessCallback(PostChannelModel postChannelModel);

    void postFailed();

    /**
     * 展示频道模型
     * @param model
     */
    void showChannelModel(NewChannelHomeModel.ChannelBean model);

    /**
     * 删除频道成功
     */
    void onDeleteChannelSuccess();
}
