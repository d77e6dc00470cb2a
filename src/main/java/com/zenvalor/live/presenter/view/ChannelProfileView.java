/*
 * Channel profile callbacks: loaded and saved profile lists, uploaded image URLs, and loading
 * dialog control.
 */
package com.zenvalor.live.presenter.view;

import com.zenvalor.live.base.IBaseView;
import com.zenvalor.live.model.channel.NewChannelProfileListModel;

public interface ChannelProfileView extends IBaseView {

    void onGetProfilesSuccess(NewChannelProfileListModel profileListModel);

    void onSaveProfilesSuccess(NewChannelProfileListModel profileListModel);

    /**
     * Pairs an uploaded image URL with the pptAddress it belongs to.
     */
    void setUploadImageUrl(String pptAddress, String url);

    void showLoadingDialog(String content);

    void hideLoadingDialog();
}
