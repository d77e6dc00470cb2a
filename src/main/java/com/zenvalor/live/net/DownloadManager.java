package com.zenvalor.live.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.zenvalor.live.net.apiservice.IDownloadApis;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Downloads files (voice messages, media, images) to local paths in the background.
 * <p>
 * Every download runs under a key: the id given to the four-argument downloadFileAsyn (a topic or
 * media id), or the URL itself. getmDownloadMap() maps each key with a running download to the
 * callbacks that will be told when it ends; a caller may add its own callback to that list. A
 * second request for the same key, URL and path joins the running download instead of starting
 * another one. stop(key) cancels the downloads of that key, which then report onFailed.
 * Files are fetched with IDownloadApis.downloadObsv (a streamed GET of the URL) on an IO thread.
 * Callbacks run on the main thread; the file is written to "path.tmp" and renamed when complete.
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";

    private static volatile DownloadManager sInstance;

    private final Map<String, List<BaseRetrofitClient.DownloadCallback>> mDownloadMap = new ConcurrentHashMap<>();
    /**
     * Running downloads, guarded by this.
     */
    private final List<Task> mTasks = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private static class Task {
        final String key;
        final String url;
        final String path;
        final List<BaseRetrofitClient.DownloadCallback> callbacks = new CopyOnWriteArrayList<>();
        Subscription call;

        Task(String key, String url, String path) {
            this.key = key;
            this.url = url;
            this.path = path;
        }
    }

    public static DownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Downloads url to savePath under the key url.
     */
    public void downloadFileAsyn(String url, String savePath, BaseRetrofitClient.DownloadCallback callback) {
        download(url, url, savePath, callback);
    }

    /**
     * Downloads url to savePath under the key id, so that stop(id) can cancel it.
     */
    public void downloadFileAsyn(String id, String url, String savePath, BaseRetrofitClient.DownloadCallback callback) {
        download(id, url, savePath, callback);
    }

    /**
     * Keys with a running download and the callbacks waiting for it; empty when nothing downloads.
     */
    public Map<String, List<BaseRetrofitClient.DownloadCallback>> getmDownloadMap() {
        return mDownloadMap;
    }

    /**
     * Cancels every running download of the key; their callbacks get onFailed.
     */
    public void stop(String key) {
        List<Task> stopped = new ArrayList<>();
        synchronized (this) {
            for (Task task : mTasks) {
                if (task.key.equals(key) && task.call != null) {
                    stopped.add(task);
                }
            }
        }
        for (Task task : stopped) {
            task.call.unsubscribe();
            finish(task, new IOException("Canceled"));
        }
    }

    private void download(String key, String url, String savePath, BaseRetrofitClient.DownloadCallback callback) {
        if (key == null) {
            key = url == null ? "" : url;
        }
        if (savePath == null || url == null || HttpUrl.parse(url) == null) {
            // null or malformed URL
            notifyFailed(callback, savePath, url, new IllegalArgumentException("cannot download " + url + " to " + savePath));
            return;
        }
        Task task;
        synchronized (this) {
            for (Task running : mTasks) {
                if (running.key.equals(key) && running.url.equals(url) && running.path.equals(savePath)) {
                    if (callback != null) {
                        running.callbacks.add(callback);
                    }
                    return;
                }
            }
            task = new Task(key, url, savePath);
            if (callback != null) {
                task.callbacks.add(callback);
            }
            mTasks.add(task);
            if (!mDownloadMap.containsKey(key)) {
                mDownloadMap.put(key, task.callbacks);
            }
        }
        final Task started = task;
        Subscription subscription = BaseRetrofitClient.getInstance().create(IDownloadApis.class).downloadObsv(url)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        Throwable error = null;
                        try {
                            writeFile(body, started.path);
                        } catch (Throwable t) {
                            error = t;
                        } finally {
                            body.close();
                        }
                        finish(started, error);
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish(started, e);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
        synchronized (this) {
            if (mTasks.contains(started)) {
                started.call = subscription;
            }
        }
    }

    private static void writeFile(ResponseBody body, String path) throws IOException {
        if (body == null) {
            throw new IOException("empty response");
        }
        File target = new File(path);
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs() && !dir.exists()) {
            throw new IOException("cannot create " + dir);
        }
        File temp = new File(path + ".tmp");
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        if (target.exists() && !target.delete()) {
            temp.delete();
            throw new IOException("cannot replace " + target);
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("cannot rename " + temp + " to " + target);
        }
    }

    private void finish(Task task, final Throwable error) {
        synchronized (this) {
            if (!mTasks.remove(task)) {
                return;
            }
            if (mDownloadMap.get(task.key) == task.callbacks) {
                mDownloadMap.remove(task.key);
                for (Task other : mTasks) {
                    if (other.key.equals(task.key)) {
                        mDownloadMap.put(other.key, other.callbacks);
                        break;
                    }
                }
            }
        }
        if (error != null) {
            Log.w(TAG, "download failed: " + task.url + " " + error);
            new File(task.path + ".tmp").delete();
        }
        Iterator<BaseRetrofitClient.DownloadCallback> iterator = task.callbacks.iterator();
        while (iterator.hasNext()) {
            BaseRetrofitClient.DownloadCallback callback = iterator.next();
            if (error == null) {
                notifySuccess(callback, task.path, task.url);
            } else {
                notifyFailed(callback, task.path, task.url, error);
            }
        }
    }

    private void notifySuccess(final BaseRetrofitClient.DownloadCallback callback, final String path, final String url) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(path, url);
            }
        });
    }

    private void notifyFailed(final BaseRetrofitClient.DownloadCallback callback, final String path, final String url, final Throwable error) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(path, url, error);
            }
        });
    }
}
