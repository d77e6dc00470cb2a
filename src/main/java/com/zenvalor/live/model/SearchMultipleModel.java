/*
 * One row of a multi-type search list. Its itemType and spanSize answer MultiItemBizEntity, and it
 * carries whichever payload fits the row: a course, a live entry, one hot tag, or hot and history
 * tag lists. Nothing ties the payload to the type, so the code building rows must set the matching
 * field. Fields left unset stay null.
 */
package com.zenvalor.live.model;

import com.zenvalor.live.model.play.MultiItemBizEntity;

import java.util.List;

public class SearchMultipleModel implements MultiItemBizEntity {
    private int itemType;

    private int spanSize;

    private SearchListModel.CourseListBean courseListBean;
    private SearchListModel.LiveListBean liveListBean;
    private SearchTagModel hotBean;
    private List<SearchTagModel> hotTagList;
    private List<SearchTagModel> historyTagList;

    public List<SearchTagModel> getHotTagList() {
        return hotTagList;
    }

    public List<SearchTagModel> getHistoryTagList() {
        return historyTagList;
    }

    /**
     * The setters return this, so a row can be built in one chained expression, such as new
     * SearchMultipleModel().setItemType(t).setSpanSize(2).setHotBean(tag).
     */
    public SearchMultipleModel setHistoryTagList(List<SearchTagModel> historyTagList) {
        this.historyTagList = historyTagList;
        return this;
    }

    public SearchMultipleModel setHotTagList(List<SearchTagModel> hotBeanList) {
        this.hotTagList = hotBeanList;
        return this;
    }

    public SearchListModel.CourseListBean getCourseListBean() {
        return courseListBean;
    }

    public SearchMultipleModel setCourseListBean(SearchListModel.CourseListBean courseListBean) {
        this.courseListBean = courseListBean;
        return this;
    }

    public SearchListModel.LiveListBean getLiveListBean() {
        return liveListBean;
    }

    public SearchMultipleModel setLiveListBean(SearchListModel.LiveListBean liveListBean) {
        this.liveListBean = liveListBean;
        return this;
    }

    public SearchTagModel getHotBean() {
        return hotBean;
    }

    public SearchMultipleModel setHotBean(SearchTagModel hotBean) {
        this.hotBean = hotBean;
        return this;
    }

    public SearchMultipleModel setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public SearchMultipleModel setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    /**
     * Reads as 0 until setItemType is called.
     */
    @Override
    public int getItemType() {
        return this.itemType;
    }

    /**
     * Reads as 0 until setSpanSize is called.
     */
    @Override
    public int getSpanSize() {
        return this.spanSize;
    }
}
