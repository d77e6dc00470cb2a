/*
 * Holds the payload of a function-panel response: a list of IconInfo entries and one SubtitleInfo.
 * Each is read and replaced through plain getters and setters.
 */
package com.zenvalor.live.fragment.model;

import java.util.List;

public class FunctionPanelBean {
    private List<IconInfo> icons;
    private SubtitleInfo subtitle;

    public List<IconInfo> getIcons() {
        return icons;
    }

    public void setIcons(List<IconInfo> icons) {
        this.icons = icons;
    }

    public SubtitleInfo getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(SubtitleInfo subtitle) {
        this.subtitle = subtitle;
    }


}
