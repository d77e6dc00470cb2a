/*
 * Holds one icon entry's code, icon, name, link and isNew flag as strings; there are getters only
 * and no setters.
 */
package com.zenvalor.live.fragment.model;

public class IconInfo {
    private String code;
    private String icon;
    private String isNew;
    private String link;
    private String name;

    public String getCode() {
        return code;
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

    public String getName() {
        return name;
    }
}
