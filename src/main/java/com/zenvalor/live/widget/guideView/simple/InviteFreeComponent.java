package com.zenvalor.live.widget.guideView.simple;

import android.view.LayoutInflater;
import android.view.View;

import com.zenvalor.live.widget.guideView.base.Component;

/**
 * Guide tip over the "invite friends to listen free" entry of a topic (type 1) or a channel
 * (type 0).
 */
public class InviteFreeComponent implements Component {

    private final int mXOffset;
    private final int mYOffset;
    private final int mAnchor;
    private final int mFitPosition;
    private final int mType;

    public InviteFreeComponent(int xOffset, int yOffset, int anchor, int fitPosition, int type) {
        mXOffset = xOffset;
        mYOffset = yOffset;
        mAnchor = anchor;
        mFitPosition = fitPosition;
        mType = type;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        String text = mType == 1 ? "这节课可以邀请好友免费听哦" : "这个系列课可以邀请好友免费听哦";
        return TipViews.bubble(inflater.getContext(), text);
    }

    @Override
    public int getAnchor() {
        return mAnchor;
    }

    @Override
    public int getFitPosition() {
        return mFitPosition;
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
