/*
 * Wraps a list of SpeakLikesModel entries; the list is stored and returned by reference.
 */
package com.zenvalor.live.model.topiclist;

import java.util.List;

public class SpeakLikesListModel {

    private List<SpeakLikesModel> speakLikes;

    public List<SpeakLikesModel> getSpeakLikes() {
        return speakLikes;
    }

    public void setSpeakLikes(List<SpeakLikesModel> speakLikes) {
        this.speakLikes = speakLikes;
    }
}
