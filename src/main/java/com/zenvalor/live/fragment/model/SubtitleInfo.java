/*
 * Holds one subtitle entry's content, icon, link and isNew flag as strings; there are getters
 * only, so nothing here assigns them.
 */
package com.zenvalor.live.fragment.model;

public class SubtitleInfo {
    private String content;
    private String icon;
    private String isNew;
    private String link;

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getLink() {
        return link;
    }
}
