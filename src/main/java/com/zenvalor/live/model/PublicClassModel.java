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
    private boolean checked;
    private boolean hasTitle;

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

    public String getTopic() {
        return topic;
    }

    public String getName() {
        return name;
    }

    public String getNameIntro() {
        return nameIntro;
    }

    public String getIntro() {
        return intro;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public FreeMediaInfo getFreeMediaInfo() {
        return freeMediaInfo;
    }

    /** Whether this class is the one playing (drawn checked in the free-class lists). */
    public boolean isChecked() {
        return checked;
    }

    /** Whether the list shows a section title above this class. */
    public boolean isHasTitle() {
        return hasTitle;
    }
}
