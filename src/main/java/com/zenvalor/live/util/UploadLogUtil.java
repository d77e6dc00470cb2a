/*
 * Uploads one local log file to object storage and then deletes the local copy. The constructor
 * captures the temporary credentials, the file path and the current account's user id. log()
 * builds a client from those credentials, names the object from the app version, a timestamp and
 * the user id, and starts an asynchronous put whose callbacks remove the file.
 */
package com.zenvalor.live.util;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.orhanobut.logger.Logger;
import com.zenvalor.live.config.ParamsConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.OosDataModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能描述:日志上传
 */

public class UploadLogUtil {
    
    public static String LOG_URL = "applogs/";
    
    private OosDataModel mOosDataModel;
    private OSS mOss;
    private OSSAsyncTask mTask;
    private Context mContext;
    private String mFilePath;
    private String mUserId;

    public UploadLogUtil(Context context, OosDataModel oosDataModel, String filePath) {
        mContext = context;
        mOosDataModel = oosDataModel;
        mFilePath = filePath;
        // The user id is read once here, so an account change after construction does not change
        // the object name this instance produces.
        mUserId = AccountManager.getInstance().getAccountInfo().getUserId();
    }

    public void log() {

        OSSCredentialProvider credetialProvider = new OSSStsTokenCredentialProvider(
                mOosDataModel.getAccessKeyId(),
                mOosDataModel.getAccessKeySecret(),
                mOosDataModel.getSecurityToken()
        );
        mOss = new OSSClient(mContext, ParamsConfig.endpoint, credetialProvider);

        //file name
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String nowTime = sdf.format(new Date());
        // The timestamp and user id are joined with no separator, giving
        // "android-<version>-<14-digit time><userId>.log"; second-level time keeps names from one
        // user distinct unless two uploads start in the same second.
        String unicode = "android-" + VersionInfoUtil.getVersionName() + "-" + nowTime + mUserId + ".log";

        // The object key is the LOG_URL prefix plus the generated name inside the named bucket,
        // and mFilePath is read as the upload source.
        PutObjectRequest put = new PutObjectRequest("ql-res", LOG_URL + unicode, mFilePath);
        // Both callbacks delete the local file, so it is removed whether the upload succeeded or
        // failed.
        mTask = mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                Logger.i("上传日志文件到阿里云成功");
                File file = new File(mFilePath);
                if(file.exists()){
                    file.delete();
                }
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                Logger.i("上传日志文件到阿里云失败");
                File file = new File(mFilePath);
                if(file.exists()){
                    file.delete();
                }
            }
        });

    }


}
