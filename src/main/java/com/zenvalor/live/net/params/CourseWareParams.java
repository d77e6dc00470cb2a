package com.zenvalor.live.net.params;

import com.zenvalor.live.model.ppt.PptFileModel;

import java.util.List;

/**
 * v1/topic/ppt-save / ppt-update / ppt-delete: the slides of a topic (files), or one slide by id
 * with its status.
 */
public class CourseWareParams {
    private String topicId;
    private List<PptFileModel> files;
    private String id;
    private String status;

    public CourseWareParams(String topicId, List<PptFileModel> files, String id, String status) {
        this.topicId = topicId;
        this.files = files;
        this.id = id;
        this.status = status;
    }
}
