/*
 * Handles a channel's introduction screen: uploading a cover image through UploadOssHelper, saving
 * the introduction text and profile list, and loading them back. Requests go through
 * ChannelHomeApisImpl rather than a Retrofit interface built here, and results reach
 * ChannelProfileView. Upload and save both show a loading dialog before work starts and hide it on
 * success or failure.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.component.ChannelCatesObsver;
import com.zenvalor.live.database.UploadModel;
import com.zenvalor.live.manager.upload.IUploadCallBack;
import com.zenvalor.live.manager.upload.UploadOssHelper;
import com.zenvalor.live.model.channel.NewChannelProfileListModel;
import com.zenvalor.live.model.channel.NewChannelProfileModel;
import com.zenvalor.live.net.apiserviceimpl.ChannelHomeApisImpl;
import com.zenvalor.live.presenter.view.ChannelProfileView;
import com.zenvalor.live.util.ToastUtil;

import java.util.List;

public class ChannelIntroPresenter extends BasePresenter<ChannelProfileView> {

    /**
     * One API helper per presenter, used by saveProfiles and loadProfiles.
     */
    ChannelHomeApisImpl channelHomeApis = new ChannelHomeApisImpl();

    /**
     * The helper reports through the callback below; only start, success and failure change the
     * screen.
     */
    public void uploadCover(UploadOssHelper uploadOSSHelper, final UploadModel uploadModel) {
        uploadOSSHelper.uploadObject(uploadModel, new IUploadCallBack() {

            @Override
            public void onStart(UploadModel uploadModel) {
                mViewRef.get().showLoadingDialog("上传中...");
            }

            @Override
            public void onProgress(UploadModel uploadModel, long l, long l1) {

            }

            @Override
            public void onSuccess(final UploadModel uploadModel) {

                mViewRef.get().hideLoadingDialog();
                // The image URL and local path reach the view through MyApplication.runOnUIThread,
                // while the dialog is hidden directly in the callback.
                MyApplication.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mViewRef.get().setUploadImageUrl(uploadModel.getUploadUrl(), uploadModel.getFilePath());
                    }
                });

            }

            @Override
            public void onFailure(UploadModel uploadModel, Exception e) {
                // The exception's own message is shown as the toast.
                ToastUtil.shortShow(e.getMessage());

                mViewRef.get().hideLoadingDialog();
            }

            @Override
            public void onStopAllUpload(List<UploadModel> list) {

            }
        });
    }

    public void saveProfiles(final String channelId, final String msg, final List<NewChannelProfileModel> profiles) {
        mViewRef.get().showLoadingDialog("保存中...");
        channelHomeApis.saveProfiles(channelId, msg, profiles).subscribe(new ResultSubscriber<NewChannelProfileListModel>() {
            @Override
            public void onSuccess(NewChannelProfileListModel data) {
                ToastUtil.shortShow("保存成功");
                // Records the number of profiles just saved for this channel in
                // ChannelCatesObsver, so its count matches the list sent.
                ChannelCatesObsver.getInstance().setCount(channelId, profiles.size());
                mViewRef.get().hideLoadingDialog();
                mViewRef.get().onSaveProfilesSuccess(data);
            }

            @Override
            public void onFailure(Throwable throwable) {
                ToastUtil.shortShow(throwable.getMessage());
                mViewRef.get().hideLoadingDialog();
            }
        });
    }

    /**
     * channelType is forwarded with the id to getProfiles; a failure is left to ResultSubscriber's
     * default handling.
     */
    public void loadProfiles(String channelId, final String channelType) {
        channelHomeApis.getProfiles(channelId, channelType).subscribe(new ResultSubscriber<NewChannelProfileListModel>() {
            @Override
            public void onSuccess(NewChannelProfileListModel data) {
                mViewRef.get().onGetProfilesSuccess(data);
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }
        });

    }
}
