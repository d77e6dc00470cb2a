/*
 * Serializable BaseModel subclass holding one list of CommentViewBean items, stored as given by
 * the setter and returned unchanged by the getter, so it is null until set.
 */
package com.zenvalor.live.activity.comment.bean;

import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.topiclist.comment.CommentViewBean;

import java.io.Serializable;
import java.util.List;

public class CommentBean extends BaseModel implements Serializable  {

    List<CommentViewBean> liveCommentViews;

    public List<CommentViewBean> getLiveCommentViews() {
        return liveCommentViews;
    }

    public void setLiveCommentViews(List<CommentViewBean> liveCommentViews) {
        this.liveCommentViews = liveCommentViews;
    }
}
