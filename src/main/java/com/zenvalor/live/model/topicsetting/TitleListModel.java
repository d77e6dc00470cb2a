package com.zenvalor.live.model.topicsetting;

import java.util.List;

/**
 * Reply of v1/topic/title-list: the titles a topic member can be given.
 */
public class TitleListModel {
    private List<String> titles;

    public List<String> getTitles() {
        return titles;
    }
}
