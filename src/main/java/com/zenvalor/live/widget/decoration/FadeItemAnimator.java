package com.zenvalor.live.widget.decoration;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator for the floating comment list: new rows fade in, removed rows fade out; no
 * sliding and no change cross-fade.
 */
public class FadeItemAnimator extends DefaultItemAnimator {

    public FadeItemAnimator() {
        setSupportsChangeAnimations(false);
        setMoveDuration(0);
    }
}
