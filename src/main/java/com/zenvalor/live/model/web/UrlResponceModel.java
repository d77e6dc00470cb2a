package com.zenvalor.live.model.web;

/**
 * The JS bridge's answer carrying a url.
 */
public class UrlResponceModel {
    private String url;

    public UrlResponceModel(String url) {
        this.url = url;
    }
}
