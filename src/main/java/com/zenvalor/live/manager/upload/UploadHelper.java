/*
 * Queues upload jobs on one worker thread and runs each through runJob. runJob gives the model a
 * unique id and a database row, stores its file with a blocking OSS put when it has no URL yet,
 * posts it with a synchronous Retrofit call and then deletes the row. The pending list is shared
 * by the calling threads and the worker: a job may run only while it is in that list. So
 * stopUpload and stopAllUpload stop a job by removing it, and they also cancel its OSS transfer
 * through running and runningTask when it is the current job. The callback is looked up by the
 * model's topic id each time a report is sent, so a screen that registers late still gets the
 * later reports.
 */
package com.zenvalor.live.manager.upload;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.database.UploadFileDao;
import com.zenvalor.live.database.UploadModel;
import com.zenvalor.live.manager.oss.OSSManager;
import com.zenvalor.live.model.BaseBean;
import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.apiservice.ITopicApis;
import com.zenvalor.live.net.params.BaseParams;
import com.zenvalor.live.util.UniqueUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

/**
 * Sends the speaks of a topic that carry a file or must survive a failed network: each one is
 * kept as a row of upload_file until the server has it. A job stores the local file in OSS
 * (unless it already has a URL), then posts the speak (v2/speak/add) and deletes the row. Jobs
 * run one at a time in order. The screen of a topic registers its callback under the topic id;
 * reports arrive on the main thread.
 */
public class UploadHelper {
    /**
     * Written to the row by updateStateAndPath when a job fails, so the row stays behind as a
     * failed send.
     */
    private static final int STATE_FAILED = -1;
    /**
     * Shares the throttle of UploadOssHelper, so both upload paths report progress at the same
     * pace.
     */
    private static final long PROGRESS_INTERVAL_MS = UploadOssHelper.PROGRESS_INTERVAL_MS;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * object.
     */
    private static volatile UploadHelper instance;

    /**
     * A single thread, and runJob blocks until the file and the speak are both sent, so jobs
     * finish in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * One callback per topic id; a later registration for the same topic replaces the earlier one.
     */
    private final Map<String, IUploadCallBack> callBacks = new ConcurrentHashMap<>();
    /** Jobs waiting or running. */
    private final List<UploadModel> pending = new CopyOnWriteArrayList<>();
    /**
     * The job the worker is on. It is read by cancelIfRunning from other threads, hence volatile.
     */
    private volatile UploadModel running;
    /**
     * Set by storeFile once the OSS put has started and cleared in runJob's finally block; null
     * while no transfer is in flight.
     */
    private volatile OSSAsyncTask runningTask;
    /**
     * Only counted up and down here; nothing in this class reads it.
     */
    private int bindCount;

    private UploadHelper() {
    }

    public static UploadHelper getInstance() {
        if (instance == null) {
            synchronized (UploadHelper.class) {
                if (instance == null) {
                    instance = new UploadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A screen starts using the uploader.
     */
    public synchronized void bindService(Context context) {
        bindCount++;
    }

    /**
     * A screen stops using the uploader; its callback (registered under key) is dropped. Jobs
     * already queued still run.
     */
    public synchronized void unBindService(Context context, String key) {
        if (key != null) {
            callBacks.remove(key);
        }
        // Keeps the count from going negative when a screen unbinds more times than it bound.
        if (bindCount > 0) {
            bindCount--;
        }
    }

    /**
     * Callback for the jobs of the topic key (a topic id).
     */
    public void setUploadCallBack(String key, IUploadCallBack callBack) {
        if (key == null) {
            return;
        }
        // A null callback unregisters the topic instead of storing null, which ConcurrentHashMap
        // would reject.
        if (callBack == null) {
            callBacks.remove(key);
        } else {
            callBacks.put(key, callBack);
        }
    }

    public void upload(List<UploadModel> models) {
        if (models == null) {
            return;
        }
        for (UploadModel model : models) {
            upload(model);
        }
    }

    public void upload(final UploadModel model) {
        // Whether a model is already queued is decided by UploadModel's equals, so queuing it
        // again while it waits or runs is ignored.
        if (model == null || pending.contains(model)) {
            return;
        }
        pending.add(model);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Checked again on the worker, because a stop call may have removed the model
                // between queuing and running; the task then does nothing.
                if (pending.contains(model)) {
                    runJob(model);
                }
            }
        });
    }

    /**
     * Stops the job of the row dbId without reporting it.
     */
    public void stopUpload(int dbId) {
        // CopyOnWriteArrayList iterates over a snapshot, so removing inside the loop does not
        // throw. Every pending model whose id matches is removed.
        for (UploadModel model : pending) {
            if (model.getId() == dbId) {
                pending.remove(model);
                cancelIfRunning(model);
            }
        }
    }

    /**
     * Stops every job; each topic's callback gets its jobs through onStopAllUpload. Their rows
     * stay, so they can be sent again later.
     */
    public void stopAllUpload() {
        // Groups the stopped jobs by topic so that each screen gets one list. Jobs with a null
        // topic id are grouped under null and never reported.
        final Map<String, List<UploadModel>> byTopic = new HashMap<>();
        for (UploadModel model : pending) {
            pending.remove(model);
            cancelIfRunning(model);
            List<UploadModel> list = byTopic.get(model.getTopicId());
            if (list == null) {
                list = new ArrayList<>();
                byTopic.put(model.getTopicId(), list);
            }
            list.add(model);
        }
        for (final Map.Entry<String, List<UploadModel>> entry : byTopic.entrySet()) {
            final IUploadCallBack callBack = entry.getKey() == null ? null : callBacks.get(entry.getKey());
            if (callBack != null) {
                MyApplication.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onStopAllUpload(entry.getValue());
                    }
                });
            }
        }
    }

    /**
     * Cancels only the OSS transfer. A job that is already posting its speak finishes that call,
     * and runJob then skips the report because the model is no longer pending.
     */
    private void cancelIfRunning(UploadModel model) {
        if (running == model) {
            OSSAsyncTask task = runningTask;
            if (task != null) {
                task.cancel();
            }
        }
    }

    /**
     * Runs on the worker thread.
     */
    private void runJob(final UploadModel model) {
        // Set first so that a stop arriving at any later point can find this job.
        running = model;
        try {
            // The unique id is set before the insert below, so the new row is written with it.
            if (TextUtils.isEmpty(model.getUniqueId())) {
                model.setUniqueId(UniqueUtils.getImageViewUnique());
            }
            // An id of 0 or less means no row exists yet. If the insert also returns 0 or less,
            // the id stays unset and a failure updates no row.
            if (model.getId() <= 0) {
                int id = UploadFileDao.getInstance().insert(model);
                if (id > 0) {
                    model.setId(id);
                }
            }
            // The start is posted once, while the end is posted twice through reportEnd, so the
            // end always reaches the screen after the start.
            report(model, new Report() {
                @Override
                public void to(IUploadCallBack callBack) {
                    callBack.onStart(model);
                }
            });
            // A model that already has a URL skips the store. Because a failure saves the URL into
            // the row, a retry after a failed post does not upload the file again.
            if (needsFileUpload(model)) {
                storeFile(model);
            }
            postSpeak(model);
            // The row is deleted even if the job was stopped meanwhile, because the server already
            // holds the speak.
            UploadFileDao.getInstance().deleteById(String.valueOf(model.getId()));
            // Stopped after the post succeeded: no success is reported.
            if (!pending.contains(model)) {
                return;
            }
            reportEnd(model, new Report() {
                @Override
                public void to(IUploadCallBack callBack) {
                    callBack.onSuccess(model);
                }
            });
        } catch (final Exception e) {
            // Stopped during the job: the row is left as it was and no failure is reported, as
            // stopAllUpload promises.
            if (!pending.contains(model)) {
                // stopped meanwhile
                return;
            }
            if (model.getId() > 0) {
                // Marks the row failed and saves the URL; the URL is still empty if storeFile
                // itself failed.
                UploadFileDao.getInstance().updateStateAndPath(String.valueOf(model.getId()), STATE_FAILED, model.getUrl());
            }
            reportEnd(model, new Report() {
                @Override
                public void to(IUploadCallBack callBack) {
                    callBack.onFailure(model, e);
                }
            });
        } finally {
            // The running fields are cleared before the model leaves pending, so a stop call never
            // sees a finished job as the current one.
            running = null;
            runningTask = null;
            pending.remove(model);
        }
    }

    /**
     * Example: type "image" with an empty URL gives true, while "text", "video", or an "image"
     * that already has a URL gives false.
     */
    private static boolean needsFileUpload(UploadModel model) {
        String type = model.getType();
        return !"text".equals(type) && !"video".equals(type) && TextUtils.isEmpty(model.getUrl());
    }

    /**
     * Stores the local file in OSS, blocking, and sets the object key and public URL.
     */
    private void storeFile(final UploadModel model) throws Exception {
        String path = model.getFilePath();
        // A missing file throws here, so the job takes the failure path and its row is marked
        // failed.
        if (path == null || !new File(path).isFile()) {
            throw new IOException("文件不存在");
        }
        String suffix = UploadOssHelper.suffixOf(model, path);
        // Example: for "a/photo.JPG" the suffix is ".jpg", so the object goes into the image
        // directory as the unique name plus ".jpg", and the URL uses the image base.
        String key = UploadOssHelper.dirOf(suffix) + UniqueUtils.getImageViewUnique();
        String objectName = key + suffix;
        String urlBase = UploadOssHelper.isImage(suffix) ? OSSManager.getImageUrlBase() : OSSManager.getMediaUrlBase();
        if (model.getFileSize() <= 0) {
            model.setFileSize(new File(path).length());
        }
        PutObjectRequest put = new PutObjectRequest(OSSManager.BUCKET, objectName, path);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            private long lastReport;

            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                long now = System.currentTimeMillis();
                // lastReport starts at 0, so the first report goes out. After that, reports within
                // 200 ms of the previous one are dropped, except the last one, where currentSize
                // equals totalSize.
                if (currentSize < totalSize && now - lastReport < PROGRESS_INTERVAL_MS) {
                    return;
                }
                lastReport = now;
                report(model, new Report() {
                    @Override
                    public void to(IUploadCallBack callBack) {
                        callBack.onProgress(model, currentSize, totalSize);
                    }
                });
            }
        });
        // The success callback is empty because the result is taken from getResult below. On a key
        // or token error the credentials are refreshed for later uploads, but this job still
        // fails.
        OSSAsyncTask<PutObjectResult> task = OSSManager.getInstance().getOss().asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        if (serviceException != null && ("InvalidAccessKeyId".equals(serviceException.getErrorCode())
                                || "SecurityTokenExpired".equals(serviceException.getErrorCode()))) {
                            OSSManager.getInstance().update();
                        }
                    }
                });
        // Published so that cancelIfRunning can reach the transfer.
        runningTask = task;
        // Covers a stop that arrived after running was set but before this task existed, when
        // cancelIfRunning found no task to cancel.
        if (!pending.contains(model)) {
            task.cancel();
        }
        // Blocks the worker until the put ends; a failed or cancelled put throws here, so the key
        // and URL below are set only after a stored file.
        task.getResult();
        model.setObjectKey(key);
        model.setUrl(UploadOssHelper.join(urlBase, objectName));
    }

    /**
     * Posts the speak and keeps the id the server gave it.
     */
    private void postSpeak(UploadModel model) throws IOException {
        SpeakParams params = new SpeakParams(model);
        Response<BaseBean<BaseModel>> response = BaseRetrofitClient.getInstance().create(ITopicApis.class)
                .sendTopicMessage(new BaseParams<>(params)).execute();
        BaseBean<BaseModel> body = response.body();
        // An HTTP error or an empty body becomes an IOException, which keeps the row and marks it
        // failed.
        if (!response.isSuccessful() || body == null) {
            throw new IOException("发送失败 (HTTP " + response.code() + ")");
        }
        // A missing state counts as success; only a non-zero code fails the job, with the server's
        // message when it has one.
        if (body.getState() != null && body.getState().getCode() != 0) {
            throw new IOException(TextUtils.isEmpty(body.getState().getMsg()) ? "发送失败" : body.getState().getMsg());
        }
        // Without data the speak id is left unchanged.
        if (body.getData() != null) {
            model.setSpeakId(body.getData().getId());
        }
    }

    private void report(UploadModel model, final Report report) {
        // A null topic id is never used as a key, because ConcurrentHashMap.get(null) throws.
        final IUploadCallBack callBack = model.getTopicId() == null ? null : callBacks.get(model.getTopicId());
        if (callBack == null) {
            return;
        }
        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                report.to(callBack);
            }
        });
    }

    /**
     * The end of a job is reported behind what the screen's onStart queued on the main thread
     * (it marks the message as sending from there), so a quick job does not stay "sending".
     */
    private void reportEnd(final UploadModel model, final Report report) {
        // Posting again defers the callback lookup to the main thread, so a screen that unbinds in
        // between receives nothing.
        MyApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                report(model, report);
            }
        });
    }

    /**
     * One callback call, run later on the main thread against whichever callback is registered
     * then.
     */
    private interface Report {
        void to(IUploadCallBack callBack);
    }

    /**
     * Body data of v2/speak/add.
     */
    private static class SpeakParams {
        private final String topicId;
        private final String liveId;
        private final String type;
        private final String content;
        private final String fileId;
        private final String uniqueId;
        private final int second;

        SpeakParams(UploadModel model) {
            topicId = model.getTopicId();
            liveId = model.getLiveId();
            type = model.getType();
            // "text" and "video" send their content; every other type sends the URL the file was
            // stored under.
            boolean text = "text".equals(model.getType()) || "video".equals(model.getType());
            content = text ? model.getContent() : model.getUrl();
            fileId = model.getFileId();
            uniqueId = model.getUniqueId();
            second = model.getSecond();
        }
    }
}
