package com.zenvalor.live.model;

import java.util.List;

/**
 * Reply of v1/topic/getMediaInfo: the media of a topic in its definitions.
 */
public class NetMediaCell {
    private List<MediaCellModel> info;

    public List<MediaCellModel> getInfo() {
        return info;
    }
}
