package com.zenvalor.live.model;

/**
 * A free class as shown in the free-class lists; the player also keeps the last one as JSON.
 */
public class PublicClassModel {
    private String id;
    private String topic;
    private String name;
    private String nameIntro;
    private String intro;
    private String headImg;
    private int browseNum;
    private FreeMediaInfo freeMediaInfo;
    private boolean head;

    public void setId(String id) {
        this.id = id;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameIntro(String nameIntro) {
        this.nameIntro = nameIntro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public void setFreeMediaInfo(FreeMediaInfo freeMediaInfo) {
        this.freeMediaInfo = freeMediaInfo;
    }

    public void setHead(boolean head) {
        this.head = head;
    }
}
