/*
 * Wraps a view in a MaterialRippleLayout with a light gray ripple color read from resources, 0.1
 * alpha and overlay drawing; the two overloads differ only in the rippleInAdapter flag.
 */
package com.zenvalor.live.utils;

import android.view.View;

import com.zenvalor.live.MyApplication;
import com.zenvalor.live.R;
import com.zenvalor.live.widget.MaterialRippleLayout;

public class RippleEffectHelper {

    /**
     * Same as the two-argument form with isInAdapter set to false.
     */
    public static MaterialRippleLayout addRippleEffectInView(View view) {

        MaterialRippleLayout mMaterialRippleLayout = MaterialRippleLayout.on(view)
                .rippleColor(MyApplication.getInstance().getResources().getColor(R.color.lgray))
                .rippleAlpha(0.1f)
                .rippleOverlay(true)
                .rippleInAdapter(false)
                .create();

        return mMaterialRippleLayout;
    }
    /*
     * 在RecyclerView中使用需要设置adapter
     */
    public static MaterialRippleLayout addRippleEffectInView(View view,boolean isInAdapter) {

        // The color is read from the application instance on every call, and the caller receives
        // the layout that create() builds around the view.
        MaterialRippleLayout mMaterialRippleLayout = MaterialRippleLayout.on(view)
                .rippleColor(MyApplication.getInstance().getResources().getColor(R.color.lgray))
                .rippleAlpha(0.1f)
                .rippleOverlay(true)
                .rippleInAdapter(isInAdapter)
                .create();
        return mMaterialRippleLayout;
    }
}
