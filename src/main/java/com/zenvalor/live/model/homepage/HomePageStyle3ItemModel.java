package com.zenvalor.live.model.homepage;

import java.util.List;

/**
 * A titled group of courses of a home category page (NewHomeItemBrifModel.style3List).
 */
public class HomePageStyle3ItemModel {
    private String name;
    private String desc;
    private List<HomePageItemModel> courses;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public List<HomePageItemModel> getCourses() {
        return courses;
    }
}
