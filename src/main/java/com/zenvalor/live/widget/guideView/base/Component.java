package com.zenvalor.live.widget.guideView.base;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown next to the highlighted target of a Guide: where it sits is given by an anchor
 * side of the target, an alignment along that side and an offset in dp.
 */
public interface Component {

    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    int FIT_START = 16;
    int FIT_CENTER = 32;
    int FIT_END = 48;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
