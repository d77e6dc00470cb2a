/*
 * Models a news list response: a list of dated groups that each hold course entries, plus a share
 * object and a title block. NewsListItemBean keeps its publish date as a raw long and exposes it
 * only as formatted text, while NewsTitleBean carries its own playStatus.
 */
package com.zenvalor.live.model.news;

import com.google.gson.annotations.Expose;
import com.zenvalor.live.model.BaseShareBean;
import com.zenvalor.live.util.TimeUtil;

import java.util.Date;
import java.util.List;

public class NewsListBean {
  private List<NewsListItemBean> newsList;
  private BaseShareBean shareObj;
  private NewsTitleBean titleObj;

  public List<NewsListItemBean> getNewsList() {
    return newsList;
  }

  public BaseShareBean getShareObj() {
    return shareObj;
  }

  public NewsTitleBean getTitleObj() {
    return titleObj;
  }


  public static class NewsListItemBean {
    private String title;
    private long pubDate;
    private List<NewsCourseBean> newsCoursesList;

    public void setTitle(String title) {
      this.title = title;
    }

    public void setPubDate(long pubDate) {
      this.pubDate = pubDate;
    }

    public void setNewsCoursesList(List<NewsCourseBean> newsCoursesList) {
      this.newsCoursesList = newsCoursesList;
    }

    public String getTitle() {
      return title;
    }

    /**
     * Builds the label from the month-day pattern, a literal separator and the weekday text that
     * TimeUtil derives from the same instant. Date reads pubDate as epoch milliseconds, so an
     * unset 0 still formats as a real date rather than an empty label.
     */
    public String getPubDate() {
      return TimeUtil.longToString(pubDate, "MM月dd日") + " / 周" + TimeUtil.getDayForString(TimeUtil.getWeekOfDay(new Date(pubDate)));
    }

    public List<NewsCourseBean> getNewsCoursesList() {
      return newsCoursesList;
    }
  }


  /**
   * 标题 数据bean
   */
  public static class NewsTitleBean {
    private String mainTitle;
    private String viceTitle1;
    private String viceTitle2;

    @Expose
    private int playStatus;

    public int getPlayStatus() {
      return playStatus;
    }

    /**
     * Returns this so calls can be chained, unlike the other setters here, which return void.
     */
    public NewsTitleBean setPlayStatus(int playStatus) {
      this.playStatus = playStatus;
      return this;
    }

    public String getMainTitle() {
      return mainTitle;
    }

    public String getViceTitle1() {
      return viceTitle1;
    }

    public String getViceTitle2() {
      return viceTitle2;
    }

    public void setMainTitle(String mainTitle) {
      this.mainTitle = mainTitle;
    }

    public void setViceTitle1(String viceTitle1) {
      this.viceTitle1 = viceTitle1;
    }

    public void setViceTitle2(String viceTitle2) {
      this.viceTitle2 = viceTitle2;
    }
  }
}
