/*
 * Uploads a local image in two asynchronous steps and reports a public URL. upImage asks the app
 * server for temporary access credentials and stores them and the file path in fields. upImageFile
 * then reads those fields, builds an OSS client and puts the file into the "ql-res" bucket under a
 * fixed prefix plus a unique name. Failure in either step goes to onFail. The fields are shared
 * between the steps, so a second upImage before the first finishes overwrites imagePath.
 */
package com.zenvalor.live.activity.topic.request;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.config.ParamsConfig;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.model.ImageModel;
import com.zenvalor.live.util.UniqueUtils;

public class UpImageToOSSRequest {

    private Context mContext;
    /**
     * May be null; every report checks it first, so a null callback makes the upload silent.
     */
    private UpImageCallBack mCallBack;

    private OSS oss;
    private String ossAccessId;
    private String ossAccessKey;
    private String securityToken;
    private String headImgUrl;
    private String imagePath;
    /**
     * Prefix for every object key; the same key also builds the returned URL.
     */
    private static String LIVE_IMAGE_URL = "qlLive/liveComment/";

    public UpImageToOSSRequest(Context context, UpImageCallBack callback) {
        mContext = context;
        mCallBack = callback;
    }

    /**
     * 上传图片
     * @param imagePath 指定图片本地地址
     */
    public void upImage(String imagePath) {
        this.imagePath = imagePath;
        IHttpManager httpManager = HttpManager.getIHttpManager();
        httpManager.addParams("name", "123");
        httpManager.execute(UriConfig.imgUpload, ImageModel.class, new IHttpCallBack() {
            @Override
            public void onError(int statusCode, String errorData) {
                if (mCallBack != null) {
                    mCallBack.onFail(errorData);
                }
            }

            @Override
            public void onSuccess(Object object, String requestData) {
                // If the reply is not an ImageModel, no upload starts and neither callback is
                // called.
                if (object instanceof ImageModel) {
                    ImageModel imageModel = (ImageModel) object;
                    ossAccessId = imageModel.getOssAccessId();
                    ossAccessKey = imageModel.getOssAccessKey();
                    securityToken = imageModel.getSecurityToken();
                    // Runs only after the three credential fields are filled, since upImageFile
                    // reads them immediately.
                    upImageFile();
                }
            }
        });
    }

    /**
     * 上传图片文件到OSS云中
     */
    private void upImageFile() {
        // The STS provider combines the id, key and security token from the server. A new client
        // is built for every upload, using the application context rather than mContext.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossAccessId, ossAccessKey, securityToken);
        oss = new OSSClient(MyApplication.getInstance().context, ParamsConfig.endpoint, credentialProvider);
        final String imageName = UniqueUtils.getImageViewUnique();
        // For a unique name "a1" the key is "qlLive/liveComment/a1".
        final String objectKey = LIVE_IMAGE_URL + imageName;
        PutObjectRequest put = new PutObjectRequest("ql-res", objectKey, imagePath);
        // The progress callback is empty, so no progress reaches the caller.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The URL is a fixed host plus the same objectKey, so it points at the stored
                // object. It is also kept in headImgUrl.
                headImgUrl = "http://img.cdn.example/" + objectKey;
                if (mCallBack != null) {
                    mCallBack.onSuccess(headImgUrl);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Client and service errors both give one fixed message; the exception details are
                // not passed on.
                if (mCallBack != null) {
                    mCallBack.onFail("上传图片失败");
                }
            }
        });
    }

    /**
     * 上传图片回调
     */
    public interface UpImageCallBack {
        void onSuccess(String url);
        void onFail(String msg);
    }
}
