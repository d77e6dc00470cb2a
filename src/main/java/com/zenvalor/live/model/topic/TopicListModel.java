/*
 * Holds a list of TopicModel entries plus four totals on top of BaseModel, each behind a plain
 * getter and setter. The list is returned by reference, so changes through the getter alter this
 * model.
 */
package com.zenvalor.live.model.topic;

import com.zenvalor.live.model.BaseModel;
import com.zenvalor.live.model.topiclist.TopicModel;

import java.util.List;

/**
 * <p>
 * 获取所有topic的model
 */

public class TopicListModel extends BaseModel {
    private List<TopicModel> liveTopicViews;

    /**
     * Amounts and counts here are kept as Strings, so arithmetic needs parsing by the caller, and
     * an unset value is null rather than zero.
     */
    private String totalAmount;

    private String balance;

    private String leftbalance;

    private String totalCount;

    public List<TopicModel> getLiveTopicViews() {
        return liveTopicViews;
    }

    public void setLiveTopicViews(List<TopicModel> liveTopicViews) {
        this.liveTopicViews = liveTopicViews;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getLeftbalance() {
        return leftbalance;
    }

    public void setLeftbalance(String leftbalance) {
        this.leftbalance = leftbalance;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
