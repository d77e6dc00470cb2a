package com.zenvalor.live.component.AutoLinkTextView;

/**
 * Kinds of text AutoLinkTextView turns into clickable links.
 */
public enum AutoLinkMode {
    MODE_URL
}
