/*
 * Immutable menu entry built once through the constructor from a title, an int res value and a
 * position. It has getters only and no setters.
 */
package com.zenvalor.live.model;

public class MenuModel {
    private String title;
    private int res;
    private int position;

    public MenuModel(String title, int res, int position) {
        this.title = title;
        this.res = res;
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public int getRes() {
        return res;
    }

    public int getPosition() {
        return position;
    }
}
