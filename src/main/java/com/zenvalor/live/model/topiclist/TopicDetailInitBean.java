/*
 * Holds a topic's initial detail state: status, type and message strings, the server time as a
 * string, the TopicModel, guide data, a collection flag, share users and keys, an online count and
 * an audio flag. All fields are plain, and setIsCollected returns this so that calls can be
 * chained. getMinimalPartDefinitions2 turns liveTopicView into an ordered list of AudioAdapter
 * part definitions. The remark text comes first, then one entry for each profile.
 */
package com.zenvalor.live.model.topiclist;

import com.google.gson.annotations.Expose;
import com.zenvalor.live.model.LiveAbstractInfo;
import com.zenvalor.live.ui.adapter.play.AudioAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicDetailInitBean implements Serializable {

    /**
     * status : 2
     * currentTimeMillis : 1493603908925
     * msg : 本次直播服务已到期
     */

    private String type;   // 0：直播未开始  1：直播中  2：赠送剩余  3：直播中之优惠开启
    /**
     * Kept as a String; nothing in this class parses or compares it.
     */
    private String status;
    private String msg;
    /**
     * A String, not a long; callers must parse it before doing any time arithmetic.
     */
    private String currentTimeMillis;
    private TopicModel liveTopicView;
    private String isShowGuide;
    private String guideContent;
    private String isCollected; // N:未收藏  Y：收藏

    private List<InvitedModel> shareUser;
    @Expose
    private String shareKey;
    @Expose
    private String iShareKey;
    private String topicId;
    private String onLineNum;
    private String isHaveAudio;// N 没有音频  Y 有音频

    public String getiShareKey() {
        return iShareKey;
    }

    public void setiShareKey(String iShareKey) {
        this.iShareKey = iShareKey;
    }

    public String getShareKey() {
        return shareKey;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public List<InvitedModel> getShareUser() {
        return shareUser;
    }

    public void setShareUser(List<InvitedModel> shareUser) {
        this.shareUser = shareUser;
    }

    public String getIsCollected() {
        return isCollected;
    }

    /**
     * Returns this, so a call such as setIsCollected("Y").getLiveTopicView() can be chained.
     */
    public TopicDetailInitBean setIsCollected(String isCollected) {
        this.isCollected = isCollected;
        return this;
    }

    public String getGuideContent() {
        return guideContent;
    }

    public void setGuideContent(String guideContent) {
        this.guideContent = guideContent;
    }

    public String getIsShowGuide() {
        return isShowGuide;
    }

    public String getIsHaveAudio() {
        return isHaveAudio;
    }

    public void setIsHaveAudio(String isHaveAudio) {
        this.isHaveAudio = isHaveAudio;
    }

    public void setIsShowGuide(String isShowGuide) {
        this.isShowGuide = isShowGuide;
    }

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

    public String getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(String currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public TopicModel getLiveTopicView() {
        return liveTopicView;
    }

    public void setLiveTopicView(TopicModel liveTopicView) {
        this.liveTopicView = liveTopicView;
    }

    /**
     * Builds a new list on each call and never returns null; if liveTopicView is null, the result
     * is empty.
     */
    public List<AudioAdapter.MinimalSinglePartDefinition> getMinimalPartDefinitions2() {
        // Read once before the loop; it is null when there is no liveTopicView, and the check
        // below then skips the loop.
        List<LiveAbstractInfo> profiles = liveTopicView != null ? liveTopicView.getProfiles() : null;
        List<AudioAdapter.MinimalSinglePartDefinition> definitionList = new ArrayList<>();
        if (liveTopicView != null) {
            // Only a null remark is skipped; an empty string still adds a text entry.
            if (liveTopicView.getRemark() != null) {
                definitionList.add(
                        new AudioAdapter.MinimalSinglePartDefinition(AudioAdapter.ViewType.VIEW_TYPE_INTRODUCE_TEXT, liveTopicView.getRemark()));
            }
        }
        // Profile entries follow the remark in list order. For example, a remark and two profiles
        // give three entries: one text entry, then two item entries.
        if (profiles != null && profiles.size() > 0) {
            for (LiveAbstractInfo item : profiles) {
                definitionList.add(
                        new AudioAdapter.MinimalSinglePartDefinition(AudioAdapter.ViewType.VIEW_TYPE_INTRODUCE_ITEM, item));
            }
        }
        return definitionList;
    }
}
