/*
 * Holds a page of comment views and a total count, and flattens them into the ordered rows a
 * MinimalAdapter group renders. The rows are a title row carrying the total, then one row per
 * comment, then an optional see-all row. When there are no comments, the title row is followed by
 * a single empty-state row instead.
 */
package com.zenvalor.live.model.comment;

import com.zenvalor.live.model.topiclist.comment.CommentViewBean;
import com.zenvalor.live.ui.adapter.play.MinimalAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentBean implements MinimalAdapter.MinimalGroupPartDefinition {
    List<CommentViewBean> liveCommentViews;
    private int totalNum;

    public List<CommentViewBean> getLiveCommentViews() {
        return liveCommentViews;
    }

    public void setLiveCommentViews(List<CommentViewBean> liveCommentViews) {
        this.liveCommentViews = liveCommentViews;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    @Override
    public List<MinimalAdapter.MinimalSinglePartDefinition> getMinimalPartDefinitions() {
        List<MinimalAdapter.MinimalSinglePartDefinition> list = new ArrayList<>();
        // The title row is added before any check, so it appears even with a null or empty list;
        // it carries totalNum, not the list size.
        list.add(new MinimalAdapter.MinimalSinglePartDefinition(MinimalAdapter.ViewType.VIEW_TYPE_COMMENT_TITLE, getTotalNum()));
        if (liveCommentViews != null && liveCommentViews.size() > 0) {
            for (CommentViewBean commentViewBean : liveCommentViews) {
                list.add(new MinimalAdapter.MinimalSinglePartDefinition(MinimalAdapter.ViewType.VIEW_TYPE_COMMENT, commentViewBean));
            }
            // The see-all row depends on totalNum, not on how many comments this bean holds: 3
            // comments with totalNum 16 still get the row, while totalNum 15 does not.
            if (totalNum>15){//超过15条才有查看所有
                list.add(new MinimalAdapter.MinimalSinglePartDefinition(MinimalAdapter.ViewType.VIEW_TYPE_COMMENT_ALL,"查看更多评论"));
            }
        } else {
            list.add(new MinimalAdapter.MinimalSinglePartDefinition(MinimalAdapter.ViewType.VIEW_TYPE_EMPTY, "暂无评论"));
        }
        return list;
    }
}
