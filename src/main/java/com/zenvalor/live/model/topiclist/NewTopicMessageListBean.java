/*
 * Holds one page of topic messages: a list of NewTopicMessageModel entries and the PagerModel for
 * that page. Both fields are stored and returned by reference.
 */
package com.zenvalor.live.model.topiclist;

import com.zenvalor.live.model.PagerModel;

import java.util.List;

/**
 * @ClassName com.zenvalor.live.model.topiclist.NewTopicMessageListBean
 */

public class NewTopicMessageListBean {

    private List<NewTopicMessageModel> liveSpeakViews;
    /**
     * Set on its own, apart from liveSpeakViews; nothing here checks that it matches the size of
     * the list.
     */
    private PagerModel page;


    public List<NewTopicMessageModel> getLiveSpeakViews() {
        return liveSpeakViews;
    }

    public void setLiveSpeakViews(List<NewTopicMessageModel> liveSpeakViews) {
        this.liveSpeakViews = liveSpeakViews;
    }

    public PagerModel getPage() {
        return page;
    }

    public void setPage(PagerModel page) {
        this.page = page;
    }

}
