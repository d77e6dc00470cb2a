package com.zenvalor.live.activity.topic.bean;

import com.zenvalor.live.model.BaseModel;

/**
 * Reply of the old invite card call: the address of the topic's invite card picture.
 */
public class InviteCardBean extends BaseModel {
    private Card data;

    public Card getData() {
        return data;
    }

    public static class Card {
        private String cardUrl;

        public String getCardUrl() {
            return cardUrl;
        }
    }
}
