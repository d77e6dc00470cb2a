/*
 * Downloads a topic's items one after another on the task's worker thread and reports progress and
 * results to a ListDownloadListener. Completion and finish calls are posted to the UI thread.
 * pendingItems is shared between the loop and the callbacks. Items leave it only when a callback
 * reports them, and the loop keeps taking the current head until the list is empty or stop() is
 * called. If DownloadManager already has an entry for an item's media id, the loop adds its own
 * callback to that entry and waits instead of starting a new download.
 */
package com.zenvalor.live.download;

import android.text.TextUtils;

import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.net.BaseRetrofitClient;
import com.zenvalor.live.net.DownloadManager;
import com.zenvalor.live.util.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class TopicDownloadTask extends DownloadTask {
    /**
     * This flag is written by stop(), which can be called from a callback or from another thread,
     * and read by the loop. volatile makes the loop see the change.
     */
    private volatile boolean stopped = false;
    /**
     * The list is iterated and changed from the worker, download and UI threads. Its iterators
     * work on a snapshot, so removing items inside the for-each loops does not throw.
     */
    private final CopyOnWriteArrayList<DownloadItem> pendingItems = new CopyOnWriteArrayList<>();
    /**
     * The listener may be null or set late, so every use checks it first.
     */
    private ListDownloadListener listener;

    public TopicDownloadTask(String topicId, List<DownloadItem> dataList) {
        super(topicId);
        pendingItems.addAll(dataList);
    }

    @Override
    public boolean stop() {
        // This only raises the flag. The item already running goes on, and the loop exits before
        // it starts the next one.
        stopped = true;
        return true;
    }

    @Override
    protected ItemCallback createCallback() {
        return new ItemCallback() {
            @Override
            public void onItemDownloading(String id, String filename, long process) {
                if (null != listener) {
                    listener.onItemDownloading(id, filename, process);
                }
            }

            @Override
            public void onItemDownloadFinishIO(String id, String filename, String mediaId, boolean success) {
                // Finished items are matched by URL, and only the first pending item with that URL
                // is removed.
                for (DownloadItem item : pendingItems) {
                    if (TextUtils.equals(id, item.getUrl())) {
                        pendingItems.remove(item);
                        break;
                    }
                }

                if (null != listener) {
                    listener.onItemDownloadFinishIO(id, filename, mediaId, success);
                }
                LogUtil.e("download topic-> onItemDownloadFinishIO() id : " + id);

                MyApplication.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != listener) {
                            listener.onItemDownloadFinish(id, filename, mediaId);
                            // After a stop, each finished item reports cancel and then a failed
                            // finish. Without a stop, the successful finish is sent only once no
                            // items are left.
                            if (stopped) {
                                if (null != listener) {
                                    listener.cancel(id);
                                    listener.finish(id, false);
                                }
                            } else {
                                if (pendingItems.size() == 0) {
                                    listener.finish(id, true);
                                }
                            }
                        }
                    }
                });
                LogUtil.e("download topic-> lest topics : " + pendingItems.size());
            }

            @Override
            public void onFailed(String id, String filename, Throwable t) {
                if (null != listener) {
                    listener.onFailed(id, filename, t);
                }
            }

            @Override
            public void cancel(String id) {
                if (null != listener) {
                    listener.cancel(id);
                }
                LogUtil.e("download topic-> cancel " + id);
            }
        };
    }

    public void setListener(ListDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void realRun2() {
        // An empty topic still reports a successful finish, with a null id, on the UI thread.
        if (pendingItems.size() == 0) {
            MyApplication.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.finish(null, true);
                    }
                }
            });
            LogUtil.e("download topic-> dataList.size() == 0");
            return;
        }

        LogUtil.e("download topic-> realRun() start");

        // item 串行下载，保证下载完一个主题的所有item
        while (pendingItems.size() > 0 && !stopped) {
            // The head item is removed only by the callbacks, so the loop moves to the next item
            // only after one of them has removed this one.
            final DownloadItem item = pendingItems.get(0);

            Map<String, List<BaseRetrofitClient.DownloadCallback>> downloadMedia = DownloadManager.getInstance().getmDownloadMap();
            // If the media id already has an entry in the DownloadManager map, a callback is
            // appended to that entry instead of calling download(), and the loop waits until it
            // reports.
            if (downloadMedia.containsKey(item.getMediaId())) {
                List<BaseRetrofitClient.DownloadCallback> temp = downloadMedia.get(item.getMediaId());
                if (null != temp) {
                    // One count, so await blocks this thread until the shared download reports
                    // either success or failure.
                    final CountDownLatch latch = new CountDownLatch(1);
                    temp.add(new BaseRetrofitClient.DownloadCallback() {

                        @Override
                        public void onSuccess(final String path, final String mediaId) {
                            MyApplication.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != listener) {
                                        listener.onItemDownloadFinish(item.getUrl(), mediaId, path);

                                        // Here the item is removed by media id, not by URL,
                                        // because the shared download reports a media id.
                                        for (DownloadItem item : pendingItems) {
                                            if (TextUtils.equals(mediaId, item.getMediaId())) {
                                                pendingItems.remove(item);
                                                break;
                                            }
                                        }

                                        if (pendingItems.size() == 0) {
                                            listener.finish(item.getUrl(), true);
                                        }
                                    }
                                    // The count drops only after the removal on the UI thread, so
                                    // when the loop wakes up it reads the updated list.
                                    latch.countDown();
                                }
                            });

                        }

                        @Override
                        public void onFailed(String mediaId, String path, Throwable t) {
                            // As in download(), a failure also stops the job.
                            stop();
                            if (null != listener) {
                                listener.onFailed(item.getUrl(), item.getPath(), t);
                            }
                            // A failure does not remove the item. The loop exits because stop()
                            // has set the flag.
                            latch.countDown();
                        }
                    });
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored and the loop stops waiting, which ends
                        // the run without a finish call.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            } else {
                download(item.getMediaId(), item.getPath(), item.getUrl(), 0L);
            }

        }

        LogUtil.e("download topic-> realRun() over");
    }


}
