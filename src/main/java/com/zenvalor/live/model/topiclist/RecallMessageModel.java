/*
 * Carries the ids that name one speak item, namely speakId, topicId and liveId, plus a QLTOKEN
 * string. All four are plain strings with pass-through accessors.
 */
package com.zenvalor.live.model.topiclist;

public class RecallMessageModel {

    /**
     * QLTOKEN : <token>
     * speakId : 540ac42e594249cdafb55433eae42827
     * topicId : 966436f17171436b87404b8610dddf8d
     * liveId : b9ac67a602534c469dec3466cefa9604
     */

    private String QLTOKEN;
    private String speakId;
    private String topicId;
    private String liveId;

    /**
     * The accessor names keep the all-caps field name, so bean tools see the property as QLTOKEN.
     */
    public String getQLTOKEN() {
        return QLTOKEN;
    }

    public void setQLTOKEN(String QLTOKEN) {
        this.QLTOKEN = QLTOKEN;
    }

    public String getSpeakId() {
        return speakId;
    }

    public void setSpeakId(String speakId) {
        this.speakId = speakId;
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
