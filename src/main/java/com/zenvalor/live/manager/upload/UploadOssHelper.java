/*
 * Starts one asynchronous OSS put for a model's local file and posts every outcome to the main
 * thread through post. The helpers suffixOf, dirOf, isImage and join derive the object name, its
 * directory and its public URL, and UploadHelper uses them too. A cancelled put is reported
 * through onStopAllUpload with a list holding just this model; any other failure goes to
 * onFailure. Only the last task started is kept, so cancelUpload reaches that one.
 */
package com.zenvalor.live.manager.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.database.UploadModel;
import com.zenvalor.live.manager.oss.OSSManager;
import com.zenvalor.live.util.UniqueUtils;

import java.io.File;
import java.util.Collections;

/**
 * Stores one local file (model.getFilePath()) in OSS and reports on the main thread. On success
 * the model carries the object key and the public URL (model.getUrl()).
 */
public class UploadOssHelper {
    /**
     * The three directories are chosen by dirOf from the file suffix.
     */
    private static final String IMAGE_DIR = "qlLive/liveComment/";
    private static final String AUDIO_DIR = "qlLive/liveAudio/";
    private static final String VIDEO_DIR = "qlLive/liveVideo/";
    /** Minimum time between two progress reports (the last one always goes out). */
    static final long PROGRESS_INTERVAL_MS = 200;

    /**
     * Replaced by each call to uploadObject, so cancelUpload can stop only the newest transfer.
     */
    private OSSAsyncTask mTask;

    /**
     * Uploads model.getFilePath(). The object key kept in the model has no file suffix; the object
     * itself is stored under key + suffix (".m4a" for m4aAudio).
     */
    public void uploadObject(final UploadModel model, final IUploadCallBack callBack) {
        final String path = model.getFilePath();
        final File file = path == null ? null : new File(path);
        // A missing file is reported as a failure without onStart, and no put is started.
        if (file == null || !file.isFile()) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(model, new IllegalArgumentException("文件不存在"));
                }
            });
            return;
        }
        String suffix = suffixOf(model, path);
        final String key = dirOf(suffix) + UniqueUtils.getImageViewUnique();
        final String objectName = key + suffix;
        final String urlBase = isImage(suffix) ? OSSManager.getImageUrlBase() : OSSManager.getMediaUrlBase();
        // The size is filled in only when the model does not carry one.
        if (model.getFileSize() <= 0) {
            model.setFileSize(file.length());
        }
        // Posted before the put starts, so onStart is queued ahead of every progress report.
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart(model);
            }
        });
        PutObjectRequest put = new PutObjectRequest(OSSManager.BUCKET, objectName, path);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            private long lastReport;

            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                long now = System.currentTimeMillis();
                // Same throttle as UploadHelper: reports closer together than 200 ms are dropped
                // unless the transfer is complete.
                if (currentSize < totalSize && now - lastReport < PROGRESS_INTERVAL_MS) {
                    return;
                }
                lastReport = now;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onProgress(model, currentSize, totalSize);
                    }
                });
            }
        });
        mTask = OSSManager.getInstance().getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The key and URL are set on the SDK's thread before onSuccess is posted, so the
                // callback reads them already set.
                model.setObjectKey(key);
                model.setUrl(join(urlBase, objectName));
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(model);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                final Exception error;
                // A service error takes precedence over a client error; when both are null a
                // generic exception is reported.
                if (serviceException != null) {
                    if ("InvalidAccessKeyId".equals(serviceException.getErrorCode())
                            || "SecurityTokenExpired".equals(serviceException.getErrorCode())) {
                        // New credentials help only the next upload; this one is still reported as
                        // failed.
                        OSSManager.getInstance().update();
                    }
                    error = serviceException;
                } else if (clientException != null) {
                    error = clientException;
                } else {
                    error = new Exception("上传失败");
                }
                // isCanceledException returns a Boolean, and Boolean.TRUE.equals treats null as
                // not cancelled.
                final boolean cancelled = clientException != null && Boolean.TRUE.equals(clientException.isCanceledException());
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            callBack.onStopAllUpload(Collections.singletonList(model));
                        } else {
                            callBack.onFailure(model, error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Cancels the running upload; it is reported through onStopAllUpload.
     */
    public void cancelUpload() {
        // A task that has already completed is left alone.
        if (mTask != null && !mTask.isCompleted()) {
            mTask.cancel();
        }
    }

    /**
     * Example: type "m4aAudio" gives ".m4a" whatever the path; "dir.v2/clip.MP4" gives ".mp4",
     * since only the file name is searched; "voice" gives "".
     */
    static String suffixOf(UploadModel model, String path) {
        if ("m4aAudio".equals(model.getType())) {
            return ".m4a";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase();
    }

    /**
     * Anything that is neither an image nor a video suffix, including "", goes to the audio
     * directory.
     */
    static String dirOf(String suffix) {
        if (isImage(suffix)) {
            return IMAGE_DIR;
        }
        if (".mp4".equals(suffix) || ".mov".equals(suffix) || ".3gp".equals(suffix)) {
            return VIDEO_DIR;
        }
        return AUDIO_DIR;
    }

    /**
     * Matches lower-case suffixes only; suffixOf lower-cases them beforehand.
     */
    static boolean isImage(String suffix) {
        return ".jpg".equals(suffix) || ".jpeg".equals(suffix) || ".png".equals(suffix)
                || ".gif".equals(suffix) || ".webp".equals(suffix) || ".bmp".equals(suffix);
    }

    /**
     * Example: base "b/" gives "b/" + name, and base "b" gives "b" + "/" + name, so exactly one
     * slash separates the two parts.
     */
    static String join(String base, String objectName) {
        return base.endsWith("/") ? base + objectName : base + "/" + objectName;
    }

    /**
     * All reports go through here, so each callback method runs on the main thread.
     */
    private static void post(Runnable runnable) {
        MyApplication.runOnUIThread(runnable);
    }
}
