/*
 * Publishes a feed post through a chain of callbacks. An optional related-entity item comes first,
 * then images are uploaded, then an optional audio file, and finally submitFeed sends everything
 * through IDynamicApis. Progress and results reach the bound PublishCallback, so bindView must be
 * called first. onClick throws without a bound view, and every upload callback calls publishView.
 * onClick also handles the audio, image and course input buttons. publishFeed returns null, so the
 * outcome is known only through the view's publishSuccess or publishFailed.
 */
package com.zenvalor.live.presenter;

import android.text.TextUtils;
import android.view.View;

import rx.Observable;

import com.zenvalor.live.R;
import com.zenvalor.live.aop.aspect.ClickAspect;
import com.zenvalor.live.base.NewBasePresenter;
import com.zenvalor.live.base.QLActivity;
import com.zenvalor.live.component.dialog.PublishFeedAudioDialog;
import com.zenvalor.live.database.UploadModel;
import com.zenvalor.live.manager.AppManager;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.manager.live.LiveManager;
import com.zenvalor.live.manager.upload.IUploadCallBack;
import com.zenvalor.live.manager.upload.UploadOssHelper;
import com.zenvalor.live.model.MsgCodeModel;
import com.zenvalor.live.model.PublishLessCountModel;
import com.zenvalor.live.model.feed.PublishFeedItemModel;
import com.zenvalor.live.model.live.LiveFeedTypeModel;
import com.zenvalor.live.model.ppt.PptFileModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.IDynamicApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.net.params.PublishFeedParams;
import com.zenvalor.live.presenter.view.PublishCallback;
import com.zenvalor.live.util.AliUploadHelper;
import com.zenvalor.live.util.RxUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.UniqueUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishFeedPresenter {
    private IDynamicApis mDynamicApis;
    private PublishCallback publishView;

    public PublishFeedPresenter() {
        mDynamicApis = BaseRetrofitClient.getInstance().create(IDynamicApis.class);
    }

    public void bindView(PublishCallback publishView) {
        this.publishView = publishView;
    }

    /**
     * 获取剩余可发布的话题数
     */
    public Observable<PublishLessCountModel> getPublishLessCount(rx.functions.Action0 loadingObserver, rx.functions.Action0 errorConsumer, String catalog) {
        // The remaining count is asked for the live currently selected in LiveManager.
        String liveId = LiveManager.getInstance().getCurrentLiveId();
        // The transformer runs the caller's loading and error actions around the request.
        return DynamicApiPresenter
                .getPublishLessCount(liveId, "", catalog)
                .compose(NewBasePresenter.showWaitingTransformer(loadingObserver,errorConsumer));
    }

    /**
     * 上传图片
     *
     * @param realImagePaths
     */
    public void uploadImages(List<String> realImagePaths, AliUploadHelper.MulteImageUploadCallback uploadCallback) {
        // A null list returns without calling uploadCallback, so nothing downstream of that
        // callback runs.
        if (realImagePaths == null) {
            return;
        }

        // An empty list reports success at once with a null result, which publishFeed's callback
        // treats as no images.
        if (realImagePaths.size() == 0) {
            uploadCallback.onSuccess(null);
        }

        AliUploadHelper uploadHelper = new AliUploadHelper();
        uploadHelper.multeUploadImage(realImagePaths, uploadCallback, "N");
    }


    /**
     * Returns without calling uploadCallBack when the path is empty; in that case onStart,
     * onFailure and hideLoading never fire. A missing or empty file is reported through onFailure.
     */
    private void uploadAudioFile(String realPath,final int soundTime, IUploadCallBack uploadCallBack) {
        if (TextUtils.isEmpty(realPath)) {
            return;
        }

        // The uploader's account id comes from the signed-in account.
        String accountId = AccountManager.getInstance().getAccountInfo().getUserId();
        File file = new File(realPath);
        // A missing or zero-length file is reported through onFailure before any upload starts, so
        // onStart is never called for it.
        if (!file.exists() || file.length() <= 0) {
            uploadCallBack.onFailure(null, new Exception("录音时间过短"));
            return;
        }

        long fileLength = file.length();

        //id
        String uniqueTag = UniqueUtils.getImageViewUnique();

        // The upload record carries the account id, file path, file length, recording seconds,
        // current live id, a fresh unique tag and the current time. The remaining positional
        // values are fixed.
        UploadModel model = new UploadModel(accountId, "", 1, realPath, "m4aAudio",
                fileLength, soundTime, "", LiveManager.getInstance().getCurrentLiveId(), uniqueTag, "", System.currentTimeMillis());
        UploadOssHelper uploadHelper = new UploadOssHelper();
        // UploadOssHelper reports start, progress, success, failure and stop through
        // uploadCallBack. publishFeed's callback turns that into an audio item or an error toast.
        uploadHelper.uploadObject(model, uploadCallBack);
    }


    /**
     * Static join point describing onClick. It is built once in the static initializer so each
     * click only has to create the runtime join point.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();

    }

    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory clickpointFactory = new org.aspectj.runtime.reflect.Factory("PublishFeedPresenter.java", PublishFeedPresenter.class);
        clickJoinPoint = clickpointFactory.makeSJP("method-execution", clickpointFactory.makeMethodSig("1", "onClick", "com.zenvalor.live.presenter.PublishFeedPresenter", "android.view.View", "view", "", "void"), 87);

    }

    public void onClick(final View view) {
        /** Run code aspect */
        org.aspectj.lang.JoinPoint e = org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint, this, this, view);
        ClickAspect.aspectOf().click(e, view);
        // The current activity is cast to QLActivity. It hosts the audio dialog and receives the
        // photo picker's result.
        QLActivity activity = (QLActivity) AppManager.getInstance().currentActivity();
        if (publishView == null) {
            throw new IllegalArgumentException("please bind view");
        }
        switch (view.getId()) {
            case R.id.input_audio:
                // Only one audio clip is allowed per post. If the view refuses another, a toast is
                // shown and nothing opens.
                if (!publishView.canAddAudio()) {
                    ToastUtil.shortShow("只能输入一条语音");
                    return;
                }
                PublishFeedAudioDialog audioDialog = PublishFeedAudioDialog.Builder();
                audioDialog.setCallBack(new PublishFeedAudioDialog.IPublishFeedAddAudio() {
                    @Override
                    public void onRecordSuccess(String audioPath, int soundTime) {
                        // The recorded file path and its length in seconds are handed to the view.
                        // Uploading happens later in publishFeed.
                        publishView.uploadAudioSuccess(audioPath, soundTime);
                    }
                });
                audioDialog.show(activity.getFragmentManager(), "audio");
                // addAudio is called as soon as the dialog is shown, not when the recording
                // finishes.
                publishView.addAudio();
                break;
            case R.id.input_img:
                // Opens a picker for up to 9 photos in 4 columns without the camera. The chosen
                // paths are delivered to the activity, not to this presenter.
                me.iwf.photopicker.PhotoPicker.builder().setPhotoCount(9).setGridColumnCount(4).setShowCamera(false).start(activity);
                publishView.addImage();
                break;
            case R.id.input_course:
                publishView.addCourse();
                break;
            default:
                break;
        }
    }

    /**
     * items is shared by all nested callbacks and grows in order: related entity, images, then
     * audio. Example: a related course, 2 images and a recording give 4 items, with the images at
     * imgSort 0 and 1.
     */
    public Observable<MsgCodeModel> publishFeed(final String content, final String soundFile, final int soundTime, final List<String> realImagePaths, LiveFeedTypeModel liveFeedTypeModel, final String catalog) {
        final List<PublishFeedItemModel> items = new ArrayList<>();
        if (liveFeedTypeModel != null) {
            PublishFeedItemModel publishFeedItemModel = new PublishFeedItemModel();
            publishFeedItemModel.setRelateType(liveFeedTypeModel.getType());
            publishFeedItemModel.setRelateId(liveFeedTypeModel.getId());
            publishFeedItemModel.setRelateLogo(liveFeedTypeModel.getImgUrl());
            publishFeedItemModel.setRelateTitle(liveFeedTypeModel.getName());
            items.add(publishFeedItemModel);
        }
        uploadImages(realImagePaths, new AliUploadHelper.MulteImageUploadCallback() {
            /**
             * 成功
             */
            @Override
            public void onSuccess(List<PptFileModel> util) {
                // Each uploaded image becomes an "image" item whose logo is its URL and whose
                // imgSort is its position in the upload result.
                if(util != null && util.size() > 0){
                    for (int i=0;i<util.size();i++){
                        PptFileModel m = util.get(i);
                        PublishFeedItemModel publishFeedItemModel = new PublishFeedItemModel();
                        publishFeedItemModel.setRelateLogo(m.getUrl());
                        publishFeedItemModel.setImgSort(i);
                        publishFeedItemModel.setRelateType("image");
                        items.add(publishFeedItemModel);
                    }
                }

                // With a sound file, submitting waits for the audio upload's onSuccess. Without
                // one, the post is submitted right away.
                if (!TextUtils.isEmpty(soundFile)) {
                    IUploadCallBack callBack = new IUploadCallBack() {

                        @Override
                        public void onStart(UploadModel t) {
                            publishView.showLoading("正在上传语音");
                        }

                        @Override
                        public void onProgress(UploadModel t, long currentSize, long totalSize) {

                        }

                        @Override
                        public void onSuccess(UploadModel t) {
                            PublishFeedItemModel publishFeedItemModel = new PublishFeedItemModel();
                            // The stored URL is the uploaded object key with ".m4a" appended.
                            publishFeedItemModel.setRelateUrl(t.getObjectKey() + ".m4a");
                            publishFeedItemModel.setRelateType("audio");
                            publishFeedItemModel.setAudioSecond(soundTime);
                            items.add(publishFeedItemModel);
                            submitFeed(content, items, catalog);
                        }

                        @Override
                        public void onFailure(UploadModel t, Exception e) {
                            // An audio failure shows the error message and hides loading. No post
                            // is submitted.
                            ToastUtil.shortShow(e.getMessage());
                            publishView.hideLoading();
                        }

                        @Override
                        public void onStopAllUpload(List<UploadModel> allModels) {
                            publishView.hideLoading();
                        }
                    };
                    uploadAudioFile(soundFile,soundTime, callBack);
                }else{
                    submitFeed(content, items, catalog);
                }
            }

            @Override
            public void onFailed(String realPath) {
                // The failed path itself is shown as the toast text.
                ToastUtil.shortShow(realPath);
                publishView.hideLoading();
            }

            @Override
            public void onBefore() {
                // The image-upload loading text is shown only when there are images to upload.
                if (realImagePaths != null && realImagePaths.size() > 0) {
                    publishView.showLoading("上传图片...");
                }
            }
        });
        return null;
    }
    private void submitFeed(String content, List<PublishFeedItemModel> items, String catalog){
        // Loading stays visible until the request ends. Both success and failure hide it before
        // notifying the view.
        publishView.showLoading("发布动态...");
        PublishFeedParams params = new PublishFeedParams(content,catalog,items);
        BaseParams baseParams = new BaseParams(params);
        mDynamicApis.publishFeed(baseParams)
                .compose(RxUtil.handleResult())
                .subscribe(new ApiSubscriber<MsgCodeModel>() {
                    @Override
                    public void onSuccess(MsgCodeModel model) {
                        publishView.hideLoading();
                        publishView.publishSuccess(model);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        publishView.hideLoading();
                        publishView.publishFailed(throwable);
                    }
                });
    }

}
