/*
 * Holds consult entries and their count, and can derive a matching list of CommentModel objects
 * from them. transCommentModel fills commentModelList from consultList, so consultList must be set
 * before that call. getCommentModelList then returns the result of the most recent call.
 */
package com.zenvalor.live.net.data;

import com.zenvalor.live.model.live.CommentModel;
import com.zenvalor.live.model.live.ConsultModel;

import java.util.ArrayList;
import java.util.List;

public class NetConsultModel {

    private int  consultNum;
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
     * Reuses the existing list if there is one, clearing it first so repeated calls do not pile up
     * duplicates. It adds one entry per consult, in consultList order. consultList must not be
     * null here, since the loop walks it directly.
     */
    public void transCommentModel() {
        if (commentModelList == null) {
            commentModelList = new ArrayList<>();
        } else {
            commentModelList.clear();
        }
        CommentModel commentModel;
        for (ConsultModel model : consultList) {
            commentModel = model.getCommentModel();
            commentModelList.add(commentModel);
        }
    }

}
