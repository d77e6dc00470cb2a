package com.zenvalor.live.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One queued download job (a whole topic), run by DownloadTaskQueue on its worker thread: run()
 * calls start(), takes the item callback from createCallback() and then startDownload(), which by
 * default runs realRun2(). Subclasses fetch their files with download(), which blocks until the
 * file is complete, failed or cancelled.
 */
public abstract class DownloadTask implements Runnable {

    /** Minimum time between two progress reports of one file. */
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /** Id of the job: the topic id. */
    protected final String id;
    protected volatile boolean started;

    private volatile boolean cancelled;
    private volatile Call currentCall;
    private ItemCallback itemCallback;

    public DownloadTask(String id) {
        this.id = id;
    }

    public String getTopicId() {
        return id;
    }

    /**
     * Marks the job as started; returning false skips it.
     */
    public boolean start() {
        started = true;
        return true;
    }

    /**
     * Cancels the job: the file being fetched is abandoned (its partial data is kept for a later
     * resume) and reported through ItemCallback.cancel.
     */
    public boolean stop() {
        cancelled = true;
        Call call = currentCall;
        if (call != null) {
            call.cancel();
        }
        return true;
    }

    /**
     * Whether a stopped job can later go on where it stopped.
     */
    protected boolean canPause() {
        return true;
    }

    protected abstract ItemCallback createCallback();

    @Override
    public final void run() {
        if (cancelled || !start()) {
            return;
        }
        itemCallback = createCallback();
        startDownload();
    }

    protected void startDownload() {
        realRun2();
    }

    protected void realRun2() {

    }

    /**
     * Fetches one file to path, blocking. The file comes from mediaId when that is a URL (a media
     * job puts the freshly fetched play URL there), otherwise from url. Data goes to
     * "path.download" first and is renamed to path once complete, so an existing file at path is
     * always whole; a partial file is resumed when downloadedSize is not 0.
     * The callbacks get url as item id and mediaId as the item's media id. A failure also stops
     * the job.
     */
    protected void download(String mediaId, String path, String url, long downloadedSize) {
        ItemCallback callback = itemCallback != null ? itemCallback : createCallback();
        String source = isUrl(mediaId) ? mediaId : url;
        if (cancelled) {
            callback.cancel(url);
            return;
        }
        if (!isUrl(source) || path == null) {
            callback.onFailed(url, path, new IOException("nothing to download for " + url));
            stop();
            return;
        }
        File target = new File(path);
        File temp = new File(path + ".download");
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs() && !dir.exists()) {
                throw new IOException("cannot create " + dir);
            }
            long offset = downloadedSize > 0 && temp.exists() ? temp.length() : 0;
            if (offset == 0 && temp.exists()) {
                temp.delete();
            }
            Request.Builder builder = new Request.Builder().url(source);
            if (offset > 0) {
                builder.header("Range", "bytes=" + offset + "-");
            }
            Call call = CLIENT.newCall(builder.build());
            currentCall = call;
            if (cancelled) {
                call.cancel();
            }
            Response response = call.execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + source);
                }
                boolean append = offset > 0 && response.code() == 206;
                if (!append) {
                    offset = 0;
                }
                writeBody(response.body(), temp, append, offset, url, path, callback);
            } finally {
                response.close();
            }
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp + " to " + target);
            }
        } catch (IOException e) {
            currentCall = null;
            if (cancelled) {
                callback.cancel(url);
            } else {
                callback.onFailed(url, path, e);
                stop();
            }
            return;
        }
        currentCall = null;
        callback.onItemDownloadFinishIO(url, path, mediaId, true);
    }

    private void writeBody(ResponseBody body, File temp, boolean append, long offset, String url,
                           String path, ItemCallback callback) throws IOException {
        if (body == null) {
            throw new IOException("empty response");
        }
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(temp, append);
        long written = offset;
        long lastReport = 0;
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (cancelled) {
                    throw new IOException("Canceled");
                }
                out.write(buffer, 0, read);
                written += read;
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    callback.onItemDownloading(url, path, written);
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        callback.onItemDownloading(url, path, written);
    }

    private static boolean isUrl(String value) {
        return value != null && (value.startsWith("http://") || value.startsWith("https://"));
    }

    /**
     * Reports about the files of a job.
     */
    public interface ItemCallback {
        /** size = bytes of the file on disk so far. */
        void onItemDownloading(String id, String path, long size);

        void onItemDownloadFinishIO(String id, String path, String url, boolean isSuccess);

        void cancel(String id);

        void onFailed(String id, String path, Throwable throwable);
    }

    /**
     * Listener of a single-file (audio or video topic) job.
     */
    public interface DownloadListener extends ItemCallback {
        /** The job fetched a newer play URL for the file. */
        void changeUrl(String newUrl);

        void finish(String id, boolean isSuccess);
    }

    /**
     * Listener of a job over a topic's list of files.
     */
    public interface ListDownloadListener extends ItemCallback {
        void onItemDownloadFinish(String id, String url, String filePath);

        void finish(String id, boolean isSuccess);
    }
}
