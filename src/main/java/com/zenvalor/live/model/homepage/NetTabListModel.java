/*
 * Holds a list of LabelModel tags plus leastCount. leastCount is kept as a String, so any numeric
 * use has to parse it and handle null.
 */
package com.zenvalor.live.model.homepage;

import java.util.List;

public class NetTabListModel {

    private String leastCount;
    private List<LabelModel> tags;

    public String getLeastCount()
    {
        return leastCount;
    }

    public void setLeastCount(String leastCount)
    {
        this.leastCount = leastCount;
    }

    public List<LabelModel> getTags()
    {
        return tags;
    }

    public void setTags(List<LabelModel> tags)
    {
        this.tags = tags;
    }
}
