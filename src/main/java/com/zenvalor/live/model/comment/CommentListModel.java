/*
 * Response model that holds the CommentModel list under liveCommentViews; the list stays null
 * until it is set.
 */
package com.zenvalor.live.model.comment;

import com.zenvalor.live.model.BaseModel;

import java.util.List;

public class CommentListModel extends BaseModel {

    private List<CommentModel> liveCommentViews;

    public List<CommentModel> getLiveCommentViews() {
        return liveCommentViews;
    }

    public void setLiveCommentViews(List<CommentModel> liveCommentViews) {
        this.liveCommentViews = liveCommentViews;
    }
}
