package com.zenvalor.live.component.buy;

import com.zenvalor.live.model.CouponsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the open buy screens that a coupon was picked (or the purchase changed).
 */
public class ChangeCouponObserver {

    public interface OnChangeListener {
        void change(CouponsModel couponsModel, boolean isChannel);
    }

    private static final ChangeCouponObserver INSTANCE = new ChangeCouponObserver();

    private final List<OnChangeListener> mListeners = new ArrayList<>();

    public static ChangeCouponObserver getInstance() {
        return INSTANCE;
    }

    public void addListener(OnChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(OnChangeListener listener) {
        mListeners.remove(listener);
    }

    public void change(CouponsModel couponsModel, boolean isChannel) {
        // A copy, so listeners may remove themselves while being notified.
        for (OnChangeListener listener : new ArrayList<>(mListeners)) {
            listener.change(couponsModel, isChannel);
        }
    }
}
