package com.zenvalor.live.activity.web;

import java.io.Serializable;

/**
 * What the old screens hand the simple browser under "key_params": the page to open and whether
 * the page may be shared.
 */
public class WebViewBrowserParams implements Serializable {
    public String url;
    public boolean needShare;
}
