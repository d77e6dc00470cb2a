/*
 * Uploads local images to Alibaba Cloud OSS and hands back their public URLs, either one at a time
 * through realAsyncUploadImage or in batches through multeUploadImage. A batch first compresses
 * each non-GIF image into a temporary folder on an AsyncTask. postImageList then starts one thread
 * per file, and each thread runs the path and size checks followed by an asynchronous put. Results
 * come back through mHandler. The shared count and failedCount decide when the last upload of a
 * batch has reported, and at that point the temporary copies are deleted and the batch callback is
 * called.
 */
package com.zenvalor.live.util;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zenvalor.live.app.Constants;
import com.zenvalor.live.manager.oss.OSSManager;
import com.zenvalor.live.model.ppt.PptFileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AliUploadHelper {

    /**
     * Result of one upload. Both methods are invoked through mHandler, so they run on the thread
     * whose looper was current when this helper was created.
     */
    public interface AliUploadCallback {
        void onFailed(String errMsg);

        void onSuccess(String url);
    }

    /**
     * Result of a batch. onBefore runs from CompressBitmapTask.onPreExecute before any compression
     * starts, and onFailed or onSuccess follows once the last file has reported.
     */
    public interface MulteImageUploadCallback{
        void onFailed(String errMsg);

        void onSuccess(List<PptFileModel> newModelList);

        void onBefore();
    }

    private static String LIVE_IMAGE_URL = "qlLive/liveComment/";
    /**
     * Limit in bytes, 5 * 1024 * 1024 = 5,242,880. isQualified rejects only sizes strictly above
     * it, so a file of exactly 5 MB passes.
     */
    private static final long MAX_SIZE = 5 * 1024 * 1024;//上传文件最多5M
    /**
     * Holds each thread started by request. The list is only added to and cleared; nothing here
     * waits on these threads.
     */
    private Vector<Thread> threads = new Vector<>();
    /**
     * Both counters belong to this instance. Each batch resets them in
     * postImageList.
     */
    private int count = 0;
    private int failedCount = 0;
    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that built
     * this helper, and every callback is posted through it.
     */
    Handler mHandler = new Handler();
    OSSAsyncTask mTask;
    /**
     * This is the same folder CompressBitmapTask writes into; a batch deletes its own
     * compressed copies from it once it ends.
     */
    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qlive/TemporaryBitmap/";//图片删除路径

    /**
     * 上传图片
     *
     * @param path
     * @param callback
     */
    private void dealAsyncUploadImage(final String path, final AliUploadCallback callback) {
        // A rejection has already posted onFailed, so returning here only stops the upload from
        // starting.
        boolean isQualified = isQualified(path, callback);
        if (!isQualified) return;
        //重新组装路径，生成全新的objectName
        String suffix = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
        final StringBuilder objectKey = new StringBuilder(LIVE_IMAGE_URL + UniqueUtils.getImageViewUnique());
        if ("gif".equals(suffix)) {
            objectKey.append(".gif");
        } else {
            objectKey.append(".jpg");
        }

        // Uploads the local file at path (the compressed copy in a batch) under the newly built
        // key. The extension in the key comes from the file name's suffix, not from the file
        // content.
        PutObjectRequest put = new PutObjectRequest("ql-res", objectKey.toString(), path);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // The returned task is stored in mTask, replacing any earlier one; cancel acts only on
        // this stored task.
        mTask = OSSManager.getInstance().getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                // The public URL is Constants.imageHttp followed by the object key, that is, the
                // prefix plus qlLive/liveComment/, the unique id and the extension.
                final String newPath = Constants.imageHttp + objectKey;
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
                    Log.e("h", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());

                    // A key error triggers OSSManager.update, but this upload is not retried and
                    // the failure is still reported below.
                    if ("InvalidAccessKeyId".equals(serviceException.getErrorCode())) {//口令刷新
                        OSSManager.getInstance().update();
                    }
                }

                // Every failure, whatever its cause, reaches the caller with the same fixed
                // message.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed("图片上传失败");
                    }
                });
            }
        });
    }


    /**
     * 判断上传图片是否合格
     */
    private boolean isQualified(final String path, final AliUploadCallback callBack) {

        /** 判断是否上传图片为空 */
        if (TextUtils.isEmpty(path)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailed("文件路径为空");
                }
            });
            // Returning false tells dealAsyncUploadImage to stop; onFailed has already been queued
            // on mHandler.
            return false;
        }

        /** 判断上传图片是否大于5M */
        File f = new File(path);
        // The size comes from FileUtils.getFolderSize on this file, and only the comparison below
        // is made here.
        long size = FileUtils.getFolderSize(f);
        if (size > MAX_SIZE) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailed("上传的图片不能超过5M");
                }
            });
            return false;
        }
        return true;
    }

    /**
     * 批量上传
     *
     * @param images
     * @param callback
     * @param status
     */
    public void multeUploadImage(List<String> images, MulteImageUploadCallback callback, String status) {
        // Compression runs on an AsyncTask whose onPostExecute starts the uploads, so this call
        // returns at once.
        new CompressBitmapTask(images, callback, status).execute();
    }

    /**
     * 上传图片列表
     *
     * @param list 上传文件之后批量抛出PPTModel
     */
    private void postImageList(final List<String> list, final MulteImageUploadCallback callback, final String status) {

        // Filled only by successful uploads, in the order they complete rather than in input
        // order.
        final List<PptFileModel> tempFileList = new ArrayList<>();
        // Resetting both counters here means a new batch on the same instance counts from zero.
        count = 0;
        failedCount = 0;

        // An empty list starts no upload, so neither batch callback is called.
        for (int i = 0; i < list.size(); i++) {

            realAsyncUploadImage(list.get(i), new AliUploadCallback() {
                @Override
                public void onFailed(String errMsg) {
                    failedCount++;
                    // A failure arriving last reports failure and carries only that upload's
                    // message.
                    if ((count + failedCount) == list.size()) {

                        // Deletes only the listed paths that lie under the temporary folder, so an
                        // uncompressed GIF original is left in place.
                        new DeleteImageTask().execute(list.toArray(new String[0]));

                        callback.onFailed(errMsg);
                        threads.clear();//清空任务列表
                    }
                }

                @Override
                public void onSuccess(String url) {
                    count++;
                    tempFileList.add(newSavePPtFileModel(url, status));
                    // If the last upload succeeds but an earlier one failed, the batch still
                    // reports failure.
                    if ((count + failedCount) == list.size()) {

                        new DeleteImageTask().execute(list.toArray(new String[0]));

                        if (failedCount > 0) {
                            callback.onFailed("图片上传失败");
                        } else {
                            callback.onSuccess(tempFileList);
                        }
                        threads.clear();//清空任务列表
                    }
                }
            });
        }
    }

    /**
     * 删除图片
     *
     * @param file
     */
    private void deleteImageList(File file) {

        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File file2 : files) {
            if (file2.isDirectory()) {
                deleteImageList(file2);
                try {
                    file2.delete();
                } catch (Exception e) {
                }
            } else if (file2.exists()) {
                deleteImageList(file2);
                try {
                    file2.delete();
                } catch (Exception e) {
                }
            }
        }
    }


    private PptFileModel newSavePPtFileModel(String url, String status) {
        PptFileModel model = new PptFileModel();
        model.setStatus(status);
        model.setUrl(url);
        return model;
    }

    /**
     * 上传图片
     *
     * @param path
     * @param callback
     */
    public void realAsyncUploadImage(final String path, final AliUploadCallback callback) {
        // Each call starts a new thread that runs the checks and the asynchronous put, and records
        // that thread in threads.
        request(callback, new Runnable() {
            @Override
            public void run() {
                dealAsyncUploadImage(path, callback);
            }
        });
    }

    /**
     * 取消任务
     */
    public void cancel() {
        // mTask holds only the most recent put, so during a batch the earlier uploads keep
        // running.
        if (mTask != null) {
            mTask.cancel();
        }
    }

    private void request(AliUploadCallback callback, Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.start();
        threads.add(thread);
    }

    /**
     * 异步压缩
     */
    private class CompressBitmapTask extends AsyncTask<String, Integer, Integer> {

        List<String> mList, newPath;
        MulteImageUploadCallback callback;
        String state;

        public CompressBitmapTask(List<String> list, MulteImageUploadCallback callback, String state) {
            this.mList = list;
            this.newPath = new ArrayList<>();
            this.callback = callback;
            this.state = state;
        }

        @Override
        protected void onPreExecute() {
            // Called on the UI thread before compression starts.
            callback.onBefore();
        }

        @Override
        protected Integer doInBackground(String... temp) {
            // This is the same folder as the path field, which DeleteImageTask uses to decide
            // which files it may delete.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qlive/TemporaryBitmap/";//压缩图片时生成的临时文件路径
            for (int i = 0; i < mList.size(); i++) {
                String pathT = mList.get(i);
                String suffix = pathT.substring(pathT.lastIndexOf(".") + 1, pathT.length()).toLowerCase();//获取文件后缀
                String filePath;
                if ("gif".equals(suffix)) {
                    // GIFs are uploaded from their original path without compression.
                    filePath = mList.get(i);
                } else {
                    // Each copy gets a unique name in the temporary folder, so batches do not
                    // share files.
                    filePath = ImagePathUtil.compressImage(mList.get(i), (path + UniqueUtils.getImageViewUnique() + "_" + i + ".jpg"), 90);
                }
                // newPath keeps input order and the same size as mList. postImageList compares its
                // counters against that size to tell when every upload has reported.
                newPath.add(filePath);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Runs on the UI thread after every file is compressed, and only then starts the
            // uploads.
            postImageList(newPath, callback, state);
        }
    }

    /**
     * 异步删除图片
     */
    private class DeleteImageTask extends AsyncTask<String, String, String> {

        public DeleteImageTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            for (String p : params) {
                // The prefix check limits deletion to the temporary folder, and null entries are
                // skipped.
                if (p != null && p.startsWith(path)) {
                    new File(p).delete();
                }
            }

            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("DeleteImageTask", "删除图片成功");
        }
    }
}
