/*
 * One row of the sort page's mixed list: style picks the row kind and only one payload is filled.
 * In HomePageSortFragment, styles 0 and 1 carry an item model and style 2 carries a style3 group
 * header.
 */
package com.zenvalor.live.model.homepage;

public class HomeSortMultModel {

    private int style;
    private HomePageItemModel itemModel;
    private HomePageStyle3ItemModel style3ItemModel;

    public HomeSortMultModel(int style, HomePageItemModel itemModel, HomePageStyle3ItemModel style3ItemModel) {
        this.style = style;
        this.itemModel = itemModel;
        this.style3ItemModel = style3ItemModel;
    }

    public int getStyle() {
        return style;
    }

    public HomePageItemModel getItemModel() {
        return itemModel;
    }

    public HomePageStyle3ItemModel getStyle3ItemModel() {
        return style3ItemModel;
    }
}
