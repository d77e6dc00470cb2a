package com.zenvalor.live.component.audio.minimal;

import com.zenvalor.live.event.IndexedText;

import java.util.List;

/**
 * A playlist built from one topic; T is the item type passed to translateList.
 */
public interface MinimalMode<T> {

    void loadMessage(String topicId, LoadMessageCallback callback);

    /**
     * 获取直播的总时长
     * @return
     */
    int getDuration();

    /**
     * 获取当前歌曲
     * @return
     */
    Song getSong();

    /**
     * 根据播放进度获取歌曲
     *
     * @param progress
     * @return
     */
    Song getSong(int progress);

    /**
     * 根据歌曲id获取歌曲信息及播放指定进度位置
     *
     * @return
     */
    Song getSong(String id, int progress);

    /**
     * 获取已学总时长
     * @return
     */
    int getLearnTime();

    /**
     * 获取下一首歌曲
     * @param songId 歌曲id
     * @return
     */
    Song getNextSong(String songId);

    /**
     * 使用传入直播信息进行初始化操作
     */
    void translateList(List<T> list);

    /**
     * 添加消息
     * @param indexedText
     */
    void putToMessage(IndexedText indexedText);

    /**
     * 清空消息
     */
    void clear();

    /**
     * 列表中是否存在歌曲
     * @return
     */
    boolean isHasSong();

    String getTopicId();

    /**
     * Results of loadMessage; onNotifySongUpdate reports songs added after the first onSuccess.
     */
    interface LoadMessageCallback {
        void onSuccess();

        void onNotifySongUpdate();

        void onFailure();
    }
}
