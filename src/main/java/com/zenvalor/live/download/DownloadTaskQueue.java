package com.zenvalor.live.download;

import android.text.TextUtils;

import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs download jobs one after another on a single worker thread, in the order they were added.
 * A topic is queued at most once at a time.
 */
public class DownloadTaskQueue {

    private final DownloadExecutor executor = new DownloadExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());
    /** Jobs added and not yet finished, the running one included. */
    private final List<DownloadTask> tasks = new CopyOnWriteArrayList<>();
    private volatile DownloadTask current;

    public void add(final DownloadTask task) {
        if (task == null || isDownloading(task.getTopicId())) {
            return;
        }
        tasks.add(task);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Removed or cancelled while waiting.
                if (!tasks.contains(task)) {
                    return;
                }
                current = task;
                try {
                    task.run();
                } finally {
                    current = null;
                    tasks.remove(task);
                }
            }
        });
    }

    /**
     * The job being run, or null when the queue is idle.
     */
    public DownloadTask current() {
        return current;
    }

    /**
     * Whether a job of the topic is queued or running.
     */
    public boolean isDownloading(String topicId) {
        for (DownloadTask task : tasks) {
            if (TextUtils.equals(task.getTopicId(), topicId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops the topic's job, or drops it from the queue when it has not started yet.
     */
    public void remove(DownloadTopicRealmModel topic) {
        if (topic == null) {
            return;
        }
        for (DownloadTask task : tasks) {
            if (TextUtils.equals(task.getTopicId(), topic.getTopicId())) {
                tasks.remove(task);
                task.stop();
            }
        }
    }

    /**
     * Stops the running job and drops every queued one.
     */
    public void cancelAll() {
        for (DownloadTask task : tasks) {
            tasks.remove(task);
            task.stop();
        }
    }
}
