/*
 * Two raw string flags with getters only; there are no setters, and the values are not interpreted
 * here.
 */
package com.zenvalor.live.model;

/**
 * 描述:  是否关注Bean
 */

public class FocusStatusBean {

    private String isFocus;

    private String isCancelAfterFocus;

    public String getIsFocus() {
        return isFocus;
    }

    public String getIsCancelAfterFocus() {
        return isCancelAfterFocus;
    }

}
