/*
 * Holds a consult count and list, and can build a matching comment list from the consult entries.
 * Call transCommentModel after consultList is set to fill commentModelList; until then, that list
 * is whatever the setter last stored.
 */
package com.zenvalor.live.net.params;

import com.zenvalor.live.model.live.CommentModel;
import com.zenvalor.live.model.live.ConsultModel;

import java.util.ArrayList;
import java.util.List;

public class NetConsultModel {
    private int consultNum;
    private List<ConsultModel> consultList;
    private List<CommentModel> commentModelList;

    public int getConsultNum() {
        return consultNum;
    }

    public void setConsultNum(int consultNum) {
        this.consultNum = consultNum;
    }

    public List<ConsultModel> getConsultList() {
        return consultList;
    }

    public void setConsultList(List<ConsultModel> consultList) {
        this.consultList = consultList;
    }

    public List<CommentModel> getCommentModelList() {
        return commentModelList;
    }

    public void setCommentModelList(List<CommentModel> commentModelList) {
        this.commentModelList = commentModelList;
    }

    /**
     * Reuses the existing list when there is one, clearing it first so repeated calls don't pile
     * up entries, then appends each consult's comment model in order; a null consultList throws
     * NullPointerException.
     */
    public void transCommentModel() {
        if (commentModelList == null) {
            commentModelList = new ArrayList<>();
        } else {
            commentModelList.clear();
        }
        for (ConsultModel model : consultList) {
            CommentModel commentModel = model.getCommentModel();
            commentModelList.add(commentModel);
        }
    }
}
