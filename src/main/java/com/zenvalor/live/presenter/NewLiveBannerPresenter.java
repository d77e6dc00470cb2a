/*
 * Saves a live-home banner and uploads its image for the banner edit view. saveBanner posts the
 * model and reports the result to the view. uploadBannerImage creates the upload helper on first
 * use and reuses it afterwards. The upload shows a loading dialog when it starts, hands the
 * uploaded URL to the view on success, and hides the dialog and toasts "保存失败" (save failed) on
 * failure.
 */
package com.zenvalor.live.presenter;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.database.UploadModel;
import com.zenvalor.live.manager.upload.IUploadCallBack;
import com.zenvalor.live.manager.upload.UploadOssHelper;
import com.zenvalor.live.model.live.NewLiveHomeBannerModel;
import com.zenvalor.live.model.log.LogModel;
import com.zenvalor.live.net.apiserviceimpl.LiveBannerApisImpl;
import com.zenvalor.live.presenter.view.UploadSaveView;
import com.zenvalor.live.util.ToastUtil;

import java.util.List;

public class NewLiveBannerPresenter extends BasePresenter<UploadSaveView> {

    LiveBannerApisImpl bannerApis = new LiveBannerApisImpl();

    /**
     * Null until the first uploadBannerImage call creates it.
     */
    UploadOssHelper ossHelper;

    public void saveBanner(NewLiveHomeBannerModel newLiveBannerModel) {

            addSubscribe(bannerApis.saveBannerItem(newLiveBannerModel).subscribe(new ResultSubscriber<LogModel>() {
                @Override
                public void onSuccess(LogModel logModel) {
                    mViewRef.get().onSaveSuccess();
                }

                @Override
                public void onFailure(Throwable e) {
                    // A failure toasts before telling the view, whatever the error type.
                    ToastUtil.shortShow( "保存失败");
                    mViewRef.get().onSaveFailed();
                }
            }));
    }

    public void uploadBannerImage(String filePath) {
        UploadModel uploadModel = new UploadModel();
        uploadModel.setFilePath(filePath);
        // Created lazily and kept, so later uploads share one helper.
        if (ossHelper == null) {
            ossHelper = new UploadOssHelper();
        }
        ossHelper.uploadObject(uploadModel, new IUploadCallBack() {
            @Override
            public void onStart(UploadModel uploadModel) {
                mViewRef.get().showLoadingDialog("保存中");
            }

            @Override
            public void onProgress(UploadModel uploadModel, long l, long l2) {

            }

            @Override
            public void onSuccess(UploadModel uploadModel) {
                mViewRef.get().onUploadSuccess(uploadModel.getUrl());
            }

            @Override
            public void onFailure(UploadModel uploadModel, Exception e) {
                // The failure path hides the dialog opened in onStart before toasting.
                mViewRef.get().hideLoadingDialog();
                ToastUtil.shortShow("保存失败");
            }

            @Override
            public void onStopAllUpload(List<UploadModel> list) {

            }
        });
    }
}
