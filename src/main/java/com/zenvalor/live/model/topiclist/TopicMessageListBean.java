/*
 * Holds one page of topic messages: a list of TopicMessageModel entries and the PagerModel for
 * that page. Both fields are stored and returned by reference.
 */
package com.zenvalor.live.model.topiclist;

import com.zenvalor.live.model.PagerModel;

import java.util.List;

/**
 * @ClassName com.zenvalor.live.model.topiclist.TopicMessageListBean
 */

public class TopicMessageListBean {

    private List<TopicMessageModel> liveSpeakViews;
    /**
     * Set on its own, apart from liveSpeakViews; nothing here checks that it matches the list.
     */
    private PagerModel page;


    public List<TopicMessageModel> getLiveSpeakViews() {
        return liveSpeakViews;
    }

    public void setLiveSpeakViews(List<TopicMessageModel> liveSpeakViews) {
        this.liveSpeakViews = liveSpeakViews;
    }

    public PagerModel getPage() {
        return page;
    }

    public void setPage(PagerModel page) {
        this.page = page;
    }

}
