/*
 * Stores a live room's id, name, logo and introduction as one LitePal row via DataSupport; every
 * field is a plain string with a getter and setter, and none is checked.
 */
package com.zenvalor.live.db;

import org.litepal.crud.DataSupport;

public class MyManagerLive extends DataSupport {
    private String introduce;
    private String liveId;
    private String logo;
    private String name;

    public String getIntroduce() {
        return introduce;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
