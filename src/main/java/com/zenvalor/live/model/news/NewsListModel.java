/*
 * Wraps one row of the news list as a view type plus the bean that row shows. build() and the
 * chaining setters assemble a row in a single expression.
 */
package com.zenvalor.live.model.news;

public class NewsListModel {


  public static final int VIEW_TYPE_HEAD = 0;
  public static final int VIEW_TYPE_TITLE = 1;
  public static final int VIEW_TYPE_ITEM = 2;

  /**
   * Defaults to 0, which equals VIEW_TYPE_HEAD, so a model built without setType is treated as a
   * head row. Nothing here checks that the type matches the bean that was set.
   */
  private int type;
  private NewsListBean.NewsTitleBean titleBean;
  private NewsListBean.NewsListItemBean listItemBean;
  private NewsCourseBean courseBean;

  public int getType() {
    return type;
  }

  public static NewsListModel build() {
    return new NewsListModel();
  }

  public NewsListModel setType(int type) {
    this.type = type;
    return this;
  }

  public NewsListModel setTitleBean(NewsListBean.NewsTitleBean titleBean) {
    this.titleBean = titleBean;
    return this;
  }

  public NewsListModel setListItemBean(NewsListBean.NewsListItemBean listItemBean) {
    this.listItemBean = listItemBean;
    return this;
  }

  public NewsListModel setCourseBean(NewsCourseBean courseBean) {
    this.courseBean = courseBean;
    return this;
  }

  public NewsListBean.NewsTitleBean getTitleBean() {
    return titleBean;
  }

  public NewsListBean.NewsListItemBean getListItemBean() {
    return listItemBean;
  }

  public NewsCourseBean getCourseBean() {
    return courseBean;
  }
}
