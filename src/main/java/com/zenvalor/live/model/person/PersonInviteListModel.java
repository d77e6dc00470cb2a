/*
 * Holds a list of PersonInviteModel entries on top of BaseModel, exposed by one plain getter and
 * setter; null until set.
 */
package com.zenvalor.live.model.person;

import com.zenvalor.live.model.BaseModel;

import java.util.List;

/**
 * <p>
 * 个人邀请列表model
 */

public class PersonInviteListModel extends BaseModel {
    private List<PersonInviteModel> liveTopicInviteViews;

    public List<PersonInviteModel> getLiveTopicInviteViews() {
        return liveTopicInviteViews;
    }

    public void setLiveTopicInviteViews(List<PersonInviteModel> liveTopicInviteViews) {
        this.liveTopicInviteViews = liveTopicInviteViews;
    }
}
