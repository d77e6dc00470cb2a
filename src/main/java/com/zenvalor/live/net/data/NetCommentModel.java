/*
 * Holds a discussion count and a list of CommentModel entries, and derives a short display label
 * from the count.
 */
package com.zenvalor.live.net.data;

import com.zenvalor.live.model.live.CommentModel;

import java.util.List;

public class NetCommentModel {

    private int  discussNum;
    private List<CommentModel> discussList;

    public int getDiscussNum() {
        return discussNum;
    }

    /**
     * Maps the count to a label: 0 gives an empty string, and 1 to 99 give the number itself, so
     * 42 gives "42". Anything else gives "99+", whether the count is 150 or negative.
     */
    public String getShowNum() {
        return discussNum == 0 ? "" : (discussNum > 0 && discussNum <= 99 ? discussNum + "" : "99+");
    }

    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }

    public List<CommentModel> getDiscussList() {
        return discussList;
    }

    public void setDiscussList(List<CommentModel> discussList) {
        this.discussList = discussList;
    }

}
