/*
 * One feed post with like state, owning-live info, content, pinned flag, comment and consult lists
 * with their counts, creation time and related items. getNewTopicMessageModel builds a
 * NewTopicMessageModel from the audio entry in relateList and caches it, so relateList must be in
 * place before the first call. Later changes to relateList are not reflected unless
 * setNewTopicMessageModel replaces the cache. The comment and consult lists start as empty
 * ArrayLists on construction, but their setters accept null.
 */
package com.zenvalor.live.model.live;

import com.zenvalor.live.model.topiclist.NewTopicMessageModel;

import java.util.ArrayList;
import java.util.List;

public class FeedModel {
    /**
     * Topic id stamped on every message built by getNewTopicMessageModel. It is the same for every
     * feed.
     */
    public static final String FEED_SAVE_AUDIO_ID = "10001000";

    private int          likeNum;        //点赞数
    private int          liked;            //是否点赞过
    private long         id;
    private String       liveId;
    private String       liveLogo;        //隶属直播间logo
    private String       liveName;        //隶属直播间名字
    private String       content;        //动态内容
    private String       top;            //是否置顶
    private List<CommentModel> discussModelList = new ArrayList<>();       //评论
    private List<ConsultModel> consultModelList = new ArrayList<>();   //咨询
    private int          consultCount;
    private int          discussCount;
    private long         createTime;        //创建时间
    private List<RelateModel> relateList;        //关联内容，音频取自其中
    /**
     * Cache for getNewTopicMessageModel. Once it is non-null it is returned as is, and relateList
     * is not read again.
     */
    private NewTopicMessageModel newTopicMessageModel;

    /**
     * On the first call this creates a NewTopicMessageModel and fills it from relateList's audio
     * entries. If relateList is null or has no entry whose relateType is exactly "audio", the
     * empty model is still cached and returned, so the result is never null.
     */
    public NewTopicMessageModel getNewTopicMessageModel() {
        if (newTopicMessageModel == null) {
            newTopicMessageModel = new NewTopicMessageModel();
            if (relateList != null) {
                // Each audio entry overwrites the fields set by the one before it, so the last
                // audio entry in list order wins. For example, with audio entries A then B, B's
                // seconds and URL remain.
                for (RelateModel model : relateList) {
                    if ("audio".equals(model.getRelateType())) {
                        newTopicMessageModel.setSecond(model.getAudioSecond());
                        newTopicMessageModel.setContent(model.getRelateUrl());
                        newTopicMessageModel.setTopicId(FEED_SAVE_AUDIO_ID);
                        newTopicMessageModel.setType("audio");
                        // The id is the decimal string of the URL's String.hashCode, so equal URLs
                        // give equal ids, though different URLs can collide. A null relateUrl on
                        // an audio entry throws NullPointerException here.
                        newTopicMessageModel.setId(String.valueOf(model.getRelateUrl().hashCode()));
                    }
                }
            }
        }

        return newTopicMessageModel;
    }

    public void setNewTopicMessageModel(NewTopicMessageModel newTopicMessageModel) {
        this.newTopicMessageModel = newTopicMessageModel;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime( long createTime ) {
        this.createTime = createTime;
    }

    public int getConsultCount() {
        return consultCount;
    }

    public void setConsultCount( int consultCount ) {
        this.consultCount = consultCount;
    }

    public int getDiscussCount() {
        return discussCount;
    }

    public void setDiscussCount( int discussCount ) {
        this.discussCount = discussCount;
    }

    public List<ConsultModel> getConsultModelList() {
        return consultModelList;
    }

    public void setConsultModelList( List<ConsultModel> consultModelList ) {
        this.consultModelList = consultModelList;
    }

    public List<CommentModel> getDiscussModelList() {
        return discussModelList;
    }

    public void setDiscussModelList( List<CommentModel> discussModelList ) {
        this.discussModelList = discussModelList;
    }

    public int getLiked() {
        return liked;
    }

    public List<RelateModel> getRelateList() {
        return relateList;
    }

    public void setRelateList( List<RelateModel> relateList ) {
        this.relateList = relateList;
    }

    public void setLiked( int liked ) {
        this.liked = liked;
    }

    public String getContent() {
        return content;
    }

    public void setContent( String content ) {
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public void setId( long id ) {
        this.id = id;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum( int likeNum ) {
        this.likeNum = likeNum;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId( String liveId ) {
        this.liveId = liveId;
    }

    public String getLiveLogo() {
        return liveLogo;
    }

    public void setLiveLogo( String liveLogo ) {
        this.liveLogo = liveLogo;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName( String liveName ) {
        this.liveName = liveName;
    }

    public String getTop() {
        return top;
    }

    public void setTop( String top ) {
        this.top = top;
    }
}
