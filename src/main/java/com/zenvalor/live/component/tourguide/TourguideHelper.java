package com.zenvalor.live.component.tourguide;

/**
 * Keeps the TourGuide tip a page shows so the page can remove it when it goes away.
 */
public class TourguideHelper {

    private TourGuide mTourGuide;

    public TourguideHelper(TourGuide tourGuide) {
        mTourGuide = tourGuide;
    }

    public void cleanTip() {
        if (mTourGuide != null) {
            mTourGuide.cleanUp();
            mTourGuide = null;
        }
    }
}
