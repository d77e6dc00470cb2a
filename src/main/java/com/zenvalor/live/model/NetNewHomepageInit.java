/*
 * Carries the homepage regions, each a ReginModel of HomepageCourseModel. The field is
 * package-private, so code in the same package can bypass the accessors.
 */
package com.zenvalor.live.model;

import com.zenvalor.live.model.homepage.ReginModel;

import java.util.List;

public class NetNewHomepageInit {

    List<ReginModel<HomepageCourseModel>> regions; //区域

    public List<ReginModel<HomepageCourseModel>> getRegions() {
        return regions;
    }

    public void setRegions(List<ReginModel<HomepageCourseModel>> regions) {
        this.regions = regions;
    }
}
