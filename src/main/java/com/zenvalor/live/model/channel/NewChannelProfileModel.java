package com.zenvalor.live.model.channel;

/**
 * One item of a channel introduction (v2/channel/getProfiles, saveProfiles): a text, an image or a
 * video. local is the path of a file not uploaded yet.
 */
public class NewChannelProfileModel {
    private String id;
    private String type;
    private String content;
    private String local;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLocal(String local) {
        this.local = local;
    }
}
