/*
 * Backs the channel edit screen: saving a channel's settings, uploading a cover image, loading an
 * existing channel and deleting one. Each network call wraps its params object in BaseParams,
 * passes the response through RxUtil.handleResult, registers the subscription with addSubscribe,
 * and reports to the view in mViewRef. Image uploads go through one UploadOssHelper, which
 * cancelUpload also targets, so a cancel applies to this presenter's uploads.
 */
package com.zenvalor.live.presenter;

import android.text.TextUtils;

import com.zenvalor.live.base.BasePresenter;
import com.zenvalor.live.database.UploadModel;
import com.zenvalor.live.manager.upload.IUploadCallBack;
import com.zenvalor.live.manager.upload.UploadOssHelper;
import com.zenvalor.live.model.channel.ChargeConfigsModel;
import com.zenvalor.live.model.channel.NewChannelHomeModel;
import com.zenvalor.live.model.channel.PostChannelModel;
import com.zenvalor.live.net.ApiException;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IChannelApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.InfoByChannelParams;
import com.zenvalor.live.net.params.SettingChannelParams;
import com.zenvalor.live.presenter.view.ChannelEditView;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.RxUtil;

import java.util.List;

public class NewChannelPresenter extends BasePresenter<ChannelEditView> {
    /**
     * Built once per presenter from the shared Retrofit client instance.
     */
    IChannelApis channelApis = BaseRetrofitClient.getInstance().create(IChannelApis.class);
    /**
     * Shared by uploadImage and cancelUpload, so cancel reaches uploads started here.
     */
    UploadOssHelper ossHelper = new UploadOssHelper();

    public void saveChannel(String channelId, String channelName, String desc, String bgImg, String subTitle, String tag, List<ChargeConfigsModel> chargeConfigs
            , long startTime, long endTime) {
        // The constructor takes chargeConfigs first, then the other fields; this argument order
        // differs from saveChannel's parameter order.
        SettingChannelParams settingChannelParams = new SettingChannelParams(chargeConfigs, channelId, channelName, desc, bgImg, subTitle, tag, startTime, endTime);
        BaseParams<SettingChannelParams> baseParams = new BaseParams<>(settingChannelParams);
        addSubscribe(channelApis.postChannelModel(baseParams)
                .compose(RxUtil.<PostChannelModel>handleResult())
                .subscribe(new rx.functions.Action1<PostChannelModel>() {
                    @Override
                    public void call(PostChannelModel postChannelModel) {
                        mViewRef.get().postSuccessCallback(postChannelModel);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // postFailed always runs first. An ApiException then shows its own
                        // message; any other error is logged and shows the generic "保存失败" (save
                        // failed).
                        mViewRef.get().postFailed();
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError(throwable.getMessage());
                        } else {
                            LogUtil.e("", throwable.getMessage());
                            mViewRef.get().showError("保存失败");
                        }
                    }
                }));
    }


    /**
     * 上传图片
     */
    public void uploadImage(String filePath) {
        UploadModel uploadModel = new UploadModel();
        uploadModel.setFilePath(filePath);
        ossHelper.uploadObject(uploadModel, new IUploadCallBack() {
            @Override
            public void onStart(UploadModel uploadModel) {

            }

            @Override
            public void onProgress(UploadModel uploadModel, long currentSize, long totalSize) {

            }

            @Override
            public void onSuccess(UploadModel uploadModel) {
                // The upload callbacks return without effect when the view reference is missing or
                // cleared.
                if (mViewRef == null || mViewRef.get() == null) {
                    return;
                }
                mViewRef.get().uploadImageCallback(uploadModel.getUrl());
            }

            @Override
            public void onFailure(UploadModel uploadModel, Exception e) {
                if (mViewRef == null || mViewRef.get() == null) {
                    return;
                }
                // The exception text is shown only when an exception is supplied; showUploadError
                // runs either way.
                if (e != null) {
                    mViewRef.get().showError(e.getMessage());
                }
                mViewRef.get().showUploadError();
            }

            @Override
            public void onStopAllUpload(List<UploadModel> list) {

            }
        });
    }

    public void cancelUpload() {
        ossHelper.cancelUpload();
    }

    /**
     * 加载 系列课模型
     */
    public void loadChannel(String channelId) {
        InfoByChannelParams infoByChannelParams = new InfoByChannelParams(channelId);
        BaseParams<InfoByChannelParams> baseParams = new BaseParams<>(infoByChannelParams);
        addSubscribe(channelApis.getChannel(baseParams)
                .compose(RxUtil.<NewChannelHomeModel>handleResult())
                .subscribe(new rx.functions.Action1<NewChannelHomeModel>() {
                    @Override
                    public void call(NewChannelHomeModel newChannelHomeModel) {
                        // Only the channel bean is passed on, not the whole response model.
                        mViewRef.get().showChannelModel(newChannelHomeModel.getChannel());
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // API errors show a fixed load-failed text. Any other error is logged
                        // and shows the same text.
                        if (throwable instanceof ApiException) {
                            mViewRef.get().showError("获取系列课失败");
                        } else {
                            com.orhanobut.logger.Logger.e(throwable.getMessage());
                            mViewRef.get().showError("获取系列课失败");
                        }
                    }
                }));
    }

    /**
     * 删除 系列课
     */
    public void deleteChannel(String channelId) {
        InfoByChannelParams infoByChannelParams = new InfoByChannelParams(channelId);
        BaseParams<InfoByChannelParams> baseParams = new BaseParams<>(infoByChannelParams);
        addSubscribe(channelApis.deleteChannel(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        mViewRef.get().onDeleteChannelSuccess();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An API error shows its message, or "删除系列课失败" (delete failed) when the
                        // message is empty; any other error is only logged and the view gets no
                        // callback.
                        if (throwable instanceof ApiException) {
                            if (!TextUtils.isEmpty(throwable.getMessage())) {
                                mViewRef.get().showError(throwable.getMessage());
                            } else {
                                mViewRef.get().showError("删除系列课失败");
                            }
                        } else {
                            com.orhanobut.logger.Logger.e(throwable.getMessage());
                        }
                    }
                }));
    }
}
