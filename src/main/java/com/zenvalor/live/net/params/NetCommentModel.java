/*
 * Holds a discussion count and list, and turns the count into a short display label.
 */
package com.zenvalor.live.net.params;

import com.zenvalor.live.model.live.CommentModel;

import java.util.List;

public class NetCommentModel {

    private int discussNum;
    private List<CommentModel> discussList;

    public int getDiscussNum() {
        return discussNum;
    }

    /**
     * Maps the count to a label: 0 gives an empty string, 1 to 99 gives the number itself (42
     * gives "42"), and anything else, such as 150 or a negative count, gives "99+".
     */
    public String getShowNum() {
        if (discussNum == 0) {
            return "";
        } else if (discussNum > 0 && discussNum <= 99) {
            return "" + discussNum;
        } else {
            return "99+";
        }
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
