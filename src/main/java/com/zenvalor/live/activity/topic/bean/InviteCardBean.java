package com.zenvalor.live.activity.topic.bean;

public class InviteCardBean {
    private String data;

    public String getData() {
        return data;
    }
}
