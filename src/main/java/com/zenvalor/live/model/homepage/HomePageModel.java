/*
 * Groups three lists for the home page: banners and advance-topic briefs for the recommend
 * section, and playing-topic briefs for the full list. The accessors store and return the list
 * references themselves, with no copying and no null checks.
 */
package com.zenvalor.live.model.homepage;

import java.util.List;

/**
 * <pre>
 * @desc   首页相关实体类
 *
 * </pre>
 */
public class HomePageModel {
  
    /**
     * 推荐主题相关
     */
    private List<BannerModel>               bannerModelList;
    /**
     * Each list is independent and may be null, so callers must check every list on its own.
     */
    private List<AdvancePlayTopicBrifModel> advancePlayingTopicBrifModelList;
    
    /**
     * 首页全部列表相关
     */
    private List<PlayingTopicBrifModel>     playingTopicBrifModelList;
    
    /**
     * Returns the stored reference, so a caller that edits the list changes this model too.
     */
    public List<BannerModel> getBannerModelList() {
        return bannerModelList;
    }
    
    public void setBannerModelList(List<BannerModel> bannerModelList) {
        this.bannerModelList = bannerModelList;
    }
    
    public List<AdvancePlayTopicBrifModel> getAdvancePlayingTopicBrifModelList() {
        return advancePlayingTopicBrifModelList;
    }
    
    public void setAdvancePlayingTopicBrifModelList(List<AdvancePlayTopicBrifModel> advancePlayingTopicBrifModelList) {
        this.advancePlayingTopicBrifModelList = advancePlayingTopicBrifModelList;
    }
    
    public List<PlayingTopicBrifModel> getPlayingTopicBrifModelList() {
        return playingTopicBrifModelList;
    }
    
    public void setPlayingTopicBrifModelList(List<PlayingTopicBrifModel> playingTopicBrifModelList) {
        this.playingTopicBrifModelList = playingTopicBrifModelList;
    }
}
