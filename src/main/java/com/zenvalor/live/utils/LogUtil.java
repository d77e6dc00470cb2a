/*
 * Writes a log string to a per-instance file under the external qlive/log directory, then fetches
 * temporary OSS credentials and uploads that file to the ql-res bucket under the applogs/ prefix.
 * The constructor reads the current user id and the stored token time, builds the credential
 * helper and creates the empty file, so the file name and the upload key carry the same user id.
 * Each log call rewrites the file from scratch and starts a new credential request and upload.
 * Both upload callbacks delete the local file, whether the put succeeds or fails.
 */
package com.zenvalor.live.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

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
import com.zenvalor.live.config.ParamsConfig;
import com.zenvalor.live.manager.account.AccountManager;
import com.zenvalor.live.model.AliModel;
import com.zenvalor.live.util.SharedPreferenceUtil;
import com.zenvalor.live.util.VersionInfoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>名称：com.zenvalor.live.utils</p>
 * <p>描述：将日志写入本地文件，并上传到阿里云OSS的工具类</p>
 */
public class LogUtil {

    /**
     * Log directory: external storage root plus qlive/log; createRecordPcmFile creates it with
     * mkdirs when it is absent.
     */
    private static final String VOICE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "qlive" + File.separator + "log";

    /**
     * Object key prefix put before each upload key; it is public and mutable, so a change affects
     * every later upload.
     */
    public static String LOG_URL = "applogs/";

    private final String TAG = "LogUtil";
    private File mLogFile;
    private Context mContext;
    private String mUserId;
    private AliHelper mAliHelper;
    /**
     * Handle of the most recently started upload, overwritten by each successful credential
     * callback.
     */
    private OSSAsyncTask task;
    /**
     * Client and STS credentials are rebuilt from each AliModel result before every upload.
     */
    private OSS oss;
    private String ossAccessId;
    private String ossAccessKey;
    private String securityToken;

    public LogUtil(Context context) {
        mContext = context;
        // The user id must be read before createRecordPcmFile runs, because the file name embeds
        // it.
        mUserId = AccountManager.getInstance().getAccountInfo().getUserId();
        // The stored token time, or an empty string when none is saved, is passed to AliHelper.
        String tokeTime = SharedPreferenceUtil.getInstance(mContext).getString("oss_token_time", "");
        mAliHelper = new AliHelper(tokeTime);
        createRecordPcmFile();
    }

    public void log(String logStr) {
        byte[] bt = logStr.getBytes();
        FileOutputStream in;
        try {
            in = new FileOutputStream(mLogFile);
            // The stream is opened without append, so each call replaces the whole file content;
            // if an upload callback deleted the file, opening creates it again as long as the
            // directory still exists.
            try {
                in.write(bt, 0, bt.length);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        } catch (FileNotFoundException e) {
            // An open failure is only logged, and the upload below still starts.
            Log.e(TAG, e.getMessage());
        }

        // Runs after the write whatever its outcome; if the credential request fails, the failure
        // is only logged and the local file is kept.
        mAliHelper.getOSSID(new AliHelper.RequestAliResultCallback() {
            @Override
            public void onResultFail(int type) {
                Log.e(TAG, "上传日志文件到阿里云出错");
            }

            @Override
            public void onResultSuccess(AliModel aliModel) {
                ossAccessId = aliModel.getOssAccessId();
                ossAccessKey = aliModel.getOssAccessKey();
                securityToken = aliModel.getSecurityToken();
                OSSCredentialProvider credetialProvider = new OSSStsTokenCredentialProvider(ossAccessId, ossAccessKey, securityToken);
                oss = new OSSClient(mContext, ParamsConfig.endpoint, credetialProvider);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                String nowTime = sdf.format(new Date());
                // Example: version name 1.0 and user id 42 give
                // applogs/android-1.0-<yyyyMMddHHmmss>42.log, with no separator between the
                // timestamp and the user id.
                String ossKey = "android-" + VersionInfoUtil.getVersionName() + "-" + nowTime + mUserId + ".log";

                // Uploads the file at mLogFile's path; asyncPutObject returns at once and reports
                // through the callback below.
                PutObjectRequest put = new PutObjectRequest("ql-res", LOG_URL + ossKey, mLogFile.getAbsolutePath());
                task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                        Log.i(TAG, "上传日志文件到阿里云成功");
                        // Deleting after success means the next log call starts a fresh file at
                        // the same path.
                        if (mLogFile.exists()) {
                            mLogFile.delete();
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
                        Log.i(TAG, "上传日志文件到阿里云失败");
                        // The file is deleted on failure too, so the content of a failed upload is
                        // not kept for a retry.
                        if (mLogFile.exists()) {
                            mLogFile.delete();
                        }
                    }
                });
            }
        });
    }

    private void createRecordPcmFile() {
        File voiceFile = new File(VOICE_DIR);
        if (!voiceFile.exists()) {
            voiceFile.mkdirs();
        }
        // The name is the creation time in milliseconds, an underscore and the user id, for
        // example <millis>_42.log.
        mLogFile = new File(voiceFile.getAbsolutePath() + File.separator +
                System.currentTimeMillis() + "_" + mUserId + ".log");
        if (!mLogFile.exists()) {
            try {
                // A creation failure is only logged; mLogFile still holds the path, and a later
                // write may create the file.
                mLogFile.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "创建日志文件出错");
            }
        }
    }

}
