package com.zenvalor.live.model;

import java.util.List;

/**
 * Reply of the home page "interest" block: its name and courses.
 */
public class NetNewHomepageXingQu {
    private String name;
    private List<HomepageChangeModel> courses;

    public String getName() {
        return name;
    }

    public List<HomepageChangeModel> getCourses() {
        return courses;
    }
}
