package com.zenvalor.live.model.homepage;

import java.util.List;

/**
 * One page of a home category: its style and courses; also kept as JSON in HomeSortModel_db.
 */
public class NewHomeItemBrifModel {
    private String style;
    private List<HomePageItemModel> dataList;
    private List<HomePageStyle3ItemModel> style3List;

    public String getStyle() {
        return style;
    }

    public List<HomePageItemModel> getDataList() {
        return dataList;
    }

    public List<HomePageStyle3ItemModel> getStyle3List() {
        return style3List;
    }
}
