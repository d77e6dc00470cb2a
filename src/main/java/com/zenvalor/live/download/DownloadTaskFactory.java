/*
 * Builds the download task for a topic. Audio-type topics get a media task for a single item, and
 * every other topic type gets a topic task over the whole item list.
 */
package com.zenvalor.live.download;

import com.zenvalor.live.model.realmmodel.DownloadTopicRealmModel;

import java.util.List;

public class DownloadTaskFactory {


    private static DownloadTask createListTask(String id, final DownloadTask.ListDownloadListener callback, List<DownloadItem> items) {
        TopicDownloadTask task = new TopicDownloadTask(id, items);
        task.setListener(callback);
        return task;
    }

    /**
     * A callback is kept only if it implements the listener type the chosen task needs; otherwise
     * that task gets a null listener. For audio types the item list must not be empty, because
     * only items.get(0) is used and any further items are ignored.
     */
    public static DownloadTask create(String id, int topicType, List<DownloadItem> items, DownloadTask.ItemCallback callback) {
        return DownloadTopicRealmModel.isAudioType(topicType)
                ? createAudioTask(id, callback != null && callback instanceof DownloadTask.DownloadListener ? (DownloadTask.DownloadListener) callback : null, items.get(0))
                : createListTask(id, callback instanceof DownloadTask.ListDownloadListener ? (DownloadTask.ListDownloadListener) callback : null, items);
    }


    private static DownloadTask createAudioTask(String id, final DownloadTask.DownloadListener callback, DownloadItem item) {
        MediaDownloadTask task = new MediaDownloadTask(id, item);
        task.setListener(callback);
        return task;
    }
}
