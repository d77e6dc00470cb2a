/*
 * Uploads local images to an OSS bucket and returns their CDN URLs through callbacks posted on
 * mHandler. Every upload goes through request. If the STS credentials in the static ImageModel are
 * missing or more than 30 minutes old, the job is queued as an unstarted thread and credentials
 * are fetched, and a successful fetch starts the queued threads; otherwise the thread starts at
 * once. multeUploadImage posts onBefore, compresses each photo to a temporary JPEG in an
 * AsyncTask, and then uploads them all, reporting once after every upload has finished. The
 * credentials, fetch time and batch counters are static, so all instances share them.
 */
package com.zenvalor.live.utils;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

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
import com.photoselector.model.PhotoModel;
import com.zenvalor.live.MyApplication;
import com.zenvalor.live.activity.studio.bean.SavePPTFileModel;
import com.zenvalor.live.config.ParamsConfig;
import com.zenvalor.live.config.UriConfig;
import com.zenvalor.live.manager.network.HttpManager;
import com.zenvalor.live.manager.network.IHttpCallBack;
import com.zenvalor.live.manager.network.IHttpManager;
import com.zenvalor.live.model.ImageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AliUploadHelper {


    /**
     * Credentials from the last successful credential request. They are null until then, and
     * isExpire treats null as expired.
     */
    private static ImageModel mImageModel;

    /**
     * Prefix for object keys; each key adds a unique id from UniqueUtils.
     */
    private static String LIVE_IMAGE_URL = "qlLive/liveComment/";

    /**
     * Rebuilt by newOSS from the current credentials before each upload.
     */
    OSS oss;

    /**
     * Time in milliseconds of the last credential fetch, compared with mTimeInterval in isExpire.
     */
    private static long mCurrentTime;

    /**
     * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes.
     */
    private long mTimeInterval = 1000 * 60 * 30;

    private boolean isUploadImageFinish = false;
    /**
     * Holds jobs started while the credentials were fresh and unstarted jobs queued while
     * credentials are fetched. It is cleared when a batch completes or a credential fetch fails.
     */
    private Vector<Thread> threads = new Vector<Thread>();
    /**
     * Callbacks of jobs queued while credentials were being fetched, kept so each can be told if
     * the fetch fails.
     */
    private Vector<AliUploadCallback> pendingCallbacks = new Vector<AliUploadCallback>();
    private boolean isUpdateAuthorization = false;

    //上传图片监听
    public interface AliUploadCallback {
        void onFailed(String msg);

        void onSuccess(String newPath);
    }

    public interface MulteImageUploadCallback {

        void onBefore();

        //上传失败
        void onFailed(String msg);

        //上传成功
        void onSuccess(List<SavePPTFileModel> list);

    }

    /**
     * Needs mImageModel to be non-null. It builds an STS provider from the access id, key and
     * security token, and a client bound to the application context and the configured endpoint.
     */
    private void newOSS() {
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(mImageModel.getOssAccessId(), mImageModel.getOssAccessKey(), mImageModel.getSecurityToken());
        //设置OSSClient
        oss = new OSSClient(MyApplication.getInstance(), ParamsConfig.endpoint, credentialProvider);
    }

    /**
     * Only one credential request runs at a time per instance. Calls made while it is pending send
     * nothing; their queued jobs are started by that request's success. On error every queued
     * job's callback hears about it, and the queue is cleared.
     */
    private void dealGetOSSID(final AliUploadCallback callback) {

        if (!isUpdateAuthorization) {
            isUpdateAuthorization = true;
            IHttpManager okHttpManager = HttpManager.getIHttpManager();
            okHttpManager.execute(UriConfig.imgUpload, ImageModel.class, new IHttpCallBack() {
                @Override
                public void onError(int code, String msg) {
                    // The flag is cleared first so that a later upload can start a new fetch.
                    // Dropping the threads discards the unstarted queued jobs.
                    isUpdateAuthorization = false;
                    threads.clear();
                    // The loop runs over a copy, so a callback that starts another upload, which
                    // adds to pendingCallbacks, does not change the list being iterated.
                    List<AliUploadCallback> failed = new ArrayList<>(pendingCallbacks);
                    pendingCallbacks.clear();
                    for (AliUploadCallback pending : failed) {
                        pending.onFailed(msg);
                    }
                }

                @Override
                public void onSuccess(Object t, String jsonStr) {
                    mImageModel = (ImageModel) t;

                    // Starts the 30-minute window that isExpire measures.
                    mCurrentTime = System.currentTimeMillis();

                    isUpdateAuthorization = false;
                    pendingCallbacks.clear();

                    newOSS();

                    for (Thread thread : threads) {
                        // The list also holds threads that were already started, and starting a
                        // thread twice throws IllegalThreadStateException, so only NEW ones are
                        // started.
                        if (thread.getState() == Thread.State.NEW) {
                            thread.start();
                        }
                    }

                    // Blocks the thread that delivered this response until each job's run returns.
                    // An async job returns once its put is handed to the SDK; a sync job returns
                    // when its upload ends.
                    for (Thread thread : threads) {
                        try {
                            thread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }

            });
        }
    }

    private void dealAsyncUploadImage(final String path, final AliUploadCallback callback) {

        final String objectKey = LIVE_IMAGE_URL + UniqueUtils.getImageViewUnique();

        // The bucket is a fixed name, and the local file at path is the upload source.
        PutObjectRequest put = new PutObjectRequest("ql-res", objectKey, path);


        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        Log.e("XX", "图片本地路径：" + path);
        newOSS();
        // The completion callbacks run on an SDK thread, so results are posted to mHandler.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("XX", "http://img.cdn.example/" +objectKey);
                // The public URL is the CDN host followed by the object key.
                final String newPath = "http://img.cdn.example/" + objectKey;
                isUploadImageFinish = true;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(newPath);
                    }
                });

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }

                isUploadImageFinish = true;

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The caller gets only a generic message; the details were only logged
                        // above.
                        callback.onFailed("图片上传失败");
                    }
                });

            }

        });
    }

    /**
     * Blocks until putObject finishes; realSyncUploadImage runs it on its own job thread.
     */
    private void dealSyncUploadImage(final String path, final AliUploadCallback callback) {

        final String objectKey = LIVE_IMAGE_URL + UniqueUtils.getImageViewUnique();

        PutObjectRequest put = new PutObjectRequest("ql-res", objectKey, path);

        Log.e("XX", "图片本地路径：" + path);
        newOSS();

        try {
            oss.putObject(put);
            final String newPath = "http://img.cdn.example/" + objectKey;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(newPath);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed("图片上传失败");
                }
            });
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this helper, so
     * that thread must have one, and all callbacks are delivered there.
     */
    Handler mHandler = new Handler();

    public void multeUploadImage(List<PhotoModel> path, MulteImageUploadCallback callback) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore();
            }
        });
        // Compression runs in the background, and onPostExecute then starts the uploads on the
        // main thread.
        new CompressBitmapTask(path, callback).execute();
    }

    private class CompressBitmapTask extends AsyncTask<String, Integer, Integer> {

        MulteImageUploadCallback callback;
        List<PhotoModel> mList;
        List<String> newPath;

        public CompressBitmapTask (List<PhotoModel> list, MulteImageUploadCallback callback) {
            mList = list;
            newPath = new ArrayList<>();
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Temporary directory on external storage for the compressed copies.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qlive/TemporaryBitmap/";
            for (int i = 0; i < mList.size(); i++) {
                // Compresses at quality 90 to a new unique file, for example
                // TemporaryBitmap/<id>.jpg, and keeps the returned path.
                String newBitmapPath =  ImagePathUtil.compressImage(mList.get(i).getOriginalPath(), path + UniqueUtils.getImageViewUnique() + ".jpg", 90);
                newPath.add(newBitmapPath);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            postImageList(newPath, callback);
        }
    }

    /**
     * Tallies of successes and failures for the current batch, reset by postImageList.
     */
    private static int count = 0;
    private static int failedCount = 0;

    private void postImageList(final List<String> list, final MulteImageUploadCallback callback) {

        final List<SavePPTFileModel> savePPTFileModels = new ArrayList<>();
        count = 0;
        failedCount = 0;
        for (int i = 0; i < list.size(); i++) {

            //循环上传
            realAsyncUploadImage(list.get(i), new AliUploadCallback() {
                @Override
                public void onFailed(String msg) {
                    failedCount ++;
                    // The batch ends when successes plus failures equal the list size, and the
                    // last result decides which callback runs. With 3 images, if the last result
                    // is a failure, only onFailed runs. If the last is a success after one
                    // failure, onSuccess gets 2 models. An empty list starts no uploads, so
                    // neither callback fires.
                    if (count + failedCount == list.size()) {
                        callback.onFailed(msg);
                        threads.clear();
                    }
                }

                @Override
                public void onSuccess(String path) {
                    count ++;
                    // Models are added in completion order, not input order.
                    savePPTFileModels.add(newSavePPtFileModel(path));
                    if (count + failedCount == list.size()) {
                        callback.onSuccess(savePPTFileModels);
                        threads.clear();
                    }
                }
            });
        }

    }

    /**
     * Every uploaded image becomes a model with status "N" and its URL.
     */
    private SavePPTFileModel newSavePPtFileModel(String path) {
        SavePPTFileModel model = new SavePPTFileModel();
        model.setStatus("N");
        model.setUrl(path);
        return model;
    }

    //异步上传图片
    public void realAsyncUploadImage(final String path, final AliUploadCallback callback) {
        request(callback, new Runnable() {
            @Override
            public void run() {
                dealAsyncUploadImage(path, callback);
            }
        });
    }

    //同步上传图片
    public void realSyncUploadImage(final String path, final AliUploadCallback callback) {
        request(callback, new Runnable() {
            @Override
            public void run() {
                dealSyncUploadImage(path, callback);
            }
        });
    }

    private void request(final AliUploadCallback callback, Runnable runnable) {
        // When credentials are expired, the job and its callback are queued. dealGetOSSID sends
        // nothing if a fetch is already running, so one fetch serves every job queued meanwhile.
        if (isExpire()) {
            threads.add(new Thread(runnable));
            pendingCallbacks.add(callback);
            //重新获得签名
            dealGetOSSID(callback);
        } else {
            // Fresh credentials: the job starts immediately and is recorded so a batch can clear
            // it later.
            Thread thread = new Thread(runnable);
            thread.start();
            threads.add(thread);
        }
    }

    private boolean isExpire() {

        // For example, credentials fetched at time t count as expired from t + 1,800,001 ms.
        if (mImageModel == null || (System.currentTimeMillis() - mCurrentTime > mTimeInterval)) {
            return true;
        }
        return false;
    }
}
