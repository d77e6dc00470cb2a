/*
 * Downloads one media item. startDownload first asks the topic detail API for the media's play
 * URLs, picks one, stores its play URL in the item and passes it to the listener on the UI thread.
 * Unless that lookup has set the failure flag, it then hands the item's mediaId, path, url and
 * totalSize to the inherited download method. Events from that download come back through the
 * callback built in createCallback and are forwarded to the listener.
 */
package com.zenvalor.live.download;

import rx.functions.Func1;
import com.zenvalor.live.app.MyApplication;
import com.zenvalor.live.model.MediaCellModel;
import com.zenvalor.live.model.NetMediaCell;
import com.zenvalor.live.net.apiserviceimpl.TopicDetailApisImpl;
import com.zenvalor.live.presenter.ResultSubscriber;
import com.zenvalor.live.util.LogUtil;
import com.zenvalor.live.util.ToastUtil;
import com.zenvalor.live.util.VoiceUtils;

public class MediaDownloadTask extends DownloadTask {

    private final DownloadItem item;
    private DownloadListener listener;
    private final String taskId;
    /**
     * This flag is set only by a failed URL lookup and is never cleared, so once it is set, every
     * later startDownload skips the download call.
     */
    private boolean hasFailed = false;


    public MediaDownloadTask(String id, DownloadItem item) {
        super(id);
        this.item = item;
        this.taskId = id;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    private void loadMediaUrl(final String mediaId, final String topicId) {
        // When VoiceUtils.isConnect returns 2 for this media id, the lookup is skipped and the
        // item is left unchanged.
        if (VoiceUtils.isConnect(mediaId) == 2) {
            return;
        }
        TopicDetailApisImpl topicApis = new TopicDetailApisImpl() ;
        topicApis.setTopicId(topicId);
        topicApis.getMediaUrlSync(topicId, 1800L)
                .map(new Func1<NetMediaCell, MediaCellModel>() {
                    @Override
                    public MediaCellModel call(NetMediaCell netMediaCell) {
                        return pickMedia(netMediaCell);
                    }

                    // When the list has exactly one entry, that entry is returned. Otherwise the
                    // first entry whose definition is "SD" is chosen: [HD, SD] gives SD. When no
                    // entry is "SD", as in [HD, LD], the first entry, HD, is used.
                    private MediaCellModel pickMedia(NetMediaCell ans) {
                        if (ans.getInfo().size() != 1) {
                            for (MediaCellModel media : ans.getInfo()) {
                                if ("SD".equals(media.getDefinition())) {
                                    return media;
                                }
                            }
                        } else {
                            return ans.getInfo().get(0);
                        }

                        //实在找不到取第一个
                        return ans.getInfo().get(0);
                    }


                })
                .subscribe(new ResultSubscriber<MediaCellModel>() {
                    @Override
                    public void onSuccess(MediaCellModel media) {
                        handleMedia(media);
                    }

                    private void handleMedia(final MediaCellModel media) {
                        // The play URL replaces the item's mediaId, and startDownload passes that
                        // field to download as its first argument.
                        item.setMediaId(media.getPlayUrl());
                        if (listener != null && listener instanceof DownloadListener) {
                            MyApplication.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.changeUrl(media.getPlayUrl());
                                }
                            });

                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ToastUtil.shortShow("获取媒体资源失败");
                        hasFailed = true;
                        LogUtil.e(e.getMessage());
                        e.printStackTrace();
                        super.onFailure(e);
                    }
                });
    }

    @Override
    public boolean start() {
        // This method only sets the started flag and returns true; it does not fetch anything
        // itself.
        this.started = true;
        return true;
    }

    @Override
    protected boolean canPause() {
        return false;
    }

    @Override
    protected ItemCallback createCallback() {
        return new ItemCallback() {
            @Override
            public void onItemDownloading(final String mediaId, String path, long size) {
                if (listener != null) {
                    listener.onItemDownloading(mediaId, path, size);
                }
            }

            // Only the finish event is posted to the UI thread, and it reports id together with
            // the complete flag rather than the mediaId argument. The other events call the
            // listener on whichever thread invokes the callback.
            @Override
            public void onItemDownloadFinishIO(final String mediaId, String path, String url, final boolean complete) {
                if (null != listener) {
                    MyApplication.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.finish(id, complete);
                        }
                    });
                }
            }


            @Override
            public void cancel(String mediaId) {
                if (null != listener) {
                    listener.cancel(mediaId);
                }
            }

            @Override
            public void onFailed(String mediaId, String path, Throwable throwable) {
                if (null != listener) {
                    listener.onFailed(mediaId, path, throwable);
                }
            }
        };
    }

    @Override
    protected void startDownload() {
        // The lookup runs first, so a failure flagged before it returns makes the check below skip
        // the download. Download then receives whatever mediaId the item holds at that moment.
        loadMediaUrl(item.getMediaId(), taskId);
        if (!hasFailed){
            download(item.getMediaId(), item.getPath(), item.getUrl(),item.getTotalSize());
        }
    }
}
