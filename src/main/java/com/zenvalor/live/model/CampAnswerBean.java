/*
 * Holds one answer record: its text, author name and avatar, creation time, images, audio clips
 * and upvote data. Most fields have only getters, so inside this class they are fixed once the
 * object is built; liked, upvoteCount and the audio list can change afterwards. getAudio and
 * setAudio treat the audio list as a single-clip slot, while images stay a full list. ImageBean
 * and AudioBean are inner non-static classes, so each instance needs an enclosing CampAnswerBean.
 */
package com.zenvalor.live.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CampAnswerBean {

    private String content;
    private long createTime;
    private String id;

    private String homeworkTitle;

    private String campPeriodName;
    private String homeworkId;
    private String homeworkInfoUrl;
    private String userHeadImg;

    public String getHomeworkInfoUrl() {
        return homeworkInfoUrl;
    }

    /**
     * liked is declared below its accessors and is kept as a raw String; no flag value is
     * interpreted here.
     */
    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    private String liked;
    private String userName;

    private List<ImageBean> imageList;
    private List<AudioBean> audioList;

    private int upvoteCount;

    private String upvoteStatus;

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<ImageBean> getImageList() {
        return imageList;
    }

    public List<AudioBean> getAudioList() {
        return audioList;
    }

    /**
     * Returns only the first clip, or null when the list is null or empty; for a list [a, b] it
     * returns a and ignores b.
     */
    public AudioBean getAudio() {
        if (audioList != null && audioList.size() > 0) {
            return audioList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Leaves the list holding exactly the given clip: a new list is made when none exists,
     * otherwise old entries are cleared first, so after setAudio(x) getAudio() returns x. A null
     * bean is still added, giving a one-element list that holds null.
     */
    public void setAudio(AudioBean bean){
        if (audioList == null){
            audioList = new ArrayList<AudioBean>();
        }else{
            audioList.clear();
        }
        audioList.add(bean);
    }

    public String getId() {
        return id;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getHomeworkTitle() {
        return homeworkTitle;
    }

    public int getUpvoteCount() {
        return upvoteCount;
    }

    public void setUpvoteCount(int upvoteCount) {
        this.upvoteCount = upvoteCount;
    }

    public String getUpvoteStatus() {
        return upvoteStatus;
    }

    public class ImageBean {

        private int sortNum;
        private String url;

        public String getUrl() {
            return url;
        }

        public int getSortNum() {
            return sortNum;
        }
    }

    public class AudioBean {

        private String audioUrl;
        private long second;

        private @Expose boolean isPlaying;

        public void setPlaying(boolean playing) {
            isPlaying = playing;
        }

        public boolean isPlaying() {
            return isPlaying;
        }

        /**
         * Appends ".aac" on every call without storing it, so a stored "clip" is returned as
         * "clip.aac"; a null audioUrl stays null.
         */
        public String getAudioUrl() {
            if (audioUrl != null) {
                return audioUrl + ".aac";
            } else {
                return null;
            }
        }

        public long getSecond() {
            return second;
        }
    }

    public String getCampPeriodName() {
        return campPeriodName;
    }
}
