package com.zenvalor.live.widget.guideView.simple;

import android.view.LayoutInflater;
import android.view.View;

import com.zenvalor.live.widget.guideView.base.Component;

/**
 * Guide tip above the training camp's "follow the official account" button.
 */
public class CampComponent implements Component {

    private final int mXOffset;
    private final int mYOffset;

    public CampComponent(int xOffset, int yOffset) {
        mXOffset = xOffset;
        mYOffset = yOffset;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        return TipViews.bubble(inflater.getContext(), "关注公众号，及时收到开课和作业提醒");
    }

    @Override
    public int getAnchor() {
        return ANCHOR_TOP;
    }

    @Override
    public int getFitPosition() {
        return FIT_CENTER;
    }

    @Override
    public int getXOffset() {
        return mXOffset;
    }

    @Override
    public int getYOffset() {
        return mYOffset;
    }
}
