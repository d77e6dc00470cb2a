/*
 * Wraps a list of TopicMemberInfo entries as invites; the setter stores the given list reference
 * and the getter returns that same reference, which stays null until set.
 */
package com.zenvalor.live.model.topicsetting;

import com.zenvalor.live.model.TopicMemberInfo;

import java.util.List;

public class TopicMemberBean {
    public List<TopicMemberInfo> getInvites() {
        return invites;
    }

    public void setInvites(List<TopicMemberInfo> invites) {
        this.invites = invites;
    }

    private List<TopicMemberInfo> invites;
}
