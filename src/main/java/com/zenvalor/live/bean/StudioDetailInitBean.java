/*
 * Carries the data that sets up a studio detail screen: a message and status, type, online count,
 * index, two time strings, the topic being shown, and a permission holder. Each value has a plain
 * getter and setter with no checks, so any field stays null until it is set. Permissions are
 * reached through two levels: LivePowerHelper holds one PowersEntity, which holds the boolean
 * flags together with the ids of the topic and live they belong to. All three classes implement
 * Serializable, so the whole tree can be written with Java serialization as long as TopicModel
 * also supports it.
 */
package com.zenvalor.live.bean;

import com.zenvalor.live.model.topiclist.TopicModel;

import java.io.Serializable;

public class StudioDetailInitBean implements Serializable {

    /**
     * None of these values is validated or converted here.
     */
    private String msg;
    private String status;
    private String type;
    /**
     * The online count and both time values are stored as text, so callers must parse them before
     * any arithmetic, and no format or unit is enforced.
     */
    private String onLineNum;
    private String idx;
    private String currentTimeMillis;
    private String prevTime;
    /**
     * The topic this screen shows, in the same TopicModel type that the topic list binds.
     */
    private TopicModel liveTopicView;
    /**
     * May be null, so callers reaching a flag through getLivePowerHelper().getEntity() need to
     * check each level.
     */
    private LivePowerHelper livePowerHelper;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOnLineNum() {
        return onLineNum;
    }

    public void setOnLineNum(String onLineNum) {
        this.onLineNum = onLineNum;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(String currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public String getPrevTime() {
        return prevTime;
    }

    public void setPrevTime(String prevTime) {
        this.prevTime = prevTime;
    }

    public TopicModel getLiveTopicView() {
        return liveTopicView;
    }

    public void setLiveTopicView(TopicModel liveTopicView) {
        this.liveTopicView = liveTopicView;
    }

    public LivePowerHelper getLivePowerHelper() {
        return livePowerHelper;
    }

    public void setLivePowerHelper(LivePowerHelper livePowerHelper) {
        this.livePowerHelper = livePowerHelper;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing
     * StudioDetailInitBean, which Java serialization writes along with it. It can only be created
     * through an outer instance. Flags that are never set default to false, so a missing
     * permission reads as denied.
     */
    public class PowersEntity implements Serializable {

        private boolean allowDelSpeak;
        private boolean allowDelComment;
        private boolean allowSearchReward;
        private boolean allowMGTopicInvite;
        private boolean allowReplyComment;
        private boolean allowCreateTopic;
        private boolean allowInviteMg;
        private boolean allowMGTopic;
        private boolean allowDelInviteMg;
        private boolean allowTopicInvite;
        private boolean allowMGReward;
        private boolean allowSpeak;
        private boolean allowMGLive;
        private boolean allowMGBanned;
        /**
         * Identify the topic and live that the flags apply to; both stay null until set.
         */
        private String topicId;
        private String liveId;

        public boolean isAllowDelSpeak() {
            return allowDelSpeak;
        }

        public void setAllowDelSpeak(boolean allowDelSpeak) {
            this.allowDelSpeak = allowDelSpeak;
        }

        public boolean isAllowDelComment() {
            return allowDelComment;
        }

        public void setAllowDelComment(boolean allowDelComment) {
            this.allowDelComment = allowDelComment;
        }

        public boolean isAllowSearchReward() {
            return allowSearchReward;
        }

        public void setAllowSearchReward(boolean allowSearchReward) {
            this.allowSearchReward = allowSearchReward;
        }

        public boolean isAllowMGTopicInvite() {
            return allowMGTopicInvite;
        }

        public void setAllowMGTopicInvite(boolean allowMGTopicInvite) {
            this.allowMGTopicInvite = allowMGTopicInvite;
        }

        public boolean isAllowReplyComment() {
            return allowReplyComment;
        }

        public void setAllowReplyComment(boolean allowReplyComment) {
            this.allowReplyComment = allowReplyComment;
        }

        public boolean isAllowCreateTopic() {
            return allowCreateTopic;
        }

        public void setAllowCreateTopic(boolean allowCreateTopic) {
            this.allowCreateTopic = allowCreateTopic;
        }

        public boolean isAllowInviteMg() {
            return allowInviteMg;
        }

        public void setAllowInviteMg(boolean allowInviteMg) {
            this.allowInviteMg = allowInviteMg;
        }

        public boolean isAllowMGTopic() {
            return allowMGTopic;
        }

        public void setAllowMGTopic(boolean allowMGTopic) {
            this.allowMGTopic = allowMGTopic;
        }

        public boolean isAllowDelInviteMg() {
            return allowDelInviteMg;
        }

        public void setAllowDelInviteMg(boolean allowDelInviteMg) {
            this.allowDelInviteMg = allowDelInviteMg;
        }

        public boolean isAllowTopicInvite() {
            return allowTopicInvite;
        }

        public void setAllowTopicInvite(boolean allowTopicInvite) {
            this.allowTopicInvite = allowTopicInvite;
        }

        public boolean isAllowMGReward() {
            return allowMGReward;
        }

        public void setAllowMGReward(boolean allowMGReward) {
            this.allowMGReward = allowMGReward;
        }

        public boolean isAllowSpeak() {
            return allowSpeak;
        }

        public void setAllowSpeak(boolean allowSpeak) {
            this.allowSpeak = allowSpeak;
        }

        public boolean isAllowMGLive() {
            return allowMGLive;
        }

        public void setAllowMGLive(boolean allowMGLive) {
            this.allowMGLive = allowMGLive;
        }

        public boolean isAllowMGBanned() {
            return allowMGBanned;
        }

        public void setAllowMGBanned(boolean allowMGBanned) {
            this.allowMGBanned = allowMGBanned;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }
    }
    /**
     * Also an inner class, so it too needs an enclosing StudioDetailInitBean and serializes that
     * instance along with itself.
     */
    public class LivePowerHelper implements Serializable {

        /**
         * Null until setEntity is called; getEntity then returns the same object that was passed
         * in.
         */
        private PowersEntity entity;

        public PowersEntity getEntity() {
            return entity;
        }

        public void setEntity(PowersEntity entity) {
            this.entity = entity;
        }


    }
}
